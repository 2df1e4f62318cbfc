/*
 * Password recovery by phone: takes the phone, its SMS code and the new password.
 */
package com.pelmevan.gamesdk.interfaces;

public interface PlatformFindPasswordCallback {

    /**
     * 找回密码方法
     * @param phone 手机号
     * @param smsCode 验证码
     * @param newPassword 新密码
     */
    void platformFindPassword(String phone, String smsCode, String newPassword);
}
