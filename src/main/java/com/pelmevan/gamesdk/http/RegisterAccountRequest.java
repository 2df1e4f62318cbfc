/*
 * Registers a new account with an account name and password and, on success, passes the
 * LoginInfoBean from the response to postMessage with code 3; every failure posts 4 with a
 * message. setAccount and setPassword are declared below setHandler but must still be called
 * before it, because setHandler reads both fields and starts the request on HttpExecutor.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.bean.LoginInfoBean;
import com.pelmevan.gamesdk.http.common.HttpExecutor;
import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.Result;
import com.pelmevan.gamesdk.http.common.SignUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class RegisterAccountRequest extends MessageSender {

    private String account;
    private String password;

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        // The password stays out of the main map and goes to HttpUtil.post separately, but it is
        // still part of the sign: signMap merges the account, the common parameters and passwd
        // before SignUtil runs, and only the main map receives the result.
        Map<String, String> passwordMap = new HashMap<>();
        passwordMap.put("passwd", password);

        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.putAll(MapUtil.getMap());

        Map<String, String> signMap = new HashMap<>();
        signMap.putAll(map);
        signMap.putAll(passwordMap);
        String sign = SignUtil.signParams(signMap);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/user/accountreg", map, passwordMap);

                if (TextUtils.isEmpty(content)) {
                    postMessage(4, "网络连接异常");
                    return;
                }
                try {
                    // The TypeToken lets Gson fill Result with a typed LoginInfoBean instead of a
                    // generic map.
                    Type type = new TypeToken<Result<LoginInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<LoginInfoBean> result = gson.fromJson(content, type);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        LoginInfoBean loginInfoBean = result.getData();
                        postMessage(3, loginInfoBean);
                    } else {
                        postMessage(4, msg);
                    }
                } catch (Exception e) {
                    postMessage(4, "AccountRegister数据解析异常");
                }
            }
        });
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
