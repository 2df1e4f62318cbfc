/*
 * Data-submission result, passing the result string to either outcome.
 */
package com.pelmevan.gamesdk.interfaces;

public interface UserDataCallback {
    /**
     * 提交数据成功处理
     */
    void submitDataSuccess(String result);

    /**
     * 提交数据失败处理
     */
    void submitDataFail(String result);
}
