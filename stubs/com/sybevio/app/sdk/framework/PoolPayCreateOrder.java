// Stand-in for the pool framework's order creation: checks the player and the amount and gives a
// new unique query id (the pool order number). The url is not contacted.
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.util.UUID;

public class PoolPayCreateOrder {

    private final PoolPayInfo payInfo;
    private final String sdkUserId;

    public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String url) {
        this.payInfo = payInfo;
        this.sdkUserId = sdkUserId;
    }

    public void createOrder(Activity activity, PoolPayOrderListener listener) {
        if (sdkUserId == null || sdkUserId.isEmpty()) {
            listener.onCreateOrderFailed("下单失败：用户未登录");
            return;
        }
        int amount;
        try {
            amount = Integer.parseInt(payInfo.getAmount());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            listener.onCreateOrderFailed("下单失败：金额错误 " + payInfo.getAmount());
            return;
        }
        PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
        orderInfo.setQueryId(UUID.randomUUID().toString().replace("-", ""));
        listener.onCreateOrderSuccess(orderInfo);
    }
}
