/*
 * Requests an SMS code for a phone; sendOverCallback is invoked when sending completes.
 */
package com.pelmevan.gamesdk.interfaces;

public interface PlatformSendCodeCallback {
    void sendSms(String phone, int type, SendOverCallback sendOverCallback);
}
