/*
 * Mutable holder for uid, token and msg, filled through setters and read through getters; each
 * field stays null until set.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 登录结果，交给游戏的 LoginCallback
 */
public class HTUserInfo {

    private String uid;
    private String token;
    private String msg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
