/*
 * Resets a password using a phone number and an SMS code. The three setters store the inputs, and
 * setHandler registers the handler and immediately builds and sends the request, so the setters
 * must come first. The password travels in a separate map, but the sign computed over all
 * parameters still covers it. The reply is parsed as Result<AccountBean>. Success posts code 50
 * with the account name, and every failure posts code 51.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.bean.AccountBean;
import com.pelmevan.gamesdk.http.common.HttpExecutor;
import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.Result;
import com.pelmevan.gamesdk.http.common.SignUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */
public final class ForgetPasswordProcess extends MessageSender {
    private String phone;
    private String smsCode;
    private String passwd;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        // The password is kept out of params so it is posted as a separate map, but it is merged
        // into totalParams so the sign still covers it.
        final Map<String, String> passwdParams = new HashMap<>();
        passwdParams.put("passwd", passwd);
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sms_code", smsCode);
        // The common parameters are merged after phone and sms_code, so on a clash the MapUtil
        // value wins.
        params.putAll(MapUtil.getMap());
        Map<String, String> totalParams = new HashMap<>();
        totalParams.putAll(params);
        totalParams.putAll(passwdParams);
        // The sign is added last, after being computed over params plus the password.
        params.put("sign", SignUtil.signParams(totalParams));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/user/forgetpwd", params, passwdParams);
                // A null or empty body means there is no usable reply, and it is posted as code
                // 51.
                if (TextUtils.isEmpty(json)) {
                    postMessage(51, "网络异常");
                    return;
                }
                try {
                    Type type = new TypeToken<Result<AccountBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<AccountBean> result = gson.fromJson(json, type);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        // Only the account field of data is forwarded. If data is absent,
                        // getAccount throws and the catch below posts code 51.
                        AccountBean bean = result.getData();
                        String account = bean.getAccount();
                        postMessage(50, account);
                    } else {
                        postMessage(51, msg);
                    }
                } catch (Exception e) {
                    postMessage(51, "Login数据解析异常");
                }
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
