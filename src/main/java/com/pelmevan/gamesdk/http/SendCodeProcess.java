/*
 * Asks the server to send an SMS verification code to a phone. setPhone and setSmsType store the
 * inputs, and setHandler registers the handler and sends the signed request immediately. Code 0 in
 * the reply posts code 17 with an empty text. An empty body, a non-zero code or a parse error
 * posts code 18 with a message.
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

/**
 * 发送验证码
 */
public final class SendCodeProcess extends MessageSender {

    private String phone;
    /**
     * The int field defaults to 0, so the request carries "0" if setSmsType is never called.
     */
    private int smsType;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Concatenation turns the int into its decimal text, for example 2 becomes "2".
        params.put("sms_type", smsType + "");
        params.putAll(MapUtil.getMap());
        // The sign covers phone, sms_type and the common parameters, and it is added as the last
        // key.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/user/sendsms", params);
                if (TextUtils.isEmpty(json)) {
                    postMessage(18, "SendCodeProcess网络接口连接异常");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Only code and msg matter here, so the raw Result class is parsed.
                    Result result = gson.fromJson(json, Result.class);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        postMessage(17, "");
                    } else {
                        postMessage(18, msg);
                    }
                } catch (Exception e) {
                    HTLog.e(e.toString());
                    postMessage(18, "网络数据解析异常");
                }
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
