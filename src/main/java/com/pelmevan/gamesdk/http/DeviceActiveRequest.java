/*
 * Reports device activation by posting only the signed common parameters on HttpExecutor, with no
 * setters to call before setHandler. An empty response or a parse failure posts 36 and is also
 * logged through HTLog.
 */
package com.pelmevan.gamesdk.http;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelmevan.gamesdk.base.MessageSender;
import com.pelmevan.gamesdk.http.common.HttpExecutor;
import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.Result;
import com.pelmevan.gamesdk.http.common.SignUtil;
import com.pelmevan.gamesdk.utils.HTLog;

import java.util.HashMap;
import java.util.Map;

public final class DeviceActiveRequest extends MessageSender {

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtil.getMap());
        // The sign covers only the common parameters, as nothing else is sent.
        String sign = SignUtil.signParams(map);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/public/deviceactive", map);
                if (TextUtils.isEmpty(content)) {
                    postMessage(36, "网络连接异常");
                    HTLog.e("网络异常");
                    return;
                }

                try {
                    Gson gson = new Gson();
                    Result result = gson.fromJson(content, Result.class);
                    int code = result.getCode();
                    // Only code 0 posts a message, 37 with an empty string; a non-zero code posts
                    // nothing and logs nothing.
                    if (code == 0) {
                        postMessage(37, "");
                    }

                } catch (Exception e) {
                    HTLog.e(e.toString());
                    postMessage(36, "数据解析异常");
                }
            }
        });
    }


}
