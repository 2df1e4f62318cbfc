/*
 * Logs in with an account name and password. The setters store the credentials, and setHandler
 * both registers the handler and starts the request, so both setters must be called first. The
 * account and the common MapUtil parameters go in one map and the password in another. The sign
 * covers both maps, and HttpExecutor runs the post. The JSON reply is parsed into
 * Result<LoginInfoBean> and posted either with code 1 and the bean, or with code 2 and a message.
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
import com.pelmevan.gamesdk.utils.HTLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录
 */
public final class AccountLoginProcess extends MessageSender {
    private String account;
    private String passwd;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        // The password is kept in its own map and posted apart from params, but it is still part
        // of the signed set below.
        final Map<String, String> passwdParams = new HashMap<>();
        passwdParams.put("passwd", passwd);
        final Map<String, String> params = new HashMap<>();
        params.put("account", account);
        // The common parameters are added after account, so a key also returned by
        // MapUtil.getMap() replaces the value set above.
        params.putAll(MapUtil.getMap());
        Map<String, String> totalParams = new HashMap<>();
        totalParams.putAll(params);
        totalParams.putAll(passwdParams);
        // The sign is computed over params plus the password and then added to params only, so the
        // sign key is never part of its own input.
        params.put("sign", SignUtil.signParams(totalParams));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // run uses only the maps built above, so changing the fields after setHandler does
                // not alter this request.
                String json = HttpUtil.post("https://service.game.example/ly/user/accountlogin", params, passwdParams);
                HTLog.d(json);
                // A null or empty body ends with code 2 before any parsing.
                if (TextUtils.isEmpty(json)) {
                    postMessage(2, "网络异常");
                    return;
                }
                try {
                    // The anonymous TypeToken keeps the generic argument, so Gson fills data as a
                    // LoginInfoBean rather than a plain map.
                    Type type = new TypeToken<Result<LoginInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<LoginInfoBean> result = gson.fromJson(json, type);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        LoginInfoBean bean = result.getData();
                        postMessage(1, bean);
                    } else {
                        postMessage(2, msg);
                    }
                } catch (Exception e) {
                    postMessage(2, "Login数据解析异常");
                }
            }
        });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
