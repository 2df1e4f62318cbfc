/*
 * Login-screen actions: account and password login with an auto-login flag, and navigation to code
 * login, account or phone registration, or password recovery. platformPopupAccount supplies stored
 * accounts; a non-empty list triggers the account picker.
 */
package com.pelmevan.gamesdk.interfaces;

import java.util.ArrayList;

public interface PlatformLoginCallback {

    /**
     * 平台登录回调
     *
     * @param account  账号
     * @param password 密码
     */
    void platformLogin(String account, String password, boolean autoLogin);

    /**
     * 切换账号注册
     */
    void toCommonRegister();



    /**
     * 需要时弹出账号选择列表，可在此方法中穿入本地登录的账号密码
     *
     * @return 如果非空，展示账号选择列表
     */
    ArrayList<String> platformPopupAccount();

    /**
     *跳转验证码一键登录
     */
    void toCodeLogin();

    /**
     *切换账号密码登录
     */
    void toCommonLogin();

    /**
     *切换手机号注册
     */
    void toPhoneRegister();

    /**
     *找回密码
     */
    void toFindPassword();

}
