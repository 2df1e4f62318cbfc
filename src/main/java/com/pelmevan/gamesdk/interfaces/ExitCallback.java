/*
 * Callback the SDK's caller implements to be told that exit has succeeded.
 */
package com.pelmevan.gamesdk.interfaces;

public interface ExitCallback {

    /**
     * 退出成功回调方法
     */
    void exitSuccess();
}
