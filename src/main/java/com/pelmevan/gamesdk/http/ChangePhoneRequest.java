/*
 * Moves the account from an old phone number to a new one, each confirmed by its own SMS code.
 * setHandler signs the four values plus the common parameters, posts them on HttpExecutor, and
 * reports 33 with the new phone on success or 34 with a message on failure. All four setters must
 * be called first, since setHandler reads the fields right away.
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

public final class ChangePhoneRequest extends MessageSender {

    private String phone;
    private String smsCode;
    private String unPhone;
    private String unSmsCode;

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public final void setUnPhone(String unPhone) {
        this.unPhone = unPhone;
    }

    public final void setUnSmsCode(String unSmsCode) {
        this.unSmsCode = unSmsCode;
    }

    @Override
    public final void setHandler(Handler handler) {
        super.setHandler(handler);

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("sms_code", smsCode);
        map.put("un_phone", unPhone);
        map.put("un_sms_code", unSmsCode);
        // Common parameters go in after the phone fields, so a shared key would take the common
        // value; the sign is added after signing.
        map.putAll(MapUtil.getMap());
        String sign = SignUtil.signParams(map);
        map.put("sign", sign);

        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.post("https://api.sdk-platform.example/ly/user/changephone", map);
                if (TextUtils.isEmpty(content)) {
                    postMessage(34, "网络异常");
                    return;
                }
                try {

                    Gson gson = new Gson();
                    // Parsed as a raw Result because only code and msg are read; a body of just
                    // null gives a null result, which throws and lands in the catch.
                    Result result = gson.fromJson(content, Result.class);
                    //code=0表示成功
                    int code = result.getCode();
                    String msg = result.getMsg();
                    if (code == 0) {
                        postMessage(33, phone);
                    } else {
                        postMessage(34, msg);
                    }
                } catch (Exception e) {
                    postMessage(34, "ChangePhoneProcess数据解析异常");
                }
            }
        });
    }
}
