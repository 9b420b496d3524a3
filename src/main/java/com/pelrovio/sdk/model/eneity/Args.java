/*
 * Carries the channel token, user id and user name for login checking;
 * PelroVioGetDataImpl.checkLoginToken reads all three getters into form fields named uId, uToken
 * and uName.
 */
package com.pelrovio.sdk.model.eneity;

/**
 * 登录校验的参数：渠道的token、用户id和登录信息
 */
public class Args {
    private String uToken;
    private String uId;
    private String uName;

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
