/*
 * Stand-in for the channel SDK's permission callback (com.xinxin channel sign-in and payment SDK):
 * XxAPI.requestPermissions calls hasPermission once every asked permission is granted.
 */
package com.xinxin.gamesdk.utils.permissions.callback;

public abstract class XxPermissionCallbackAdapter {

    public abstract void hasPermission();
}
