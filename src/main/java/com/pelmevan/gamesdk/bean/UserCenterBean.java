/*
 * Holds the user-centre account, avatar and phone; only phone has a setter, so it alone can change
 * after the object is filled.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 用户中心信息，由 Gson 填充
 */
public class UserCenterBean {

    private String account;
    private String avatar;
    private String phone;

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
