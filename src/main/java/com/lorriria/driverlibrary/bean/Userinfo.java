/*
 * Holds a login result's uid and state, which loginSuccess copies into the login reply sent to the
 * game.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 登录用户信息
 */
public class Userinfo {
    private String state;
    private String uid;

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
