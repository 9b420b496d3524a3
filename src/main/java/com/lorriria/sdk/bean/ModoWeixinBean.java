/*
 * Holds a user's WeChat profile as five Strings (gender, avatar url, nickname, openid and
 * unionId), each with a plain getter and setter.
 */
package com.lorriria.sdk.bean;

/**
 *
 * 微信信息
 */
public class ModoWeixinBean {

    private String gender;//	性别
    private String headUrl;//头像地址
    private String nickname;//昵称
    /**
     * openid and unionId are stored as given with no checks, so either may be null or empty.
     */
    private String openid;//openid
    private String unionId;//unionid

    public String getGender() {
        return gender;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        return "ModoWeixinBean{" +
                "gender='" + gender + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openid='" + openid + '\'' +
                ", unionId='" + unionId + '\'' +
                '}';
    }
}
