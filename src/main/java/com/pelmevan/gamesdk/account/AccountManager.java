/*
 * Holds account actions shared across the SDK: an exit confirmation dialog and an account switch,
 * both of which wipe the login state kept in UserSession. The single instance keeps the
 * SwitchAccountCallback registered by the game, and switchAccount hands it back after clearing the
 * stored credentials. setSwitchAccountCallback must therefore run before switchAccount, or null
 * comes back.
 */
package com.pelmevan.gamesdk.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmevan.gamesdk.bean.UserCenterBean;
import com.pelmevan.gamesdk.interfaces.ExitCallback;
import com.pelmevan.gamesdk.interfaces.SwitchAccountCallback;
import com.pelmevan.gamesdk.utils.SPUtil;

public class AccountManager {

    private static AccountManager instance = null;
    /**
     * Null until setSwitchAccountCallback runs; switchAccount returns it unchanged.
     */
    private SwitchAccountCallback switchAccountCallback;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public final void setSwitchAccountCallback(SwitchAccountCallback callback) {
        switchAccountCallback = callback;
    }

    public final void showExitDialog(Context context, final ExitCallback exitCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("退出游戏")
                .setMessage("确认退出游戏吗？")
                // 通过DialogInterface.OnClickListener监听器设置逻辑
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Exiting clears uid, token and the user bean, so later empty-uid checks
                        // such as the one in PayProcess treat the player as logged out;
                        // exitCallback must be non-null by the time this button is tapped.
                        UserSession.getInstance().setUid("");
                        UserSession.getInstance().setToken("");
                        UserSession.getInstance().setUserCenterBean(null);
                        exitCallback.exitSuccess();
                    }
                });
        AlertDialog exitDialog = builder.create();
        exitDialog.show();
    }

    /**
     * Removes the saved HT_UID and HT_UTOKEN entries, sets SDK_SWITCH to true through SPUtil, then
     * empties the session uid and token while leaving the UserCenterBean as it is. The caller gets
     * back the registered callback, not a result.
     */
    public final SwitchAccountCallback switchAccount() {
        SPUtil.remove("HT_UID");
        SPUtil.remove("HT_UTOKEN");
        SPUtil.put("SDK_SWITCH", true);
        UserSession.getInstance().setUid("");
        UserSession.getInstance().setToken("");
        return switchAccountCallback;
    }
}
