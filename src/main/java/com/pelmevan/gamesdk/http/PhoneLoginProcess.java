/*
 * Logs in with a phone number and an SMS code. Both setters must be called before setHandler,
 * which registers the handler and starts the signed post at once. The phone, the code and the
 * MapUtil common parameters share one map, which is signed as a whole before the sign key is
 * added. The reply is parsed into Result<LoginInfoBean> and posted with code 1 and the bean, or
 * with code 2 and either the server message or a fixed text.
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

public final class PhoneLoginProcess extends MessageSender {
    private String phone;
    private String smsCode;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sms_code", smsCode);
        // The common parameters are merged after phone and sms_code, so a clashing common key
        // overrides them.
        params.putAll(MapUtil.getMap());
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/user/phonelogin", params);
                // An empty reply stops here as code 2. The body is logged only after this check.
                if (TextUtils.isEmpty(json)) {
                    postMessage(2, "网络异常");
                    return;
                }
                HTLog.d(json);
                try {
                    // The TypeToken keeps the generic type, so data is built as a LoginInfoBean.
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
