package com.pelmevan.gamesdk.interfaces;

/**
 * 支付结果回调接口
 */
public interface PayCallback {

    /**
     * 支付成功回调接口方法
     */
    void paySuccess();

    /**
     * 支付失败回调接口方法
     */
    void payFail();

    /**
     * 支付取消回调接口方法
     */
    void payCancel();

}
