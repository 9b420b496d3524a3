/*
 * Stand-in for the channel SDK's callback (com.xinxin channel sign-in and payment SDK): the
 * answers XxAPI gives to init, login, pay, logout and exit.
 */
package com.xinxin.game.sdk;

import com.xinxin.game.sdk.verify.XxUser;
import com.xinxin.gamesdk.net.model.ExtensionBean;

public interface XxSDKCallBack {

    void onInitResult(int status);

    void onLoginResult(XxUser user);

    void onPayResult(int orderStatus);

    void onLogoutResult(int status);

    void onExitResult(boolean exit);

    void onExtension(ExtensionBean extensionBean);
}
