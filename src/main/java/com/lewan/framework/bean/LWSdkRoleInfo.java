/*
 * Holds a game role's details, all as strings, which LWSdk.submitRoleInfo copies into an
 * SdkRoleInfo. Only roleLevel and submitType are converted on the way; the other copied fields
 * pass over as text.
 */
package com.lewan.framework.bean;

/**
 * 游戏角色信息
 */
public class LWSdkRoleInfo {

    private String serverId;        // 区服ID
    private String serverName;      // 区服名
    /**
     * zoneId and zoneName go to SdkRoleInfo's server_zone fields, while serverId and serverName go
     * to its server fields.
     */
    private String zoneId;          // 登录服ID
    private String zoneName;        // 登录服名
    private String roleId;          // 角色ID
    private String roleName;        // 角色名
    /**
     * LWSdk.submitRoleInfo reads this as a decimal int. Null or empty becomes level 0, and other
     * non-numeric text makes that call throw NumberFormatException.
     */
    private String roleLevel;       // 角色等级
    /**
     * vipLevel, gender and power are copied as text and, unlike roleLevel, are not parsed.
     */
    private String vipLevel;        // vip 等级
    private String gender;          // 性别
    private String power;           // 战力
    private String serverOpenTime;  // 开服时间
    private String isNew;           // 是否新角色
    /**
     * Exactly these three names are mapped to the SdkRoleInfo constants, compared
     * case-sensitively. Any other value is submitted as it is.
     */
    private String submitType;      // 提交类型 Type_CreateRole / Type_RoleUpgrade / Type_EnterGame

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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getServerOpenTime() {
        return serverOpenTime;
    }

    public void setServerOpenTime(String serverOpenTime) {
        this.serverOpenTime = serverOpenTime;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
