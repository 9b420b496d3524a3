/*
 * Holds the Google payment setup data: a list of product id strings and a public key string, both
 * set and read through plain accessors.
 */
package com.lorriria.sdk.bean;

import java.util.List;

/**
 *
 * Google支付初始化信息
 */
public class GoogleInitModel {

    private List<String> itemList;//商品id数组列表
    private String publicKey;//公钥

    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
