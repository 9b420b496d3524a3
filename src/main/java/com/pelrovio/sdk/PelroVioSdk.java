/*
 * A static facade the game calls. It is a lazily created singleton whose init gets the concrete
 * adapter from TanWanSdk.getInstance and stores it in the static thirdSdk field. Login, logout,
 * pay, exit and role submission forward directly to that adapter, so they must come after a
 * successful init. Lifecycle callbacks are forwarded only when checkIsInit finds both the instance
 * and the adapter set; otherwise they are logged and dropped.
 */
package com.pelrovio.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.pelrovio.sdk.callback.PelroVioSdkListener;
import com.pelrovio.sdk.interfaces.ISDKInterfaces;
import com.pelrovio.sdk.interfaces.OnExitListener;
import com.pelrovio.sdk.lianyun.TanWanSdk;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;
import com.pelrovio.sdk.util.Constants;

import java.lang.reflect.Constructor;

public class PelroVioSdk {

    /**
     * Values for setScreenOrientation, which passes them to the adapter unchanged.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    public static final int SCREEN_ORIENTATION_AUTO = 2;

    public static final String TAG = "PelroVioSdk";

    /**
     * All state is static, so every PelroVioSdk object, including one made outside getInstance,
     * shares a single adapter, context and listener.
     */
    protected static PelroVioSdk instance;
    protected static ISDKInterfaces thirdSdk;
    protected static Context mContext;
    private static PelroVioSdkListener mCallbacklistener;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static PelroVioSdk getInstance() {
        if (instance == null) {
            instance = new PelroVioSdk();
        }

        return instance;
    }

    public void init(Context _context, Bundle savedInstanceState,
                     PelroVioSdkListener _listener) {
        // mContext and mCallbacklistener are stored before they are checked. If either is null,
        // init logs an error and returns without calling any callback.
        mContext = _context;
        //开始初始化
        Constants.SetDemo(mContext);
        mCallbacklistener = _listener;
        if (mContext == null || mCallbacklistener == null) {
            Log.e(TAG, "初始化参数错误");
            return;
        }

        // On API 23 and above, a missing READ_PHONE_STATE grant is only logged; no permission
        // request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0动态权限管理
            if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("hyz", "-----动态申请权限--不在获取----");
            }
        }

        thirdSdk = TanWanSdk.getInstance(mContext);

        // If the adapter lookup returned null, a PelroVioSdk is built by reflection; if that
        // throws, onInit(-1) is reported. Building it does not assign thirdSdk, so the check below
        // decides whether init goes on.
        if (thirdSdk == null) {
            try {
                Class<?> openClazz = Class.forName("com.pelrovio.sdk.PelroVioSdk");
                Constructor<?> ctor = openClazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                ctor.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                mCallbacklistener.onInit(-1);
                Log.d(TAG, "Exception in init XXwanManager = " + e.getMessage());
            }

        }

        // With no adapter, init throws NullPointerException instead of forwarding.
        if (thirdSdk == null) {
            throw new NullPointerException("未初始化。。。。");
        }
        // The adapter gets the caller's listener, and its init result arrives through that
        // listener.
        thirdSdk.sdkInit(mContext, savedInstanceState, _listener);

    }

    /**
     * Unlike the lifecycle methods, these calls skip checkIsInit, so calling them before init
     * throws NullPointerException.
     */
    public void login(Context ctx) {
        thirdSdk.sdklogin(ctx);
    }

    public void logout(Context ctx) {
        thirdSdk.sdkLogout(ctx);
    }

    public void pay(Context ctx, PelroVioPayInfo payInfo) {
        thirdSdk.sdkPay(ctx, payInfo);
    }

    /**
     * 退出
     */
    public void exit(Context ctx, OnExitListener listener) {
        thirdSdk.sdkExit(ctx, listener);
    }

    public void submitRoleInfo(Context ctx, PelroVioRoleInfo paramRoleInfo) {
        thirdSdk.submitRoleInfo(ctx, paramRoleInfo);
    }

    /**
     * 以下所有生命周期方法交给相应第三方SDK实现
     */
    public void onCreate(Context mActivity) {
        if (checkIsInit()) thirdSdk.onCreate(mActivity);
    }

    public void onStart(Context mActivity) {
        if (checkIsInit()) thirdSdk.onStart(mActivity);
    }

    public void onRestart(Context mActivity) {
        if (checkIsInit()) thirdSdk.onRestart(mActivity);
    }

    public void onResume(Context mActivity) {
        if (checkIsInit()) thirdSdk.onResume(mActivity);
    }

    public void onPause(Context mActivity) {
        if (checkIsInit()) thirdSdk.onPause(mActivity);
    }

    public void onStop(Context mActivity) {
        if (checkIsInit()) thirdSdk.onStop(mActivity);
    }

    public void onDestroy(Context mActivity) {
        if (checkIsInit()) thirdSdk.onDestroy(mActivity);
    }

    public void onNewIntent(Context mActivity, Intent intent) {
        if (checkIsInit()) thirdSdk.onNewIntent(mActivity, intent);
    }

    public void onActivityResult(Context mActivity, int requestCode, int resultCode, Intent data) {
        if (checkIsInit())
            thirdSdk.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Context mActivity, int requestCode, String[] permissions, int[] grantResults) {
        if (checkIsInit()) {
            thirdSdk.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Context mActivity, Bundle outState) {
        if (checkIsInit()) thirdSdk.onSaveInstanceState(mActivity, outState);
    }

    public void onWindowFocusChanged(Context mActivity, boolean hasFocus) {
        if (checkIsInit()) thirdSdk.onWindowFocusChanged(mActivity, hasFocus);
    }

    public void onConfigurationChanged(Context mActivity, Configuration newConfig) {
        if (checkIsInit()) thirdSdk.onConfigurationChanged(mActivity, newConfig);
    }


    /**
     * 设置横竖屏
     */
    public void setScreenOrientation(int orientation) {
        // Ignored without logging before init, unlike the lifecycle methods that go through
        // checkIsInit.
        if (instance == null || thirdSdk == null) {
            return;
        }

        thirdSdk.setScreenOrientation(orientation);
    }


    /**
     * 检测初始化
     */
    private boolean checkIsInit() {
        // Gate for every lifecycle forward: it logs an error and returns false until both the
        // singleton and the adapter exist.
        if (instance == null || thirdSdk == null) {
            Log.e(TAG, "未实例化！");
            return false;
        }

        return true;
    }
}
