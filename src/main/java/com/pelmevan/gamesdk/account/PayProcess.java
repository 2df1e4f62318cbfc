/*
 * Starts a payment by checking the session and order amount, building a signed map of the common
 * parameters plus the order fields, and posting it to the order endpoint. The returned text is
 * passed to HTPayActivity as its html extra. The callback and order stay on the instance for later
 * reads through the getters.
 */
package com.pelmevan.gamesdk.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.http.common.HttpUtil;
import com.pelmevan.gamesdk.http.common.MapUtil;
import com.pelmevan.gamesdk.http.common.SignUtil;
import com.pelmevan.gamesdk.interfaces.PayCallback;
import com.pelmevan.gamesdk.ui.activity.HTPayActivity;
import com.pelmevan.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public final class PayProcess {

    private Context context;
    private PayCallback payCallback;
    private HTOrderInfo orderInfo;

    public PayProcess(Context context) {
        this.context = context;
    }

    /**
     * The callback and order are stored before validation, so the getters return them even when
     * the method stops early at a toast.
     */
    public final void startPay(HTOrderInfo orderInfo, PayCallback callback) {
        payCallback = callback;
        this.orderInfo = orderInfo;
        // UserSession starts with an empty uid, and exit and switch reset it to empty, so this
        // rejects any call made while logged out.
        if (TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            ToastUtil.showShort(context, "未登录");
            return;
        }

        if (orderInfo.getProductPrice() <= 0) {
            ToastUtil.showShort(context, "下单金额异常");
            return;
        }

        Map<String, String> payMap = new HashMap<>();
        payMap.putAll(MapUtil.getMap());
        payMap.put("product_name", orderInfo.getProductName());
        payMap.put("product_desc", orderInfo.getProductDesc());
        payMap.put("amount", orderInfo.getProductPrice() + "");
        payMap.put("server_id", orderInfo.getServerId());
        payMap.put("server_name", orderInfo.getServerName());
        payMap.put("role_id", orderInfo.getRoleId());
        payMap.put("role_name", orderInfo.getRoleName());
        payMap.put("role_level", orderInfo.getPlayerLevel());
        payMap.put("cp_extend", orderInfo.getExtend());
        payMap.put("cp_order_number", orderInfo.getOrderNumber());
        // The sign is computed over every entry put so far and added last, so it is not part of
        // its own input.
        payMap.put("sign", SignUtil.signParams(payMap));
        String payUrl = HttpUtil.postHtml("https://api.sdk-platform.example/ly/order/consumeh5", payMap);
        Intent payIntent = new Intent(context, HTPayActivity.class);
        // A Context that is not an Activity can only start an activity when FLAG_ACTIVITY_NEW_TASK
        // is set.
        payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        payIntent.putExtra("html", payUrl);
        context.startActivity(payIntent);
    }

    public final PayCallback getPayCallback() {
        return payCallback;
    }

    public final HTOrderInfo getOrderInfo() {
        return orderInfo;
    }
}
