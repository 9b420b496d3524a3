/*
 * Callback the game receives for init, login, logout and pay results, each with an int code.
 */
package com.pelrovio.sdk.callback;

import com.pelrovio.sdk.model.PelroVioUserInfo;

public interface PelroVioSdkListener {

    void onInit(int code);

    void onLogin(int code, PelroVioUserInfo pelroVioUserInfo);

    void onLogout(int code);

    void onPay(int code, String orderNo);
}
