// Stand-in for the pool framework's exit dialog callback (1 confirmed, -1 cancelled).
package com.sybevio.app.sdk.framework;

public interface PoolExitDialogListener {
    void onDialogResult(int code, String msg);
}
