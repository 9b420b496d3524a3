/*
 * Completes every step at once, without an outside SDK. Init reports success immediately, and
 * login reports success with a fixed user. Logout shows a toast, pay succeeds with the order id it
 * is given, role info is shown as a toast, and exit succeeds straight away. Init and login report
 * to the static thirdListener, so thirdSdkInit must run before thirdSdkLogin.
 */
package com.pelrovio.sdk.lianyun;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelrovio.sdk.PelroVioCenter;
import com.pelrovio.sdk.interfaces.OnExitListener;
import com.pelrovio.sdk.interfaces.OnThirdSdkListener;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;
import com.pelrovio.sdk.model.PelroVioUserInfo;

public class TanWanSdk1 extends PelroVioCenter {
    private static TanWanSdk1 instance;
    public static final String TAG = "TanWanSdk";
    public static final String GET_ORDER_URL = "";
    public static final String CHECK_LOGIN_URL = "";
    /**
     * Set in thirdSdkInit and used only by init and login; logout and pay answer the listener
     * passed to them.
     */
    public static OnThirdSdkListener thirdListener;

    public TanWanSdk1(Context ctx) {
        super(ctx);
    }

    public static TanWanSdk1 getInstance(Context mCtx) {
        if (instance == null) {
            instance = new TanWanSdk1(mCtx);
        }
        return instance;
    }

    // 直接使用支付信息中的订单号
    protected void getOrderIdFormServer(final PelroVioPayInfo info, final OnThirdSdkListener listener) {
        // No server request is made: the order id already in the pay info goes to thirdSdkPay,
        // which reports it back as paid.
        thirdSdkPay(info,info.getOrderID(),listener);


    }

    /**
     * False here; thirdSdkExit reports success without showing any page.
     */
    @Override
    protected boolean isHasExitPage() {
        return false;
    }

    @Override
    protected void thirdSdkExit(Context mCtx, OnExitListener exitListener) {
        // Calls onSuccess directly, so exitListener must be non-null.
        exitListener.onSuccess();
    }

    @Override
    public void thirdSdkInit(Context mCtx, Bundle save, OnThirdSdkListener listener) {
        thirdListener=listener;
        Log.e("hyz","-------thirdSdkInit 来到这里-----------");
        thirdListener.thirdInitSuccess();
    }

    /**
     * 第三方sdk登陆
     *
     * @param mCtx
     * @param listener
     */
    @Override
    protected void thirdSdkLogin(Context mCtx, OnThirdSdkListener listener) {
        PelroVioUserInfo userInfo = new PelroVioUserInfo();
        userInfo.setUsername("test");
        userInfo.setUsertoken("YOUR_USER_TOKEN");
        userInfo.setUserid("171");
        // mUserInfo is assigned before thirdLoginSuccess, as in TanWanSdk.
        mUserInfo=userInfo;
        thirdListener.thirdLoginSuccess(userInfo);
    }

    @Override
    protected void thirdSdkLogout(Context context, OnThirdSdkListener listener) {
        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
        listener.thirdLogoutSuccess();
    }

    @Override
    protected void thirdSdkPay(PelroVioPayInfo info, String orderid, OnThirdSdkListener listener) {
        listener.thirdPaySuccess(orderid);
    }

    @Override
    protected void thirdSdkSubmitRoleInfo(Context context, PelroVioRoleInfo info) {
        Toast.makeText(context, info.toString()+"", Toast.LENGTH_SHORT).show();
    }

}
