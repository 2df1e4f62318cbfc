/*
 * Runs a one-tap phone-number login. oauthLogin stores the activity and result handler, then
 * sdkInit builds the token listener, applies the DialogPortConfig layout and sets the SDK info. It
 * also starts page acceleration, whose success opens the auth page through getLoginToken. Results
 * go to the handler: what 40 with the token, or what 41 with an empty string on failure.
 * Permission results must be forwarded to onRequestPermissionsResult so that the cached callback
 * can run the environment check.
 */
package com.pelmevan.gamesdk.ui.view.oauthLoginView;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.pelmevan.gamesdk.utils.HTLog;

public class OauthManager {

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    private DialogPortConfig mUIConfig;
    private Activity mActivity;
    private int mCurrentPermissionRequestCode = 0;

    /**
     * Callbacks waiting for a system result, keyed by a request code that starts at 0 and rises by
     * one with each request, and removed once that result arrives.
     */
    private SparseArray<PermissionCallback> mPermissionCallbackCache;

    /**
     * The flag is true only when the call comes from onRequestPermissionsResult, and false when
     * requestPermission decides without asking the system.
     */
    public interface PermissionCallback {
        void onPermissionGranted(boolean permissionRequestCodeMatch);

        void onPermissionDenied(boolean permissionRequestCodeMatch);
    }

    /**
     * Must run before the other methods, which read mActivity and mHandler. Each call builds a new
     * listener and a new layout.
     */
    public void oauthLogin(Activity mActivity, String sdkInfo, Handler handler) {
        this.mActivity = mActivity;
        this.mHandler = handler;
        sdkInit(sdkInfo);

    }

    /**
     * 初始化sdk
     */
    public void sdkInit(String sdkInfo) {

        // Each outcome except code 600001 hides the loading dialog and clears the listener set on
        // the helper.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Code 600001 only logs and keeps the listener, so a later callback with
                    // 600000 can still deliver the token.
                    if ("600001".equals(tokenRet.getCode())) {
                        HTLog.d("唤起授权页成功：" + ret);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        HTLog.d("获取token成功：" + ret);
                        getResultWithToken(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    // A token string that fails to parse, or an exception on the success path, is
                    // reported like a failure with what 41.
                    e.printStackTrace();
                    hideLoadingDialog();
                    noticeResult(41, "");
                    mPhoneNumberAuthHelper.setAuthListener(null);
                }
            }

            @Override
            public void onTokenFailed(final String ret) {
                HTLog.e("获取token失败：" + ret);
                hideLoadingDialog();
                noticeResult(41, "");

                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, mTokenResultListener);
        mUIConfig = new DialogPortConfig(mActivity, mPhoneNumberAuthHelper);
        mUIConfig.configAuthPage();


        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        mPhoneNumberAuthHelper.setAuthSDKInfo(sdkInfo);


        // Acceleration starts before the permission check below and does not wait for it. Only its
        // success opens the auth page, using the same 5000 ms as the timeout; failure only logs.
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("AuthSDK", "预取号成功");
                        getLoginToken(5000);
                    }
                });
            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AuthSDK", vendor + "预取号失败:\n" + ret);
                    }
                });
            }
        });


        // Only the phone-state permission is checked, but storage write is requested with it. The
        // environment check runs at once if the permission is already held, otherwise after a
        // grant; a denial shows a toast instead.
        if (ActivityCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission(new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(boolean permissionRequestCodeMatch) {
                            mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
                        }

                        @Override
                        public void onPermissionDenied(boolean permissionRequestCodeMatch) {
                            Toast.makeText(mActivity, "请允许相关权限", Toast.LENGTH_LONG).show();
                        }
                    });

        } else {
            mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        }

    }

    /**
     * 返回token到登陆界面
     */

    public void getResultWithToken(String token) {
        HTLog.e("登陆成功token：" + token);
        // The auth page closes before the trimmed token goes to the handler with what 40.
        mPhoneNumberAuthHelper.quitLoginPage();
        noticeResult(40, token.trim());
    }

    /**
     * 获取登陆token（调用起授权界面）
     */
    public void getLoginToken(int accelerateLoginPageTimeout) {
        mPhoneNumberAuthHelper.getLoginToken(mActivity, accelerateLoginPageTimeout);
        // The token listener hides this dialog when a result arrives.
        showLoadingDialog("正在唤起授权页");
    }

    public void showLoadingDialog(String loadingText) {
        // One dialog is created lazily and reused; each call updates its message and shows it
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(loadingText);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }


    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermission(final String[] permissions, PermissionCallback callback) {
        boolean hasAllPermissions = true;
        for (String per : permissions) {
            int selfPermissionCheck = ContextCompat.checkSelfPermission(mActivity, per);
            if (selfPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
            }
        }
        // When every permission is already held, the callback gets a grant with the flag false and
        // no system request is made.
        if (hasAllPermissions && callback != null) {
            callback.onPermissionGranted(false);
            return;
        }
        // From API 23 the callback is stored under the current code before the request is sent.
        // Below API 23 a missing permission is reported as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionCallbackCache == null) {
                mPermissionCallbackCache = new SparseArray<>();
            }
            mPermissionCallbackCache.put(mCurrentPermissionRequestCode, callback);
            mActivity.requestPermissions(permissions, mCurrentPermissionRequestCode++);
            return;

        }

        if (callback != null) {
            callback.onPermissionDenied(false);
        }

    }

    /**
     * 权限申请结果，由游戏经 HTApi.onRequestPermissionsResult 转回；交给该请求码缓存的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An unknown code, or a call before any request was cached, returns without effect. A
        // callback that is found is removed, so it fires only once.
        PermissionCallback callback = mPermissionCallbackCache == null ? null : mPermissionCallbackCache.get(requestCode);
        if (callback == null) {
            return;
        }
        mPermissionCallbackCache.remove(requestCode);
        // The result counts as granted only if the array is non-empty and every entry is granted,
        // so an empty array from an interrupted request counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onPermissionGranted(true);
        } else {
            callback.onPermissionDenied(true);
        }
    }

    /**
     * 通过message通知登陆界面
     */

    private void noticeResult(int resultCode, Object token) {
        Message message = new Message();
        message.what = resultCode;
        message.obj = token;
        // Without a handler the result is dropped.
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }


}
