// Stand-in for the game's pool aggregator framework: the base class of a channel adapter
// (PoolProxyChannel). The framework (or a test) sets the listener fields, then calls the methods.
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PoolProxy {

    /** The adapter created last; PoolLoginChecker stores the pool user id on it. */
    static PoolProxy current;

    public PoolSdkCallBackListener callBackListener;
    public PoolLogoutListener logoutListener;
    public PoolLoginListener loginListener;
    public PoolPayListener payListenter;
    public PoolExitDialogListener exitDialogListener;

    /** The custom string the game passed to login. */
    public String loginCustomString;
    /** The pool user id of the logged-in player, set by PoolLoginChecker. */
    public String sdkUserId;

    protected PoolProxy() {
        current = this;
    }

    public PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    /** Address of the pool's order service; the stand-in never contacts it. */
    public String createPayCreateOrderUrl() {
        return "http://127.0.0.1/pool/pay/createOrder";
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public abstract void login(Activity activity, String custom);

    public abstract boolean hasSwitchAccount();

    public abstract void switchAccount(Activity activity);

    public abstract boolean hasLogout();

    public abstract void logout(Activity activity);

    public abstract void getChannelParams();

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract boolean hasExitDialog();

    public abstract void showExitDialog(Activity activity);
}
