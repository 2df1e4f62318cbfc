/*
 * Single-method notice that a verification code was sent.
 */
package com.pelmevan.gamesdk.interfaces;

public interface SendOverCallback {
    /**
     * 发送成功验证码成功处理
     */
    void send();
}
