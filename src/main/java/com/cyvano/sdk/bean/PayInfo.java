/*
 * Holds one purchase order as the game fills it in through setters. SdkPlatformCreateOrder reads
 * every field back and copies it into the create-order JSON under the same key names, then adds
 * the logged-in uid. The fields have no checks and no defaults beyond Java's own: 0 for amount and
 * null for the strings.
 */
package com.cyvano.sdk.bean;

/**
 * 支付订单信息
 */
public class PayInfo {

    private String cpOrderSn;   // 游戏订单号
    /**
     * Kept in fen, so 600 means 6.00. An int defaults to 0, so an order sent without setAmount
     * carries amount 0.
     */
    private int amount;         // 金额(分)
    private String propName;    // 商品名
    private String propId;      // 商品id
    private String propDesc;    // 商品描述
    private String serverId;    // 区服id
    private String serverName;  // 区服名
    private String roleId;      // 角色id
    private String roleName;    // 角色名
    private String roleLevel;   // 角色等级
    private String zoneId;      // 区id
    private String zoneName;    // 区名
    /**
     * Sent to the server unchanged as the "attach" field of the create-order request. Like the
     * other String fields, it is left out of that JSON when it is null.
     */
    private String attach;      // 透传参数

    @Override
    public String toString() {
        // Writes out every field, including attach. Null strings show as 'null' inside the quotes,
        // so an unset field and the literal text "null" look the same here.
        return "PayInfo{" +
                "cpOrderSn='" + cpOrderSn + '\'' +
                ", amount=" + amount +
                ", propName='" + propName + '\'' +
                ", propId='" + propId + '\'' +
                ", propDesc='" + propDesc + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", attach='" + attach + '\'' +
                '}';
    }

    public String getCpOrderSn() {
        return cpOrderSn;
    }

    public void setCpOrderSn(String cpOrderSn) {
        this.cpOrderSn = cpOrderSn;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropDesc() {
        return propDesc;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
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

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
