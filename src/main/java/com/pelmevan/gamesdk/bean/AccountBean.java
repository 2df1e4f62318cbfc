/*
 * Carries a single account string, read-only once filled.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 找回密码接口返回的 data，由 Gson 填充
 */
public class AccountBean {

    private String account;

    public String getAccount() {
        return account;
    }
}
