/*
 * Plain mutable holder for one payment order's fields, written by the game through setters and
 * read back through matching getters. Nothing is validated: the String fields stay null and
 * productPrice stays 0 until set.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 支付订单信息，由游戏填写
 */
public class HTOrderInfo {

    /** 金额，单位：分 */
    private int productPrice;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * playerLevel is kept as text, not a number, so the game passes it as a String.
     */
    private String playerLevel;
    private String serverId;
    private String serverName;
    private String extend;
    private String orderNumber;

    public int getProductPrice() {
        return productPrice;
    }

    /**
     * Takes fen, so a 6-yuan item is setProductPrice(600); an int holds at most 2147483647 fen.
     */
    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
