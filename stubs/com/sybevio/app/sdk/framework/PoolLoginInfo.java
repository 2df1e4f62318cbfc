// Stand-in for the pool framework's login info: what the channel hands to PoolLoginChecker.
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
    private String openId;
    private String token;
    private String timestamp;
    private String custom;
    private String userName;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
