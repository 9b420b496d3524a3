/*
 * Holds the basic configuration flags and links, each stored as a String, together with a list of
 * AntiAddictionBean entries. Some getters read a field under another name: getAntiList returns
 * tips and getIsAntiAddiction returns tipsKey. The fields isNeedNameAuth, isAllowPay,
 * isShowCustomer, loginType, customerUrl and tipsKey have getters but no setter in this class.
 */
package com.lorriria.sdk.bean;

import java.util.List;

/**
 *
 * 基础信息配置类
 */
public class ModoConfigBean {

    /**
     * The flags are Strings rather than booleans, so callers must compare their text, and a value
     * that was never set stays null.
     */
    private String isNeedNameAuth;//是否需要实名认证
    private String isAllowPay;//	是否允许充值
    private String isShowCustomer;//是否需要接入客服
    private String loginType;//登录注册的方式
    private String customerUrl;//	客服链接地址
    private String isShowUser;//是否显示用户中心
    private String isShowApp;//	是否在切换账号中展示应用入口按钮
    private String isForceUpdate;//是否允许强制更新
    private String versionInfo;//版本信息
    private String apkUrl;//apk下载地址
    private String versionNum;//版本号
    private String tipsKey;
    private List<AntiAddictionBean> tips;

    /**
     * Returns the tips field itself, so changes the caller makes to the list also change this
     * bean.
     */
    public List<AntiAddictionBean> getAntiList() {
        return tips;
    }


    public String getApkUrl() {
        return apkUrl;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getIsAllowPay() {
        return isAllowPay;
    }

    /**
     * In spite of its name, this returns the tipsKey field.
     */
    public String getIsAntiAddiction() {
        return tipsKey;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }


    public void setIsShowApp(String isShowApp) {
        this.isShowApp = isShowApp;
    }

    public void setIsShowUser(String isShowUser) {
        this.isShowUser = isShowUser;
    }

    public void setTips(List<AntiAddictionBean> tips) {
        this.tips = tips;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        return "ModoConfigBean{" +
                "isNeedNameAuth='" + isNeedNameAuth + '\'' +
                ", isAllowPay='" + isAllowPay + '\'' +
                ", isShowCustomer='" + isShowCustomer + '\'' +
                ", loginType='" + loginType + '\'' +
                ", customerUrl='" + customerUrl + '\'' +
                ", isShowUser='" + isShowUser + '\'' +
                ", tipsKey='" + tipsKey + '\'' +
                ", tips=" + tips +
                '}';
    }
}
