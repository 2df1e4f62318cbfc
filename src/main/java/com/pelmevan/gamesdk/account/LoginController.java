/*
 * Runs the account login flow for one Activity and reports the outcome to the game's
 * LoginCallback. startLogin picks a path from saved preferences: a login dialog for a saved
 * non-numeric account that has no token, a delayed auto-login when both uid and token are saved,
 * or else one-tap authorization. The dialogs call back into this class through the platform
 * callback interfaces; those methods check input and set up request objects that are given the
 * main-thread handler. handleMessage then routes each result code to toasts, further dialogs or
 * handleLoginSuccess. handleLoginSuccess stores the session, the recent-account file and
 * preferences, shows any popups the server asked for and closes the login dialogs.
 */
package com.pelmevan.gamesdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelmevan.gamesdk.HTApi;
import com.pelmevan.gamesdk.analytics.AnalyticsManager;
import com.pelmevan.gamesdk.bean.HTUserInfo;
import com.pelmevan.gamesdk.bean.LoginInfoBean;
import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.http.AccountLoginProcess;
import com.pelmevan.gamesdk.http.AutoLoginRequest;
import com.pelmevan.gamesdk.http.BindPhoneRequest;
import com.pelmevan.gamesdk.http.ForgetPasswordProcess;
import com.pelmevan.gamesdk.http.OauthLoginProcess;
import com.pelmevan.gamesdk.http.PhoneLoginProcess;
import com.pelmevan.gamesdk.http.RegisterAccountRequest;
import com.pelmevan.gamesdk.http.SendCodeProcess;
import com.pelmevan.gamesdk.http.signed.SignedRequest;
import com.pelmevan.gamesdk.interfaces.LoginCallback;
import com.pelmevan.gamesdk.interfaces.PlatformBindPhoneCallback;
import com.pelmevan.gamesdk.interfaces.PlatformFindPasswordCallback;
import com.pelmevan.gamesdk.interfaces.PlatformLoginCallback;
import com.pelmevan.gamesdk.interfaces.PlatformRegisterCallback;
import com.pelmevan.gamesdk.interfaces.PlatformSendCodeCallback;
import com.pelmevan.gamesdk.interfaces.ScreenshotsCallback;
import com.pelmevan.gamesdk.interfaces.SendOverCallback;
import com.pelmevan.gamesdk.ui.dialog.FindPasswordDialog;
import com.pelmevan.gamesdk.ui.dialog.GuideBindPhoneDialog;
import com.pelmevan.gamesdk.ui.dialog.LoadingDialog;
import com.pelmevan.gamesdk.ui.dialog.LoginDialog;
import com.pelmevan.gamesdk.ui.dialog.PhoneLoginDialog;
import com.pelmevan.gamesdk.ui.dialog.PhoneRegisterDialog;
import com.pelmevan.gamesdk.ui.dialog.RegisterDialog;
import com.pelmevan.gamesdk.ui.dialog.WebViewDialog;
import com.pelmevan.gamesdk.ui.view.LoginPopup;
import com.pelmevan.gamesdk.ui.view.oauthLoginView.OauthManager;
import com.pelmevan.gamesdk.utils.CreateBitMap;
import com.pelmevan.gamesdk.utils.HTLog;
import com.pelmevan.gamesdk.utils.HTUtils;
import com.pelmevan.gamesdk.utils.SPUtil;
import com.pelmevan.gamesdk.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Implements every dialog callback itself, so each dialog it creates is wired back to this one
 * instance. That shared instance is why all flows use the same loadingDialog and handler.
 */
