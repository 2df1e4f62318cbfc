// Stand-in for the pool framework's general callback to the game (e.g. code 11 init success, -11 init failure).
package com.sybevio.app.sdk.framework;

public interface PoolSdkCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
