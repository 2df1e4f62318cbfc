package com.pelmevan.gamesdk.interfaces;

import com.pelmevan.gamesdk.bean.LoginInfoBean;

/**
 * 截图回调接口
 */
public interface ScreenshotsCallback {
    /**
     * 截图回调接口方法
     */
    void finish(LoginInfoBean loginInfo);
}
