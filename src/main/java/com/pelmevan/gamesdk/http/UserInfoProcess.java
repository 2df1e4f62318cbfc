/*
 * Fetches the current user's profile. setHandler registers the handler and sends a signed post
 * that carries only the MapUtil common parameters. The reply is parsed into
 * Result<UserCenterBean>. Code 0 posts code 9 with the bean. An empty body, a non-zero code or a
 * parse error posts code 16 with a message.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.bean.UserCenterBean;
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
 * 获取用户信息
 */
public final class UserInfoProcess extends MessageSender {
    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.putAll(MapUtil.getMap());
        // The sign is computed over the common parameters and then added to the same map.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/user/userinfo", params);
                // An empty body is both posted as code 16 and logged.
                if (TextUtils.isEmpty(json)) {
                    postMessage(16, "网络连接异常");
                    HTLog.e("网络连接异常");
                    return;
                }
                try {
                    Type type = new TypeToken<Result<UserCenterBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<UserCenterBean> result = gson.fromJson(json, type);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    // data is read before the code check but only forwarded on success. On a
                    // non-zero code it is ignored.
                    UserCenterBean bean = result.getData();
                    if (code == 0) {
                        HTLog.d("GET_USER_INFO_SUCCESS");
                        postMessage(9, bean);
                    } else {
                        postMessage(16, msg);
                    }
                } catch (Exception e) {
                    // The exception is logged before code 16 is posted with a fixed text.
                    HTLog.e(e.toString());
                    postMessage(16, "网络数据解析异常");
                }
            }
        });
    }
}
