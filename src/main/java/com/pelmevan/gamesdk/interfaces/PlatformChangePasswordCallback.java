/*
 * Password change request, passing the old password plus the new one entered twice.
 */
package com.pelmevan.gamesdk.interfaces;

public interface PlatformChangePasswordCallback {
    /**
     * 修改密码方法
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param repeatPassword 重复密码
     */
    void changePassword(String oldPassword, String newPassword, String repeatPassword);
}
