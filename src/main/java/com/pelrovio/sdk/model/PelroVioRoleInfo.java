/*
 * Holds a game role's details, from server and role identity to guild and profession data, as
 * plain fields with getters and setters and no checks. toString prints every field in declaration
 * order, so unset text shows as null and unset numbers as 0.
 */
package com.pelrovio.sdk.model;

/**
 * 游戏的角色信息
 */
public class PelroVioRoleInfo {
    /**
     * dataType has a setter but no getter; toString is the only place in this class that reads it.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and moneyNum are Strings while vip and power are ints, so those two numeric values
     * must be passed as text.
     */
    private String roleLevel;
    private int vip;
    private String moneyNum;
    /**
     * A long kept exactly as set; nothing in this class fixes its unit or checks its range.
     */
    private long roleCreateTime;
    /**
     * The guild fields are independent Strings, and nothing here requires any of them, so a role
     * with no guild can leave all four null.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int power;
    private String profession;
    /**
     * professionid, professionroleid and guildroleid are ints, so an id that was never set reads
     * as 0 rather than null.
     */
    private int professionid;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private int guildroleid;
    private String guildrolename;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    @Override
    public String toString() {
        // Every field is concatenated directly, so nulls appear as the text null. Example: a new
        // object prints PelroVioRoleInfo{dataType=0, serverID=null, serverName=null, ...}, with
        // every numeric field at 0.
        return "PelroVioRoleInfo{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vip=" + vip + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime
                + ", guildId=" + guildId + ", guildName=" + guildName + ", guildLevel=" + guildLevel
                + ", guildLeader=" + guildLeader + ", power=" + power + ", profession=" + profession
                + ", professionid=" + professionid + ", gender=" + gender
                + ", professionroleid=" + professionroleid + ", professionrolename=" + professionrolename
                + ", guildroleid=" + guildroleid + ", guildrolename=" + guildrolename + "}";
    }
}