public final class LoginController implements PlatformBindPhoneCallback,
        PlatformFindPasswordCallback,
        PlatformLoginCallback,
        PlatformRegisterCallback,
        PlatformSendCodeCallback,
        ScreenshotsCallback {

    /**
     * Receives loginSuccess from handleLoginSuccess and loginFail from message codes 2 and 32.
     */
    private LoginCallback loginCallback;
    private Activity activity;
    private RegisterDialog registerDialog;
    private LoginDialog loginDialog;
    private FindPasswordDialog findPasswordDialog;
    private GuideBindPhoneDialog guideBindPhoneDialog;
    private LoadingDialog loadingDialog;
    /**
     * Holds the callback from the latest sendSms call; code 17 invokes it. A newer call replaces
     * an older one.
     */
    private SendOverCallback sendOverCallback;
    private PhoneLoginDialog phoneLoginDialog;
    private PhoneRegisterDialog phoneRegisterDialog;
    /**
     * Filled from preferences by startLogin. The auto-login runnable sends uid and utoken, and
     * code 41 uses account to choose between quick register and the login dialog.
     */
    private String uid, utoken, account;
    /**
     * While true, startLogin skips the saved-account login dialog even when a non-numeric account
     * has no token. handleLoginSuccess resets it to false.
     */
    private boolean sdkSwitch;
    /**
     * Package-visible so SwitchAccountListener can dismiss it when the user switches account
     * during the auto-login delay.
     */
    LoginPopup loginPopup;
    /**
     * Package-visible so SwitchAccountListener can remove it from handler before it runs.
     */
    Runnable delayedLoginRunnable;
    /**
     * Account history, most recent last, at most 5 entries. Read back from the saved file before
     * each login adds to it and whenever the list is opened.
     */
    private ArrayList<String> accountHistory = new ArrayList<>();
    /**
     * Rebuilt from the package name on every save and load, so both methods always agree on the
     * history file name.
     */
    private String packageKey;
    /** The one-tap login last started; it waits for the answer to its own permission request. */
    private OauthManager oauthManager;

    /**
     * Keeps the Activity for its fragment manager, private files and package name, which every
     * dialog and the history file depend on.
     */
    public LoginController(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    /**
     * Bound to the main looper, so handleMessage can touch dialogs and toasts whichever thread
     * posts a result.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //==================公共Handler消息==================================
                case 2: // 登录失败
                    // Drops the reference after dismissing, so the next flow's null check shows a
                    // fresh loading dialog instead of reusing a closed one.
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog = null;
                    }
                    if (msg.obj != null) {
                        ToastUtil.showShort(activity, (String) msg.obj);
                        HTUserInfo info = new HTUserInfo();
                        info.setMsg((String) msg.obj);
                        loginCallback.loginFail(info);
                    }
                    HTLog.e("登录失败");
                    break;
                case 1: // 登录成功
                    if (msg.obj != null) {
                        LoginInfoBean loginInfoBean = (LoginInfoBean) msg.obj;
                        handleLoginSuccess(loginInfoBean);
                        // A login that also created the account is reported to analytics as a
                        // registration as well.
                        if (loginInfoBean.getIsReg() == 1) {
                            AnalyticsManager.getInstance().onRegister(loginInfoBean.getOutUid());
                        }
                        HTLog.d("登录成功");
                        AnalyticsManager.getInstance().onLogin("登录成功");
                    }
                    break;
                case 3: // 注册成功，先截取注册界面
                    if (msg.obj != null) {
                        LoginInfoBean registerInfo = (LoginInfoBean) msg.obj;
                        CreateBitMap createBitMap = new CreateBitMap();
                        createBitMap.setScreenshotsCallback(LoginController.this);
                        // The register dialog's view is captured with the register info, and this
                        // class is the screenshot callback. handleLoginSuccess is not called here;
                        // it runs when finish is called back with the bean.
                        createBitMap.getViewToBitmap(registerDialog.getView(), activity, HTUtils.getTimeStamp(), registerInfo);
                        AnalyticsManager.getInstance().onRegister(registerInfo.getOutUid());
                        HTLog.d("注册成功");
                        AnalyticsManager.getInstance().onLogin("注册成功");
                    }
                    break;
                case 4: // 注册失败
                    // Unlike code 2, a registration failure only toasts and does not call
                    // loginFail, so the register dialog stays open for another try.
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog = null;
                    }
                    if (msg.obj != null) {
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;
                case 40: // 一键登录授权成功
                    if (msg.obj != null) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog();
                            loadingDialog.show(activity.getFragmentManager(), "LoadingDialog");
                        }
                        OauthLoginProcess oauthLoginProcess = new OauthLoginProcess();
                        // msg.obj carries the access token from the one-tap authorization, and the
                        // login result comes back through the same handler as code 1 or 2.
                        oauthLoginProcess.setAccessToken((String) msg.obj);
                        oauthLoginProcess.setHandler(handler);
                        AnalyticsManager.getInstance().onLogin("进入一键登录");
                    }
                    break;
                case 41: // 一键登录授权失败
                    // After one-tap authorization fails, an empty or digits-only saved account
                    // (for example "13800138000") opens quick register. Any other account, such as
                    // "player01", opens the login dialog prefilled with it.
                    if (TextUtils.isEmpty(account)) {
                        showQuickRegister();
                    } else {
                        if (!TextUtils.isEmpty(account) && isNumeric(account)) {
                            showQuickRegister();
                        } else {
                            showLoginDialog(account);
                        }
                    }
                    break;
                case 32: // 自动登录失败，清除登录信息后重新登录
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog = null;
                    }
                    if (msg.obj != null) {
                        ToastUtil.showShort(activity, (String) msg.obj);
                        HTUserInfo info = new HTUserInfo();
                        info.setMsg((String) msg.obj);
                        loginCallback.loginFail(info);
                        HTLog.e("登录失败" + msg.obj);
                    }
                    // The uid and token are cleared before startLogin runs again. Because utoken
                    // is then empty, startLogin cannot pick auto-login a second time; it shows the
                    // login dialog or one-tap instead.
                    SPUtil.put("HT_UID", "");
                    SPUtil.put("HT_UTOKEN", "");
                    startLogin();
                    break;
                case 17: // 验证码发送成功
                    ToastUtil.showShort(activity,"验证码已发送，请注意查收");
                    if(sendOverCallback != null){
                        sendOverCallback.send();
                    }
                    break;
                case 18: // 验证码发送失败
                    if (msg.obj != null) {
                        HTLog.d("VERIFY_CODE_REQUEST_FAIL-" + msg.obj);
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;
                case 19: // 绑定手机成功
                    if(guideBindPhoneDialog != null){
                        guideBindPhoneDialog.dismissAllowingStateLoss();
                    }
                    ToastUtil.showShort(activity,"绑定手机成功");
                    break;
                case 20: // 绑定手机失败
                    if (msg.obj != null) {
                        HTLog.d("USER_BIND_PHONE_FAIL-" + msg.obj);
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;
                case 50: // 找回密码成功
                    if(findPasswordDialog != null){
                        // msg.obj is used as the account to prefill, so the user logs in again
                        // with the new password.
                        findPasswordDialog.dismiss();
                    }
                    if(msg.obj != null){
                        showLoginDialog((String)msg.obj);
                        ToastUtil.showShort(activity,"修改密码成功,请重新登录");
                    }
                    break;
                case 51: // 找回密码失败
                    if(msg.obj != null){
                        HTLog.d((String)msg.obj);
                        ToastUtil.showShort(activity, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Called for code 1 and from finish. It does the local bookkeeping first, then shows popups,
     * closes dialogs, notifies the game and finally writes preferences.
     */
    private void handleLoginSuccess(LoginInfoBean loginInfo) {
        // 登录状态管理
        UserSession.getInstance().setUid(loginInfo.getUid());
        UserSession.getInstance().setToken(loginInfo.getUtoken());

        // 记录登录过的账号
        loadAccountHistory();
        String account = loginInfo.getAccount();
        // Moves a repeated account to the end instead of duplicating it. For example, logging in
        // as c with [a,b,c,d,e] gives [a,b,d,e,c]. A new account f gives six entries, and removing
        // index 0 leaves [b,c,d,e,f].
        accountHistory.remove(account);
        accountHistory.add(account);
        if (accountHistory.size() > 5) {
            accountHistory.remove(0);
        }

        // 持久化登录账号信息
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // File name is the package name without dots, e.g. "com.pelmevan.game" gives
            // "compelmevangame.obj". loadAccountHistory must build the same name.
            packageKey = activity.getPackageName().replace(".", "");
            HTLog.d(packageKey);
            fileOutputStream = activity.openFileOutput(packageKey + ".obj", Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(accountHistory);
        } catch (Exception e) {
        } finally {
            try {
                // Closing the object stream also closes the file stream under it. The file stream
                // is closed directly only when the object stream was never created.
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                } else if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 检查是否需要弹出游戏公告WebView对话框
        if (loginInfo.getPopupGameNoticeH5() == 1){

            HTLog.d("--------");

            WebViewDialog webViewDialog = new WebViewDialog();
            String gameNoticeUrl = SignedRequest.buildSignedUrl("https://api.sdkhost.example/ly/public/gamenotice");
            webViewDialog.setUrl(gameNoticeUrl);
            webViewDialog.show(activity.getFragmentManager(), "WebViewDialog");
        }
        // 检查是否需要弹出手机绑定引导对话框
        if (loginInfo.getPopupPhoneH5() == 1){
            guideBindPhoneDialog = new GuideBindPhoneDialog();
            // The bind dialog calls back into this class for both the bind request and the code
            // request; their results arrive as codes 17 to 20.
            guideBindPhoneDialog.setBindPhoneCallback(this);
            guideBindPhoneDialog.setSendCodeCallback(this);
            guideBindPhoneDialog.show(activity.getFragmentManager(), "GuideBindPhoneDialog");
        }
        // 检查是否需要弹出实名认证WebView对话框
        if (loginInfo.getPopupIdcardH5() == 1){
            WebViewDialog webViewDialog = new WebViewDialog();
            String idCardUrl = SignedRequest.buildSignedUrl("https://api.sdkhost.example/ly/user/idcardh5");
            webViewDialog.setUrl(idCardUrl);
            webViewDialog.show(activity.getFragmentManager(), "WebViewDialog");
        }
        // 关闭加载对话框和登录相关对话框
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
        if(loginDialog != null){
            loginDialog.dismiss();
        }
        if(registerDialog != null){
            registerDialog.dismiss();
        }
        if(phoneRegisterDialog != null){
            phoneRegisterDialog.dismiss();
        }
        if(phoneLoginDialog != null){
            phoneLoginDialog.dismiss();
        }
        if(findPasswordDialog != null){
            findPasswordDialog.dismiss();
        }
        // 通过 loginCallback 回调登录成功信息
        HTUserInfo info = new HTUserInfo();
        info.setUid(loginInfo.getOutUid());
        info.setToken(loginInfo.getOutUtoken());
        info.setMsg("登录成功");
        // The game gets the outward uid and token, while the session and preferences keep the
        // inner ones. The preferences below are written after this call, so reading them inside
        // loginSuccess still gives the previous values.
        loginCallback.loginSuccess(info);
        // 处理用户年龄相关信息
        int userAge = loginInfo.getUserAge();
        if(HTApi.getInstance().getVerifiedCallback() != null){
            // An age of 0 is reported to the verified callback as onFailure(1); any other age goes
            // to onSuccess with that age. Nothing is sent when no verified callback is set.
            if (userAge == 0) {
                HTApi.getInstance().getVerifiedCallback().onFailure(1);
            } else {
                HTApi.getInstance().getVerifiedCallback().onSuccess(userAge);
            }
        }
        // 存储用户信息
        SPUtil.put("HT_UID", loginInfo.getUid());
        SPUtil.put("HT_UTOKEN", loginInfo.getUtoken());
        SPUtil.put("HT_ACCOUNT", loginInfo.getAccount());
        // Resetting this lets the next startLogin offer the saved-account login dialog again.
        SPUtil.put("SDK_SWITCH", false);
    }

    public void startLogin(){

        // Without SDK config there is no secret for one-tap login, so nothing is read or shown
        // until init has finished.
        if (AppConfig.getInstance().getSdkConfig() == null){
            ToastUtil.showLong(activity, "初始化异常，请稍后再试");
            return;
        }
        uid = SPUtil.getString("HT_UID","");
        utoken = SPUtil.getString("HT_UTOKEN","");
        account = SPUtil.getString("HT_ACCOUNT","");
        sdkSwitch = SPUtil.getBoolean("SDK_SWITCH");

        // 如果有保存的非纯数字账号，且没有token，显示登录界面
        if (!TextUtils.isEmpty(account) && TextUtils.isEmpty(utoken)
                && !isNumeric(account) && !sdkSwitch){
            // The first check wins. A saved non-numeric account with an empty token opens the
            // login dialog even if a uid is still saved.
            showLoginDialog(account);
        }
        // 如果有UID和UToken，执行自动登录
        else if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(utoken)) {
            // 初始化延迟执行任务
            delayedLoginRunnable = new Runnable() {
                @Override
                public void run() {
                    // The popup is closed first, and the loading dialog stays up until a result
                    // code dismisses it.
                    loginPopup.dismiss();
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog();
                        loadingDialog.show(activity.getFragmentManager(), "LoadingDialog");
                    }
                    AutoLoginRequest autoLoginRequest = new AutoLoginRequest();
                    autoLoginRequest.setUid(uid);
                    autoLoginRequest.setUtoken(utoken);
                    autoLoginRequest.setHandler(handler);
                }
            };
            // 显示登录弹窗
            loginPopup = new LoginPopup(activity);
            // Tapping switch during the delay removes delayedLoginRunnable, so no auto-login
            // request is started.
            loginPopup.setChangeOnClick(new SwitchAccountListener(this));
            loginPopup.show();
            // 延迟执行登录请求
            handler.postDelayed(delayedLoginRunnable, 2200);
            AnalyticsManager.getInstance().onLogin("进入自动登录");
        } else {
            // 否则走一键登录授权
            String secretInfo = AppConfig.getInstance().getSdkConfig().getSecretInfo();
            oauthManager = new OauthManager();
            // The manager is kept in a field so permission results can be routed to it; its result
            // arrives as code 40 or 41.
            oauthManager.oauthLogin(activity, secretInfo, handler);
        }
    }

    /** 一键登录申请权限的结果，由 HTApi.onRequestPermissionsResult 转来 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before any one-tap login has started are ignored.
        if (oauthManager != null) {
            oauthManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 通过 Pattern 的 matches 方法判断字符串是否全为数字。如果是则返回 true，否则返回 false
     */
    private static boolean isNumeric(String str){
        // The star also matches an empty string, so "" returns true, as does "12345", while "abc1"
        // returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void showLoginDialog(String account){
        AnalyticsManager.getInstance().onLogin("进入普通登录");
        // The field is replaced each time, so handleLoginSuccess only closes the most recent login
        // dialog.
        loginDialog = new LoginDialog();
        loginDialog.setSavedAccount(account);
        loginDialog.setLoginCallback(this);
        loginDialog.show(activity.getFragmentManager(),"LoginDialog");
    }

    private void showQuickRegister(){
        AnalyticsManager.getInstance().onLogin("进入快速注册");
        registerDialog = new RegisterDialog();
        registerDialog.setRegisterCallback(this);
        registerDialog.setLoginCallback(this);
        registerDialog.show(activity.getFragmentManager(),"RegisterDialog");
    }

    @Override
    public void toCommonRegister() {
        AnalyticsManager.getInstance().onLogin("点击快速注册");
        showQuickRegister();
    }

    @Override
    public void toPhoneRegister() {
        // Registration uses the same validation path as login through platformPhoneRegister, and a
        // successful result arrives as code 1.
        phoneRegisterDialog = new PhoneRegisterDialog();
        phoneRegisterDialog.setRegisterCallback(this);
        phoneRegisterDialog.setLoginCallback(this);
        phoneRegisterDialog.setSendCodeCallback(this);
        phoneRegisterDialog.show(activity.getFragmentManager(),"PhoneRegisterDialog");
    }

    @Override
    public void toCommonLogin() {
        HTLog.d("commonLogin--");
        AnalyticsManager.getInstance().onLogin("进入普通登录");
        // Unlike showLoginDialog, the saved account is read again from preferences, and nothing is
        // prefilled when it is empty.
        String accountTemp = SPUtil.get("HT_ACCOUNT");
        loginDialog = new LoginDialog();
        if (!TextUtils.isEmpty(accountTemp)) {
            loginDialog.setSavedAccount(accountTemp);
        }
        loginDialog.setLoginCallback(this);
        loginDialog.show(activity.getFragmentManager(),"LoginDialog");
    }

    @Override
    public void toCodeLogin() {
        AnalyticsManager.getInstance().onLogin("点击验证码登录");
        phoneLoginDialog = new PhoneLoginDialog();
        phoneLoginDialog.setLoginCallback(this);
        phoneLoginDialog.setRegisterCallback(this);
        phoneLoginDialog.setSendCodeCallback(this);
        phoneLoginDialog.show(activity.getFragmentManager(),"PhoneRegisterDialog");
    }

    @Override
    public void toFindPassword() {
        AnalyticsManager.getInstance().onLogin("点击忘记密码");
        findPasswordDialog = new FindPasswordDialog();
        findPasswordDialog.setLoginCallback(this);
        findPasswordDialog.setFindPasswordCallback(this);
        findPasswordDialog.setSendCodeCallback(this);
        findPasswordDialog.show(activity.getFragmentManager(),"FindPasswordDialog");
    }

    @Override
    public void platformRegister(String account, String password) {
        // The literal "1" is passed as the code, so only account and password are checked here.
        if (validateInput(account, password, "1")){
            // The null check keeps a second tap from stacking another loading dialog while a
            // request is pending.
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog();
                loadingDialog.show(activity.getFragmentManager(),"LoadingDialog");
            }
            AnalyticsManager.getInstance().onLogin("点击一键注册按钮");
            RegisterAccountRequest registerAccountRequest = new RegisterAccountRequest();
            registerAccountRequest.setAccount(account);
            registerAccountRequest.setPassword(password);
            registerAccountRequest.setHandler(handler);
        }
    }

    @Override
    public void platformLogin(String account, String password, boolean autoLogin) {
        if (validateInput(account, password, "1")){
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog();
                loadingDialog.show(activity.getFragmentManager(),"LoadingDialog");
            }
            AnalyticsManager.getInstance().onLogin("点击登录按钮");
            AccountLoginProcess accountLoginProcess = new AccountLoginProcess();
            accountLoginProcess.setAccount(account);
            accountLoginProcess.setPasswd(password);
            accountLoginProcess.setHandler(handler);
        }
    }

    @Override
    public void platformPhoneRegister(String phone, String code) {
        // The literal "1" is passed as the password, so only phone and code are checked here.
        if (validateInput(phone, "1", code)){
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog();
                loadingDialog.show(activity.getFragmentManager(),"LoadingDialog");
            }
            AnalyticsManager.getInstance().onLogin("点击验证码登录注册按钮");
            PhoneLoginProcess phoneLoginProcess = new PhoneLoginProcess();
            phoneLoginProcess.setSmsCode(code);
            phoneLoginProcess.setPhone(phone);
            phoneLoginProcess.setHandler(handler);
        }
    }

    @Override
    public void platformFindPassword(String phone, String smsCode, String newPassword) {
        // Fields are checked in order, and only the first empty one is reported. No loading dialog
        // is shown; the result comes back as code 50 or 51.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(activity,"请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCode)){
            ToastUtil.showShort(activity,"请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.showShort(activity,"请输入密码");
            return;
        }
        ForgetPasswordProcess forgetPasswordProcess = new ForgetPasswordProcess();
        forgetPasswordProcess.setPhone(phone);
        forgetPasswordProcess.setSmsCode(smsCode);
        forgetPasswordProcess.setPasswd(newPassword);
        forgetPasswordProcess.setHandler(handler);
    }

    @Override
    public ArrayList<String> platformPopupAccount() {
        // Returns the field itself after reloading, so the dialog sees the same list object that
        // later logins change.
        return loadAccountHistory();
    }

    @Override
    public void sendSms(String phone, int type, SendOverCallback sendOverCallback) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(activity,"请输入手机号");
            return;
        }
        // The callback is stored before the request is set up, so code 17 can reach it when the
        // code has been sent.
        this.sendOverCallback = sendOverCallback;
        SendCodeProcess sendCodeProcess = new SendCodeProcess();
        sendCodeProcess.setPhone(phone);
        sendCodeProcess.setSmsType(type);
        sendCodeProcess.setHandler(handler);
    }

    @Override
    public void changePhone(String oldPhone, String oldSmsCode, String newPhone, String newSmsCode) {

    }

    @Override
    public void finish(LoginInfoBean loginInfo) {
        // The registration success path from code 3 ends here and runs the same steps as a normal
        // login.
        handleLoginSuccess(loginInfo);
    }

    @Override
    public void bindPhone(String phone, String smsCode) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShort(activity,"请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(smsCode)){
            ToastUtil.showShort(activity,"请输入验证码");
            return;
        }
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.setPhone(phone);
        bindPhoneRequest.setSmsCode(smsCode);
        bindPhoneRequest.setHandler(handler);
    }

    /**
     * Each empty field shows its own toast and stops the request. Callers pass "1" for a field
     * their form does not have.
     */
    private boolean validateInput(String account, String pwd, String code) {
        if (TextUtils.isEmpty(account)){
            ToastUtil.showShort(activity,"账号不能为空");
            return false;
        }
        if(TextUtils.isEmpty(pwd)){
            ToastUtil.showShort(activity,"密码不能为空");
            return false;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.showShort(activity,"验证码不能为空");
            return false;
        }
        return true;
    }

    private ArrayList<String> loadAccountHistory() {
        ObjectInputStream objectInputStream = null;
        try {
            // 获取文件输入流
            packageKey = activity.getPackageName().replace(".", "");
            // openFileInput throws FileNotFoundException when nothing has been saved yet. The
            // catch then leaves accountHistory as it was, which is empty on first use.
            FileInputStream fileInputStream = activity.openFileInput(packageKey + ".obj");
            // 检查文件输入流是否存在
            if (fileInputStream != null) {
                // 创建对象输入流
                objectInputStream = new ObjectInputStream(fileInputStream);
                // 读取并反序列化账号历史
                accountHistory = (ArrayList<String>) objectInputStream.readObject();
            }
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        } finally {
            // 检查对象输入流是否存在并关闭
            if (objectInputStream != null) {
                // Closing the object stream also closes the file stream it wraps.
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    // 打印异常信息
                    e.printStackTrace();
                }
            }
        }
        // 返回账号历史
        return accountHistory;
    }

}
