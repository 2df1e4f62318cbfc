/*
 * Shared implementation behind the public API, which also holds the floating ball and the
 * verification callback. sdkInit creates, initialises and starts the floating ball before running
 * the init request and analytics setup, and the subclass's lifecycle hooks reach the ball only
 * after that. Account switching and exit are handed to the AccountManager singleton.
 * Application-level setup initialises analytics, forwards the application's creation to it and
 * calls JLibrary.InitEntry, whose failure is printed and ignored.
 */
package com.pelmevan.gamesdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.pelmevan.gamesdk.account.AccountManager;
import com.pelmevan.gamesdk.account.InitModel;
import com.pelmevan.gamesdk.account.LoginController;
import com.pelmevan.gamesdk.account.PayProcess;
import com.pelmevan.gamesdk.account.UserDataSubmitter;
import com.pelmevan.gamesdk.analytics.AnalyticsLoader;
import com.pelmevan.gamesdk.analytics.AnalyticsManager;
import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.bean.HTUserData;
import com.pelmevan.gamesdk.interfaces.ExitCallback;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.interfaces.PayCallback;
import com.pelmevan.gamesdk.interfaces.SwitchAccountCallback;
import com.pelmevan.gamesdk.interfaces.UserDataCallback;
import com.pelmevan.gamesdk.interfaces.VerifiedCallback;
import com.pelmevan.gamesdk.ui.view.floatingView.FloatingManager;
import com.pelmevan.gamesdk.utils.HTLog;

/**
 * Holds the login, pay and submit models. Pay and submit are created on first use and then
 * reused; each login call creates its login model.
 */
public class SdkCore {

    /* Model */
    private LoginController loginModel;
    /**
     * Bound to the activity of the first pay call; later pay calls reuse it even when given
     * another activity.
     */
    private PayProcess payModel;
    private UserDataSubmitter submitModel;
    private AccountManager logoutModel;

    /**
     * Null until sdkInit, which is why every lifecycle hook checks it first.
     */
    protected FloatingManager floatingManager; // 悬浮球

    /**
     * Set by setVerifiedCallback and handed out by getVerifiedCallback; this class never calls it
     * itself.
     */
    private VerifiedCallback verifiedCallback;

    protected void sdkInit(Activity activity, String appId, String appKey, InitCallback initCallback){
        /* 浮点球 */
        floatingManager = new FloatingManager();
        floatingManager.init(activity);
        floatingManager.onStart();

        /* 初始化接口开始*/
        InitModel initModel = new InitModel();
        initModel.init(appId, appKey, activity, initCallback);

        AnalyticsManager.getInstance().init();
    }

    protected void sdkLogin(Activity activity, LoginCallback loginCallback){
        // Each login call gets a model of its own, so results reach this call's activity and
        // callback.
        loginModel = new LoginController(activity, loginCallback);
        loginModel.startLogin();
    }

    protected void sdkPay(Activity activity, HTOrderInfo orderInfo, PayCallback payCallback){
        if(payModel == null){
            payModel = new PayProcess(activity);
        }
        payModel.startPay(orderInfo, payCallback);
    }

    protected void sdkSubmit(HTUserData submitInfo, UserDataCallback submitCallback){
        // toString is called directly, so submitInfo must not be null.
        HTLog.e("-----Submit-----" + submitInfo.toString());
        if(submitModel == null) submitModel = new UserDataSubmitter();
        submitModel.submitUserData(submitInfo, submitCallback);
    }

    protected void sdkSwitchAccount(SwitchAccountCallback switchCallback) {
        // A null callback is logged and AccountManager is left untouched.
        if(switchCallback == null) {
            HTLog.e("SwitchAccountCallBack is null");
            return;
        }
        AccountManager.getInstance().setSwitchAccountCallback(switchCallback);
    }

    protected void sdkOnExit(Activity activity, ExitCallback exitCallback) {
        AccountManager.getInstance().showExitDialog(activity, exitCallback);
    }

    protected void initAnalyticsPlugin(Context context) {
        AnalyticsLoader.getInstance().load(context);
        AnalyticsManager.getInstance().init();

    }

    protected void initApplicationOnCreate(Application application){
        // 先加载统计插件，否则 onApplicationCreate 无处转发
        AnalyticsManager.getInstance().init();
        AnalyticsManager.getInstance().onApplicationCreate(application);
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 认证回调方法保存 */
    protected void setVerifiedCallback(VerifiedCallback callback){
        this.verifiedCallback = callback;
    }

    /** 提供内部使用 */
    public LoginController getLoginModel(){
        // Null before the first login call; each login call replaces it.
        return loginModel;
    }

    public PayProcess getPayModel(){
        // Null before the first pay call; PayAccessor reads the current order and callback through
        // it.
        return payModel;
    }

    public VerifiedCallback getVerifiedCallback(){
        return verifiedCallback;
    }
}
