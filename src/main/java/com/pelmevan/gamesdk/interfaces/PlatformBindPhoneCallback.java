/*
 * Phone-binding actions: bind a new phone with its SMS code, or swap phones, which needs codes for
 * both the old and the new number.
 */
package com.pelmevan.gamesdk.interfaces;

public interface PlatformBindPhoneCallback {

    /**
     * 绑定手机
     * @param phone 手机号
     * @param smsCode 验证码
     */
    void bindPhone(String phone, String smsCode);

    /**
     * 更换手机号
     * @param oldPhone 旧手机号
     * @param oldSmsCode 旧验证码
     * @param newPhone 新手机号
     * @param newSmsCode 新验证码
     */
    void changePhone(String oldPhone, String oldSmsCode, String newPhone, String newSmsCode);
}
