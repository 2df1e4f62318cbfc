/*
 * Notification with no arguments, fired when the OAID lookup succeeds.
 */
package com.pelmevan.gamesdk.interfaces;

public interface OaidCallBack {

    void getSuccess();
}
