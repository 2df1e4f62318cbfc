/*
 * Asks the host to switch accounts and return to login.
 */
package com.pelmevan.gamesdk.interfaces;

public interface SwitchAccountCallback {

    /**
     * 切换账号并回到登录界面
     */
    void toSwitchAccount();
}
