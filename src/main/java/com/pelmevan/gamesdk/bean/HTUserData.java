/*
 * Plain mutable holder for the role data the game reports, with one getter and setter per field
 * and no validation. The int fields type, roleGender and vipLevel default to 0, and the String
 * fields to null, until set.
 */
package com.pelmevan.gamesdk.bean;

/**
 * 角色上报信息，由游戏填写
 */
public class HTUserData {

    /**
     * Stored exactly as given; nothing here checks its range.
     */
    private int type;
    private String roleId;
    private String roleName;
    private int roleGender;
    /**
     * roleCreateTime and roleLevel are kept as text, not numbers.
     */
    private String roleCreateTime;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private int vipLevel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
