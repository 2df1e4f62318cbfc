/*
 * Analytics contract that takes the user ID, mirrors the activity lifecycle with a Context, and
 * records register, login, account-switch and payment events. It also hooks Application creation,
 * and PLUGIN_NAME and PLUGIN_TYPE are constants identifying the plugin.
 */
package com.pelmevan.gamesdk.interfaces;

import android.app.Application;
import android.content.Context;

public interface IAnalytics {
    String PLUGIN_NAME = "com.pelmevan.analytics.HTAnalytics";
    int PLUGIN_TYPE = 1;

    // 设置UID
    void setID(String userId);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onCreate(Context context);

    // 注册回调
    void doRegister(String method);

    // 登录回调
    void doLogin(String method);

    // 切换账号
    void doLogout(String lastLoginMethod);

    // 支付回调
    void doPay(float paymentAmount, String paymentMethod);


    void onApplicationCreate(Application application);
}
