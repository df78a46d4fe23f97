/*
 * Holds one game role's profile as a plain mutable bean: identity, level, server, VIP level,
 * timing and money values. Callers fill it through setters and pass it to role-data submission.
 * The public Type_ constants are the string values that mark what kind of event a record or report
 * stands for. toString renders every field for logging.
 */
package com.cyvano.sdk.bean;

/**
 * 角色信息数据
 * Type_EnterGame
 */
public class SdkRoleInfo {
    /**
     * Every field starts at Java's default, null for strings and 0 for numbers, until its setter
     * runs, and no setter checks its value.
     */
    private String role_id;            //  用户角色ID
    private String role_name;          //  用户角色名
    private int role_level;            //  用户角色等级
    /**
     * power is a string while role_level is an int, so any numeric power must be converted by the
     * caller.
     */
    private String power;              //  用户当前角色战力
    private int remain_quantity;       //  余额金额
    private String server_id;          //  游戏区服ID
    private String server_name;        //  游戏区服名
    private String server_zone_id;     // 登录服
    private String server_zone_name;  //  登录服名
    /**
     * Not limited to the Type_ constants; setSubmitType stores any string.
     */
    private String submitType;  //    提交的类型
    private String vipLevel;          // vip 等级
    private String gender;            // 性别
    private long roleCreateTime;  // 角色创建时间
    private long roleTodayOnlineTime;  // 角色今天在线时长
    private long roleTotalOnlineTime;  // 累计在线时长

    /**
     * A separate int from remain_quantity; neither value is derived from the other.
     */
    private int balance; // 账号余额

    //创建角色
    public static final String Type_CreateRole = "CreateRole";
    //登陆游戏
    public static final String Type_EnterGame = "RoleLoginLog";
    /**
     * "Login" is the type GameBaseSDK reports after a successful login; Type_EnterGame's value is
     * "RoleLoginLog", not its field name.
     */
    public static final String Type_Login = "Login";
    //角色升级
    public static final String Type_RoleUpgrade = "RoleLevelUp";

    /**
     * Strings are wrapped in single quotes and numbers are not, so an unset role_name prints as
     * role_name='null' and role_level 5 prints as role_level=5.
     */
    @Override
    public String toString() {
        return "SdkRoleInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level=" + role_level +
                ", power='" + power + '\'' +
                ", remain_quantity=" + remain_quantity +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", server_zone_id='" + server_zone_id + '\'' +
                ", server_zone_name='" + server_zone_name + '\'' +
                ", submitType='" + submitType + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", gender='" + gender + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleTodayOnlineTime=" + roleTodayOnlineTime +
                ", roleTotalOnlineTime=" + roleTotalOnlineTime +
                ", balance=" + balance +
                '}';
    }

    /**
     * The three time values are stored exactly as given, with no unit conversion here.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleTodayOnlineTime() {
        return roleTodayOnlineTime;
    }

    public void setRoleTodayOnlineTime(long roleTodayOnlineTime) {
        this.roleTodayOnlineTime = roleTodayOnlineTime;
    }

    public long getRoleTotalOnlineTime() {
        return roleTotalOnlineTime;
    }

    public void setRoleTotalOnlineTime(long roleTotalOnlineTime) {
        this.roleTotalOnlineTime = roleTotalOnlineTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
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

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getRemain_quantity() {
        return remain_quantity;
    }

    public void setRemain_quantity(int remain_quantity) {
        this.remain_quantity = remain_quantity;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getServer_zone_id() {
        return server_zone_id;
    }

    public void setServer_zone_id(String server_zone_id) {
        this.server_zone_id = server_zone_id;
    }

    public String getServer_zone_name() {
        return server_zone_name;
    }

    public void setServer_zone_name(String server_zone_name) {
        this.server_zone_name = server_zone_name;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
