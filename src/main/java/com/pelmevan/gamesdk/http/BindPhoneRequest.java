/*
 * Binds a phone number to the account using an SMS code. setHandler signs phone, sms_code and the
 * common parameters, posts them on HttpExecutor, and reports 19 with the phone on success or 20
 * with a message on any failure. setPhone and setSmsCode must be called before setHandler, which
 * reads them at once.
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

import java.util.HashMap;
import java.util.Map;

public final class BindPhoneRequest extends MessageSender {

    private String phone;
    private String smsCode;

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("sms_code", smsCode);
        // Common parameters are added after phone and sms_code, so a common entry with either key
        // would overwrite it before signing.
        map.putAll(MapUtil.getMap());
        String sign = SignUtil.signParams(map);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/user/boundphone", map);
                if (TextUtils.isEmpty(content)) {
                    postMessage(20, "网络异常");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Result result = gson.fromJson(content, Result.class);

                    //code=0表示成功
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        // Success returns the phone that was sent, not anything taken from the
                        // response.
                        postMessage(19, phone);
                    } else {
                        postMessage(20, msg);
                    }
                } catch (Exception e) {
                    postMessage(20, "BindPhoneProcess数据解析异常");
                }
            }
        });
    }
}
