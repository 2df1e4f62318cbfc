/*
 * Fetches the SDK start-up configuration. setHandler registers the handler and then sends a signed
 * post that carries only the common MapUtil parameters. On code 0 the InitBean from the reply is
 * stored in the AppConfig singleton and then posted with code 35. An empty body, a non-zero code
 * or a parse error is posted with code 36.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.bean.InitBean;
import com.pelmevan.gamesdk.device.AppConfig;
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
 * 初始化
 */
public final class InitProcess extends MessageSender {
    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.putAll(MapUtil.getMap());
        // The request is signed over exactly the common parameters, and the sign key is added
        // after the computation.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/public/init", params);
                if (TextUtils.isEmpty(json)) {
                    postMessage(36, "网络接口连接异常");
                    return;
                }
                try {
                    Type type = new TypeToken<Result<InitBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<InitBean> result = gson.fromJson(json, type);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        InitBean bean = result.getData();
                        // The bean is stored before posting, so whatever handles code 35 can
                        // already read it from AppConfig.
                        AppConfig.getInstance().setInitBean(bean);
                        postMessage(35, bean);
                    } else {
                        postMessage(36, msg);
                    }
                } catch (Exception e) {
                    // The exception is logged before code 36 is posted, which leaves a trace of
                    // what failed to parse.
                    HTLog.e(e.toString());
                    postMessage(36, "网络数据解析异常");
                }
            }
        });
    }
}
