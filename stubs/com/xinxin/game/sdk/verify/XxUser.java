/*
 * Stand-in for the channel SDK's signed-in user (com.xinxin channel sign-in and payment SDK).
 */
package com.xinxin.game.sdk.verify;

public class XxUser {
    private final boolean suc;
    private final int userID;
    private final String username;
    private final String token;

    public XxUser(boolean suc, int userID, String username, String token) {
        this.suc = suc;
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XxUser{suc=" + suc + ", userID=" + userID + ", username=" + username + "}";
    }
}
