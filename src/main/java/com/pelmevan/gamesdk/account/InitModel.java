/*
 * Drives SDK start-up. init stores appId and appKey in AppConfig, registers an OAID callback on a
 * DeviceInfoCollector and starts collection; when the callback fires, an InitProcess receives the
 * main-thread handler. Messages on that handler decide what the game's InitCallback hears: 35
 * marks success and hands the same handler to a DeviceActiveRequest, 36 reports failure or only
 * logs once init has succeeded, and 37 is only logged.
 */
package com.pelmevan.gamesdk.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmevan.gamesdk.device.AppConfig;
import com.pelmevan.gamesdk.device.DeviceInfoCollector;
import com.pelmevan.gamesdk.http.DeviceActiveRequest;
import com.pelmevan.gamesdk.http.InitProcess;
import com.pelmevan.gamesdk.interfaces.InitCallback;
import com.pelmevan.gamesdk.interfaces.OaidCallBack;
import com.pelmevan.gamesdk.utils.HTLog;

/**
 * 初始化：保存 appId/appKey，采集设备信息，拿到 OAID 后请求初始化接口，成功后上报设备激活。
 */
public final class InitModel {

    /**
     * Set by init and used without a null check inside handleMessage, so init must run before any
     * message reaches the handler.
     */
    private InitCallback initCallback;
    // 初始化已成功；之后设备激活失败发来的 36 不再回调 initFail
    private boolean initSucceeded;

    /**
     * Bound to the main looper, so the game's callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 35: 初始化成功, 36: 失败, 37: 设备激活已上报
                case 35:
                    initSucceeded = true;
                    initCallback.initSuccess();
                    // 初始化成功后再激活设备
                    DeviceActiveRequest activeRequest = new DeviceActiveRequest();
                    // Passing this handler means any 36 or 37 it sends is handled by this same
                    // switch, with initSucceeded already true.
                    activeRequest.setHandler(handler);
                    break;
                case 36:
                    if (initSucceeded) {
                        HTLog.e("device active fail: " + msg.obj);
                        break;
                    }
                    HTLog.e("init fail: " + msg.obj);
                    initCallback.initFail();
                    break;
                case 37:
                    HTLog.d("device active success");
                    break;
            }
        }
    };

    /**
     * The ids go into AppConfig first so they are in place before any request is built.
     */
    public final void init(String appId, String appKey, Activity activity, InitCallback callback) {
        initCallback = callback;
        AppConfig.getInstance().setGameId(appId);
        AppConfig.getInstance().setSignKey(appKey);

        DeviceInfoCollector collector = new DeviceInfoCollector();
        // 先设置回调，OAID 异步返回后才发送初始化请求
        collector.setOaidCallback(new OaidCallBack() {
            @Override
            public void getSuccess() {
                InitProcess initProcess = new InitProcess();
                initProcess.setHandler(handler);
            }
        });
        // Runs after the callback is set; if getSuccess never fires, no InitProcess is created and
        // the game gets neither initSuccess nor initFail.
        collector.collectDeviceInfo(activity);
    }
}
