/*
 * Holds the username, token and user id of a channel login as plain mutable fields, with no checks
 * on what is set.
 */
package com.pelrovio.sdk.model;

/**
 * 渠道登录的用户信息
 */
public class PelroVioUserInfo {
    private String username;
    private String usertoken;
    private String userid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
