/*
 * Process-wide singleton holding the shared request parameters: fixed sdkId, promoteId and
 * sdkVersion, the appId and appKey passed at init, the device fields, and the InitBean returned by
 * initialisation. Every String setter routes through nonNull, so none of these getters returns
 * null; only the InitBean can be null. Writers are the init flow and device collection, and
 * readers build and sign requests from the same instance.
 */
package com.pelmevan.gamesdk.device;

import com.pelmevan.gamesdk.bean.InitBean;

/**
 * 全局配置：MapUtil 发送、SignUtil 签名的公共参数。
 * Every String starts as "" so no signed value is ever null.
 */
public final class AppConfig {

    private static AppConfig instance;

    /* 常量 */
    private String sdkId = "1";
    private String promoteId = "0";
    private String sdkVersion = "1.0.0";

    /* htInit 传入的 appId / appKey */
    private String gameId = "";
    private String signKey = "";

    /* 设备信息 */
    private String imei = "";
    private String androidId = "";
    private String oaid = "";
    private String osVersion = "";
    private String network = "";      // setNetworkType / getNetwork
    private String networkOp = "";    // setProvider / getNetworkOp
    private String deviceType = "";   // setDeviceModel / getDeviceType

    // 初始化接口返回的配置，初始化成功前为 null
    private InitBean initBean;

    private AppConfig() {
    }

    /**
     * Double-checked creation: the unlocked first check avoids taking the lock once the instance
     * exists, and the second check stops two threads that both passed the first from each creating
     * one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Called from init with the appId; a null appId is stored as an empty string.
     */
    public void setGameId(String gameId) {
        this.gameId = nonNull(gameId);
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = nonNull(signKey);
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = nonNull(imei);
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = nonNull(androidId);
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = nonNull(oaid);
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = nonNull(osVersion);
    }

    public String getNetwork() {
        return network;
    }

    public void setNetworkType(String networkType) {
        this.network = nonNull(networkType);
    }

    public String getNetworkOp() {
        return networkOp;
    }

    public void setProvider(String provider) {
        this.networkOp = nonNull(provider);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceType = nonNull(deviceModel);
    }

    // MapUtil 发送的值不能为 null，否则 SignUtil 签名失败
    private static String nonNull(String value) {
        // For example, setImei(null) stores an empty string, so getImei never hands a null to the
        // request map.
        return value == null ? "" : value;
    }

    /**
     * No copy is taken, and null is accepted, which returns all three config getters to their
     * pre-init null.
     */
    public void setInitBean(InitBean initBean) {
        this.initBean = initBean;
    }

    /* 同一个 InitBean 的三个名字 */
    public InitBean getSdkConfig() {
        return initBean;
    }

    public InitBean getInitConfig() {
        return initBean;
    }

    public InitBean getServerConfig() {
        return initBean;
    }
}
