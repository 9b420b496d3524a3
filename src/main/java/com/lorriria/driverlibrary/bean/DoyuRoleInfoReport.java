/*
 * Holds the fields of one role report as a plain mutable bean. Each field is private and has a
 * matching getter and setter that store and return the value unchanged, with no validation or
 * derived state.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 角色上报数据
 **/
public class DoyuRoleInfoReport {

    /**
     * Primitive int fields read back as 0 until their setter is called, so an unset value cannot
     * be told apart from a real zero.
     */
    private int dataType;
    private int professionRoleid;
    private String professionRolename;
    private int professionId;
    private String profession;
    /**
     * Guild and role identifiers mix String and int types, so callers must convert values to match
     * the type each setter takes.
     */
    private String guildId;
    private String guildName;
    private int guildRoleid;
    private String guildRolename;
    private int guildLevel;
    private String guildLeader;
    private int roleLevel;
    /**
     * gender is free text; no set of allowed values is checked here.
     */
    private String gender;
    private int vipLevel;
    private int money;
    private int power;
    /**
     * Kept as a String; the bean imposes no time format, so whatever text the setter receives is
     * returned as is.
     */
    private String createRoleTime;

    /**
     * Boxed Long rather than long, so it stays null until set and getRoleId can return null;
     * unboxing that null into a long throws NullPointerException.
     */
    private Long roleId;
    private String serverName;
    private String roleName;
    /**
     * serverId is an int while roleId is a Long, so only the role ID can be absent.
     */
    private int serverId;

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public int getDataType() {
        return dataType;
    }

    public String getGender() {
        return gender;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public int getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildRoleid() {
        return guildRoleid;
    }

    public String getGuildRolename() {
        return guildRolename;
    }

    public int getMoney() {
        return money;
    }

    public int getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionId() {
        return professionId;
    }

    public int getProfessionRoleid() {
        return professionRoleid;
    }

    public String getProfessionRolename() {
        return professionRolename;
    }

    /**
     * Returns the boxed value, which is null when setRoleId was never called or was passed null.
     */
    public Long getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildRoleid(int guildRoleid) {
        this.guildRoleid = guildRoleid;
    }

    public void setGuildRolename(String guildRolename) {
        this.guildRolename = guildRolename;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public void setProfessionRoleid(int professionRoleid) {
        this.professionRoleid = professionRoleid;
    }

    public void setProfessionRolename(String professionRolename) {
        this.professionRolename = professionRolename;
    }

    /**
     * Accepts null, which puts the role ID back into its unset state.
     */
    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
