/*
 * Registration actions, either by account and password or by phone number with an SMS verification
 * code.
 */
package com.pelmevan.gamesdk.interfaces;

public interface PlatformRegisterCallback {
    /**
     * 平台账号密码注册
     *
     * @param account        用户输入的注册账号
     * @param password       用户输入的注册密码
     */
    void platformRegister(String account, String password);

    /**
     * 平台手机号注册
     * @param phone 手机号
     * @param smsCode 验证码
     */
    void platformPhoneRegister(String phone, String smsCode);
}
