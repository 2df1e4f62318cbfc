// Stand-in for the carrier's one-tap phone sign-in service. The device's SIM number is what
// TelephonyManager.getLine1Number() gives (none when it throws SecurityException). Without a
// number every request fails with code 600008. With one, accelerateLoginPage succeeds,
// checkEnvAvailable reports 600024 and getLoginToken delivers 600001 (page opened), then 600000
// with token = "sim:" + URL-safe Base64 (no padding, no wrap) of the number's UTF-8 bytes, which
// the server stand-in decodes back to the number. No page is shown. Every callback is posted to
// the main looper; a result for a listener cleared meanwhile (setAuthListener(null)) is dropped.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final String VENDOR = "SIM";
    private static PhoneNumberAuthHelper instance;

    private Context context;
    private TokenResultListener listener;
    private final Reporter reporter = new Reporter();

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The stand-in needs no key. */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void quitLoginPage() {
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preListener) {
        final boolean hasNumber = !TextUtils.isEmpty(simNumber(context));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasNumber) {
                    preListener.onTokenSuccess(VENDOR);
                } else {
                    preListener.onTokenFailed(VENDOR, noSim());
                }
            }
        });
    }

    public void checkEnvAvailable(int serviceType) {
        if (TextUtils.isEmpty(simNumber(context))) {
            deliver(false, noSim());
        } else {
            deliver(true, json("600024", "终端支持认证", null));
        }
    }

    public void getLoginToken(Context context, int timeout) {
        String number = simNumber(context);
        if (TextUtils.isEmpty(number)) {
            deliver(false, noSim());
            return;
        }
        String token = "sim:" + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        deliver(true, json("600001", "唤起授权页成功", null));
        deliver(true, json("600000", "获取token成功", token));
    }

    private void deliver(final boolean success, final String ret) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onTokenSuccess(ret);
                } else {
                    l.onTokenFailed(ret);
                }
            }
        });
    }

    private static String simNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String noSim() {
        return json("600008", "移动网络未开启或无SIM卡", null);
    }

    private static String json(String code, String msg, String token) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (token != null) {
            map.put("token", token);
        }
        return new Gson().toJson(map);
    }
}
