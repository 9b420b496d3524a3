/*
 * Carries the user data returned after a successful login. Every field is public, so callers may
 * read and write the fields directly. Only loginType, password, userId and username also have
 * setters, and the rest are read through getters. HistoryAccountAdapter shows the username of each
 * stored account.
 */
package com.lorriria.sdk.bean;

/**
 *
 * 登录成功后返回的用户信息
 */
public class ModoUserinfo {

    //用户名
    public String username;
    //密码
    public String password;
    //手机号
    public String phone;
    //用户token
    public String token;
    //是否实名认证
    public Integer isNameAuth;
    //用户头像
    public String headImgUrl;
    //用户昵称
    public String nickName;
    //登录方式
    public String loginType;
    //用户openId
    public String openId;
    //用户签名
    public String signature;
    //时间戳
    public String timestamp;
    //用户id
    public String userId;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * isNameAuth is an Integer, so it can be null, and unboxing it into an int without a check
     * would throw NullPointerException.
     */
    public Integer getIsNameAuth() {
        return isNameAuth;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * HistoryAccountAdapter reads this value to label each account row.
     */
    public String getUsername() {
        return username;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "ModoUserinfo{" +
                "nickName='" + nickName + '\'' +
                ", username='" + username + '\'' +
                ", openId='" + openId + '\'' +
                ", phone='" + phone + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", isNameAuth=" + isNameAuth +
                ", loginType='" + loginType + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
