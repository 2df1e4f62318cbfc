/*
 * Logs in with an access token. setAccessToken stores the token, and setHandler registers the
 * handler and sends the signed post at once, so the token must be set first. There is a single
 * parameter map, signed as a whole. The reply is parsed into Result<LoginInfoBean> and posted with
 * code 1 and the bean on success, or with code 2 and a message on failure.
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

public final class OauthLoginProcess extends MessageSender {

    private String accessToken;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.putAll(MapUtil.getMap());
        // The token is put after the common parameters, so this value wins if MapUtil.getMap() has
        // the same key.
        params.put("access_token", accessToken);
        // The sign is computed over the whole map before the sign key itself is added.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/user/dypns", params);
                HTLog.i("OauthLoginProcess:" + json);
                // A null or empty reply is posted as code 2 before any parsing.
                if (TextUtils.isEmpty(json)) {
                    postMessage(2, "网络异常");
                    return;
                }
                try {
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
                    // The fixed text names this class, so a parse failure here can be told apart
                    // from other code 2 messages.
                    postMessage(2, "OauthLoginProcess数据解析异常");
                }
            }
        });
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
