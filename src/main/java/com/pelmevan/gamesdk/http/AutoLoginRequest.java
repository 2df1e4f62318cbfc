/*
 * Sends a signed automatic-login request for a saved uid and token and reports either the parsed
 * LoginInfoBean or an error message through postMessage. setHandler triggers the request, so
 * setUid and setUtoken must be called before it. The map is built on the calling thread, while the
 * network call and parsing run on HttpExecutor.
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

public final class AutoLoginRequest extends MessageSender {

    private String uid;
    private String utoken;

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        // Common parameters go in first, then uid and utoken, then the sign over all of them; the
        // sign is added after signing, so it is not signed itself.
        Map<String, String> map = new HashMap<>();
        map.putAll(MapUtil.getMap());
        map.put("uid", uid);
        map.put("utoken", utoken);
        String sign = SignUtil.signParams(map);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/user/autologin", map);
                if (TextUtils.isEmpty(content)) {
                    postMessage(32, "网络异常");
                    return;
                }
                try {

                    // A TypeToken keeps the generic LoginInfoBean type for Gson, which a plain
                    // Result.class could not.
                    Type type = new TypeToken<Result<LoginInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Result<LoginInfoBean> result = gson.fromJson(content, type);

                    //code=0表示成功
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        LoginInfoBean loginInfoBean = result.getData();
                        postMessage(1, loginInfoBean);
                    } else {
                        postMessage(32, msg);
                    }
                } catch (Exception e) {
                    // Any parse failure ends here with code 32, including a body of just null:
                    // Gson then returns a null result and getCode throws.
                    postMessage(32, "AutoLogin数据解析异常");
                }
            }
        });
    }
}
