/*
 * Read-only payment request built by Gson from a pay call's data object, matching JSON keys to
 * these field names. There are no setters, so the values come only from that mapping. Number
 * fields left out of the JSON stay 0, needCallBack stays false, and missing strings stay null.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 游戏支付数据
 **/
public class PayBean {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price and ratio are returned exactly as the game sent them; this class does no unit
     * conversion or calculation with them.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String payNotifyUrl;
    private String vip;
    private String orderID;
    private String extension;
    /**
     * Read through isNeedCallBack; a JSON true or false maps here directly.
     */
    private boolean needCallBack;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getPrice() {
        return price;
    }

    public int getRatio() {
        return ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public String getVip() {
        return vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isNeedCallBack() {
        return needCallBack;
    }
}
