/*
 * Stand-in for the channel's sign-in and payment SDK (com.xinxin): init, permissions, a guest
 * channel account kept per install whose token is signed over its user id (the channel server
 * stand-in, localserver.ChannelRoutes, checks the signature), logout, a billing step that answers
 * unpaid, the channel's exit page and the role report. Answers come on the main thread, as the
 * SDK's own would.
 */
package com.xinxin.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xinxin.game.sdk.XXPayParams;
import com.xinxin.game.sdk.XXUserExtraData;
import com.xinxin.game.sdk.XxSDKCallBack;
import com.xinxin.game.sdk.verify.XxUser;
import com.xinxin.gamesdk.net.utilss.MD5;
import com.xinxin.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.xinxin.gamesdk.widget.XxLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XxAPI {
    private static final String TAG = "XxAPI";
    /** The key the channel signs its login tokens with; its server checks them with the same key. */
    public static final String TOKEN_KEY = "xx_channel_token_key";
    public static final int INIT_SUCCESS = 1;
    public static final int LOGOUT_SUCCESS = 8;
    public static final int PAY_UNPAID = 0;
    private static final int REQUEST_PERMISSIONS = 0x5858;
    private static XxAPI instance;

    private XxSDKCallBack callBack;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private XxPermissionCallbackAdapter permissionCallback;
    private XxUser user;
    private String nextToken;
    private AlertDialog exitDialog;
    private XXPayParams lastPayParams;
    private XXUserExtraData lastExtendData;

    public static XxAPI getInstance() {
        if (instance == null) {
            instance = new XxAPI();
        }
        return instance;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, final XxSDKCallBack callBack) {
        this.callBack = callBack;
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientation);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onInitResult(INIT_SUCCESS);
            }
        });
    }

    /** Answers hasPermission at once when all are granted, otherwise after the player grants them. */
    public void requestPermissions(Activity activity, String[] permissions, XxPermissionCallbackAdapter callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionCallback = null;
            callback.hasPermission();
            return;
        }
        permissionCallback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        XxPermissionCallbackAdapter callback = permissionCallback;
        permissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "permission denied, the channel stays uninitialised");
                return;
            }
        }
        callback.hasPermission();
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Signs in the install's channel account, made on the first sign-in. */
    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("xx_account", Context.MODE_PRIVATE);
        int userId = sp.getInt("user_id", 0);
        if (userId == 0) {
            userId = 100000 + new Random().nextInt(900000);
            sp.edit().putInt("user_id", userId).apply();
        }
        String token = nextToken != null ? nextToken : MD5.getMD5String(TOKEN_KEY + userId);
        nextToken = null;
        user = new XxUser(true, userId, "xx" + userId, token);
        final XxUser signedIn = user;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoginResult(signedIn);
            }
        });
    }

    /** For a test: the next sign-in hands out this token in place of the signed one. */
    public void setNextToken(String token) {
        nextToken = token;
    }

    public void logout(Activity activity) {
        user = null;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLogoutResult(LOGOUT_SUCCESS);
            }
        });
    }

    /** The stand-in bills nothing: every payment answers unpaid. */
    public void pay(Activity activity, XXPayParams params) {
        lastPayParams = params;
        Log.d(TAG, "pay for " + (user == null ? "nobody" : user.getUsername()) + ": " + params);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(PAY_UNPAID);
            }
        });
    }

    public XXPayParams getLastPayParams() {
        return lastPayParams;
    }

    /** The channel's exit page: leaving reports back, staying only closes the page. */
    public void exit(Activity activity) {
        exitDialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onExitResult(true);
                    }
                })
                .setNegativeButton("继续游戏", null)
                .setCancelable(false)
                .create();
        exitDialog.show();
    }

    public void submitExtendData(Activity activity, XXUserExtraData data) {
        lastExtendData = data;
        Log.d(TAG, "role report: " + data);
    }

    public XXUserExtraData getLastExtendData() {
        return lastExtendData;
    }

    public void onLauncherCreate(Activity activity) {
        Log.d(TAG, "launcher created: " + activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + "," + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    /** The activity is going: close the pages the SDK shows on it. */
    public void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        XxLoadingDialog.cancelDialogForLoading();
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
