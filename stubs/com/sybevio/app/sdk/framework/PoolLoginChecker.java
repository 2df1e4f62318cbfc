// Stand-in for the pool framework's login check: turns the channel's uid/token into a pool user
// id ("pool_" + openId), keeps it as the current PoolProxy's sdkUserId and tells the listener.
package com.sybevio.app.sdk.framework;

public class PoolLoginChecker {

    private final PoolLoginInfo loginInfo;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
        this.loginInfo = loginInfo;
        this.listener = listener;
    }

    public void startCheck() {
        if (isEmpty(loginInfo.getOpenId()) || isEmpty(loginInfo.getToken())) {
            listener.onLoginFailed("登录校验失败：uid或token为空");
            return;
        }
        String poolUserId = "pool_" + loginInfo.getOpenId();
        if (PoolProxy.current != null) {
            PoolProxy.current.sdkUserId = poolUserId;
        }
        listener.onLoginSuccess(poolUserId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
