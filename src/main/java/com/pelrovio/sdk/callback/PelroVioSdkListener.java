package com.pelrovio.sdk.callback;

import com.pelrovio.sdk.model.PelroVioUserInfo;

public interface PelroVioSdkListener {

    void onInit(int param);

    void onLogin(int param, PelroVioUserInfo pelroVioUserInfo);

    void onLogout(int param);

    void onPay(int param, String orderNo);
}
