/*
 * Static shortcuts to the order and callback of the latest payment, read from the singleton's pay
 * model, which exists only after the first pay call.
 */
package com.pelmevan.gamesdk;

import com.pelmevan.gamesdk.bean.HTOrderInfo;
import com.pelmevan.gamesdk.interfaces.PayCallback;

/**
 * 获取当前支付信息
 */
public final class PayAccessor {

    /** 支付处理结果回调接口 */
    public static PayCallback getPayCallback() {
        return HTApi.getInstance().getPayModel().getPayCallback();
    }

    /** 订单相关信息 */
    public static HTOrderInfo getOrderInfo(){
        return HTApi.getInstance().getPayModel().getOrderInfo();
    }
}
