/*
 * Checks the payment status of an order by its cp_order_number. The setter stores the number, and
 * setHandler registers the handler and sends the signed query right away. The reply's data is read
 * as a number. Code 0 with status 1 posts code 5. Every other outcome posts code 6, with an empty
 * text when the code is 0 but the status is not 1.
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

public final class OrderStatusProcess extends MessageSender {

    private String cpOrderNumber;

    @Override
    public void setHandler(final Handler handler) {
        super.setHandler(handler);
        final Map<String, String> params = new HashMap<>();
        params.put("cp_order_number", cpOrderNumber);
        params.putAll(MapUtil.getMap());
        // The sign covers the order number and the common parameters, and it is added as the last
        // key.
        params.put("sign", SignUtil.signParams(params));
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.post("https://service.game.example/ly/order/getstatus", params);
                HTLog.d(json);
                if (TextUtils.isEmpty(json)) {
                    postMessage(6, "网络接口连接异常");
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // With the raw Result class, Gson reads a JSON number in data as a Double,
                    // hence the cast below. For example, data 1 becomes 1.0, which compares equal
                    // to 1.
                    Result result = gson.fromJson(json, Result.class);
                    int code = result.getCode();
                    String msg = result.getMsg();
                    // This cast runs before the code check. A reply whose data isn't a number
                    // therefore reaches the catch and posts code 6 with the parse text instead of
                    // msg.
                    Double status = (Double) result.getData();
                    if (code == 0) {
                        // Any status other than 1, for example 0 or 2, posts code 6 with an empty
                        // message.
                        if (status == 1) {
                            postMessage(5, "");
                        } else {
                            postMessage(6, "");
                        }
                    } else {
                        postMessage(6, msg);
                    }
                } catch (Exception e) {
                    HTLog.e(e.toString());
                    postMessage(6, "网络数据解析异常");
                }
            }
        });
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }
}
