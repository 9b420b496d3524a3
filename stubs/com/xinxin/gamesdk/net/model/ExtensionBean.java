/*
 * Stand-in for the channel SDK's extension message (com.xinxin channel sign-in and payment SDK),
 * the type of XxSDKCallBack.onExtension; the stand-in sends none.
 */
package com.xinxin.gamesdk.net.model;

public class ExtensionBean {
}
