/*
 * Holds the logged-in player's uid, token and user-center data in one process-wide instance that
 * other classes read and clear directly, with no persistence of its own.
 */
package com.pelmevan.gamesdk.account;

import com.pelmevan.gamesdk.HTApi;
import com.pelmevan.gamesdk.bean.UserCenterBean;

public final class UserSession {

    private static UserSession instance;
    private UserCenterBean userCenterBean;
    /**
     * uid and token start as empty strings rather than null, so TextUtils.isEmpty checks see a
     * fresh session as logged out.
     */
    private String uid = "";
    private String token = "";

    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (HTApi.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserCenterBean(UserCenterBean userCenterBean) {
        this.userCenterBean = userCenterBean;
    }

    public final String getUid() {
        return uid;
    }

    public final String getToken() {
        return token;
    }

    public final UserCenterBean getUserCenterBean() {
        return userCenterBean;
    }
}
