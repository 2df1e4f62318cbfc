/*
 * Read-only holder for the login or register response data; String fields stay null and int flags
 * stay 0 when the response omits them.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 登录/注册接口返回的 data，由 Gson 填充
 */
public class LoginInfoBean {

    private String uid;
    private String utoken;
    /**
     * outUid and outUtoken are kept as a pair separate from uid and utoken; nothing here links the
     * two pairs.
     */
    private String outUid;
    private String outUtoken;
    private String account;
    /** 1：本次登录同时注册了账号 */
    private int isReg;
    private int popupGameNoticeH5;
    private int popupPhoneH5;
    private int popupIdcardH5;
    private int userAge;

    public String getUid() {
        return uid;
    }

    public String getUtoken() {
        return utoken;
    }

    public String getOutUid() {
        return outUid;
    }

    public String getOutUtoken() {
        return outUtoken;
    }

    public String getAccount() {
        return account;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getPopupGameNoticeH5() {
        return popupGameNoticeH5;
    }

    public int getPopupPhoneH5() {
        return popupPhoneH5;
    }

    public int getPopupIdcardH5() {
        return popupIdcardH5;
    }

    public int getUserAge() {
        return userAge;
    }
}
