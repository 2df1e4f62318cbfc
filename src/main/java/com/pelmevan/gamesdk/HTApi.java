/*
 * Public entry point for the game SDK. It is a lazily created singleton that stores the host
 * activity from htInit and forwards each call to the SdkCore methods it inherits. htInit must run
 * first, because htPay, htExit and the analytics lifecycle hooks use the stored activity. The
 * floating-ball lifecycle hooks only take effect once sdkInit has created the ball. Permission
 * results go to the Permission helper and then to the current login model, if one exists.
 */
package com.pelmevan.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelmevan.gamesdk.analytics.AnalyticsManager;
import com.pelmevan.gamesdk.base.SdkCore;
import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.bean.HTUserData;
import com.pelmevan.gamesdk.interfaces.ExitCallback;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.interfaces.PayCallback;
import com.pelmevan.gamesdk.interfaces.SwitchAccountCallback;
import com.pelmevan.gamesdk.interfaces.UserDataCallback;
import com.pelmevan.gamesdk.interfaces.VerifiedCallback;
import com.pelmevan.gamesdk.utils.NetUtil;
import com.pelmevan.gamesdk.utils.Permission;
import com.pelmevan.gamesdk.utils.ToastUtil;

public class HTApi extends SdkCore{

    private static HTApi instance;
    private Activity mContext; // SDK宿主activity

    private HTApi(){}

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static HTApi getInstance(){
        if(instance == null){
            synchronized (HTApi.class){
                if(instance == null){
                    instance = new HTApi();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void htInit(Activity activity, String appId, String appKey, InitCallback callback){
        // Kept for later calls that take no activity, such as pay, exit and the analytics hooks;
        // calling htInit again replaces it.
        mContext = activity;
        sdkInit(mContext, appId, appKey, callback);
        AnalyticsManager.getInstance().onCreate(mContext);
    }

    /**
     * 登录
     */
    public void htLogin(Activity activity, LoginCallback callback){
        // With no connection, only a short toast is shown and the login callback is never called,
        // so the game receives no login result.
        boolean connected = NetUtil.isNetworkConnected(activity);
        if(connected){
            sdkLogin(activity, callback);
        } else {
            ToastUtil.showShort(activity, "登录失败,请检查网络连接");
        }
    }

    /** 支付 */
    public void htPay(HTOrderInfo orderInfo, PayCallback callback){
        // Uses the activity stored by htInit rather than a current one, so it is null if htInit
        // has not run.
        sdkPay(mContext, orderInfo, callback);
    }

    /** 额外功能 **/
    public void htExit(ExitCallback exitCallback){
        sdkOnExit(mContext, exitCallback);
    }

    public void htSwitchAccount(SwitchAccountCallback switchCallback){
        sdkSwitchAccount(switchCallback);
    }

    public void htGetVerifiedInfo(VerifiedCallback vCallback){
        // Only stores the callback, which is read back through getVerifiedCallback; no
        // verification request is started here.
        setVerifiedCallback(vCallback);
    }

    public void htSubmitData(HTUserData userData, UserDataCallback submitCallback){
        sdkSubmit(userData, submitCallback);
    }

    /**
     * 生命周期统计计数  将Activity生命周期回调到此处
     */
    public void onResume() {
        /* 悬浮球显示 */
        if(floatingManager != null) floatingManager.onResume();
        /* 统计生命周期回调 */
        AnalyticsManager.getInstance().onResume(mContext);
    }

    public void onPause() {
        /* 统计生命周期回调 */
        AnalyticsManager.getInstance().onPause(mContext);
    }

    public void onStop() {
        if(floatingManager != null) floatingManager.onStop();
    }

    public void onDestroy(){
        if(floatingManager != null) floatingManager.onDestroy();
    }

    public void onStart(){
        if(floatingManager != null) floatingManager.onStart();
    }

    /** 权限请求 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Permission.onRequestPermissionResult(requestCode, permissions, grantResults);
        // The login model exists only after a login call, hence the null check; the Permission
        // helper always sees the result first.
        if(getLoginModel() != null) getLoginModel().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void permissionRequest(Activity activity, Permission.PermissionCallback callback) {
        Permission.permissionRequest(activity, callback);
    }

    /**
     * 初始化统计插件
     */
    public void initAnalytics(Context context) {
        initAnalyticsPlugin(context);
    }

    /**
     * 初始化生命周期
     */
    public void initApplication(Application application){
        initApplicationOnCreate(application);
    }

    public Activity getContext(){
        return mContext;
    }

}
