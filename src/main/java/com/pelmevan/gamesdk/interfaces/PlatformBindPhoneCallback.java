package com.pelmevan.gamesdk.interfaces;

public interface PlatformBindPhoneCallback {

    /**
     * 绑定手机
     * @param phone 手机号
     * @param password 验证码
     */
    void bindPhone(String phone, String password);

    /**
     * 更换手机号
     * @param oldPhone 旧手机号
     * @param oldPassword 旧验证码
     * @param newPhone 新手机号
     * @param newPassword 新验证码
     */
    void changePhone(String oldPhone, String oldPassword, String newPhone, String newPassword);
}
