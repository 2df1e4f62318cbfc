// Stand-in for the pool framework's login callback to the game (called by PoolLoginChecker).
package com.sybevio.app.sdk.framework;

public interface PoolLoginListener {
    void onLoginSuccess(String poolUserId);

    void onLoginFailed(String msg);
}
