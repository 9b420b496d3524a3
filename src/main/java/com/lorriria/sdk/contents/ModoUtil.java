/*
 * Holds the SDK's process-wide static state and exposes it through static entry points. init
 * stores the appid and creates the presenter. When the server config arrives, init fills the
 * feature flags and URLs that gate the name-auth, anti-addiction, customer-service and
 * floating-window screens. login restores a cached user and token from local storage, or opens the
 * login screen when no user is cached or an account switch is pending. The pay and user-center
 * methods build query strings from the appid, token and clid held here, against the release or
 * test base URL chosen by the debug flag.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.presenter.ModoInitPresenter;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.widget.WindowUtil;

import java.util.List;

public class ModoUtil {
    private static final String TAG = ModoUtil.class.getSimpleName();
    private static String mAppid;
    /**
     * Sent as the clid parameter in every URL and presenter call built here; it stays 1 unless
     * setClid changes it.
     */
    private static int clid = 1;
    private static boolean isDebug = false;
    public static final String LOCAL_USER = "local_user";
    private static String token;
    public static ModoMainActivity.ModoLoginCallback modoLoginCallback;
    public static final int WINDOW_PERMISON_RESULT_CODE = 21;
    /**
     * This field and the config fields below it are set only by init's success callback, so they
     * stay false or null until the config has arrived.
     */
    private static boolean mIsShowApp;
    private static boolean isInitSuccess = false;

    public static List<AntiAddictionBean> antiList;
    private static boolean mIsNeedNameAuth;
    private static boolean mIsShowCustomer;
    private static String customerUrl;
    private static String loginType;
    private static String apkUrl;
    private static String versionInfo;
    private static String versionNum;
    private static WindowUtil windowUtil;
    private static boolean mIsShowUser;
    private static boolean isForceUpdate;
    private static ModoInitPresenter mModoInitPresenter;

    public static boolean isAntiAddiction = false;
    private static boolean isAllowPay;

    /**
     * The auth screen opens only when the user is not name-authenticated and the config asks for
     * it. In every other case nothing happens and callBack is never invoked.
     */
    public static void authen(Context context, ModoUserinfo dto, String cancelTips, ModoAuthActivity.ModoAuthCallback callBack) {
        if (dto.getIsNameAuth() == ModoContents.NAME_AUTH_NONE && getIsNeedNameAuth()) {
            ModoAuthActivity.open(context, cancelTips, callBack);
        }
    }

    public static String getAppid() {
        return mAppid;
    }

    public static void setIsDebug(boolean isDebug) {
        ModoUtil.isDebug = isDebug;
    }

    /**
     * The flag is read on every call, so calling setIsDebug changes every URL built after it,
     * including the pay and user-center URLs.
     */
    public static String getBaseUrl() {
        return isDebug ? ModoContents.TEXT_BASE_URL : ModoContents.BASE_URL;
    }

    public static int getClid() {
        return clid;
    }

    public static void setClid(int clid) {
        ModoUtil.clid = clid;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ModoUtil.token = token;
    }

    /**
     * Answers from the cache without a network call. If no user JSON is stored, or isSwitchAccount
     * is "1", the login screen opens. Otherwise the cached user's token becomes the current token
     * and the user goes to callBack.
     */
    public static void login(Context context, ModoMainActivity.ModoLoginCallback callBack) {
        String userinfoJson = SPUtil.getInstance(context).getString(LOCAL_USER);
        String isSwitchAccount = SPUtil.getInstance(context).getString("isSwitchAccount");
        ModoUserinfo dtoJson = JSON.parseObject(userinfoJson, ModoUserinfo.class);
        if (TextUtils.isEmpty(userinfoJson) || isSwitchAccount.equals("1")) {
            // The flag is reset before the screen opens, so one switch request forces exactly one
            // login screen; the next call with a cached user returns that user directly.
            SPUtil.getInstance(context).putString("isSwitchAccount", "0");
            ModoMainActivity.login(context, "未登录", callBack);
        } else {
            // With a null callback nothing happens at all, not even setToken.
            if (callBack != null) {
                setToken(dtoJson.getToken());
                callBack.success(dtoJson);
            }
        }
    }

    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback callBack) {
        modoLoginCallback = callBack;
    }

    public static ModoMainActivity.ModoLoginCallback getSwithCallback() {
        return modoLoginCallback;
    }

    public static void setFacebook(Context context) {
    }

    public static void setWeixin(Context context, String wxAppId, String wxAppSecret) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static List<AntiAddictionBean> getAntiList() {
        return antiList;
    }

    public static void showAntiAddiction(Context context, int examineType) {
        // Does nothing unless the config turned on anti-addiction.
        if (isAntiAddiction) {
            ModoAntiAddictionActivity.open(context, examineType);
        }
    }

    public static boolean getIsShowApp() {
        return mIsShowApp;
    }

    public static boolean getIsNeedNameAuth() {
        return mIsNeedNameAuth;
    }

    public static void showConversation(Context context, String data) {
        // Does nothing until init has stored a non-empty customer URL. data is appended
        // unencoded as the data parameter.
        if (!TextUtils.isEmpty(customerUrl)) {
            ModoConversationWebviewActivity.open(context, customerUrl + "?data=" + data);
        }
    }

    public static boolean isShowCustomer() {
        return mIsShowCustomer;
    }

    public static boolean isIsInitSuccess() {
        return isInitSuccess;
    }

    // loginType holds a JSON array of ints from the server config
    public static int[] getLoginType() {
        // Returns null until init has stored a non-empty value. A value such as "[1,3]" parses to
        // {1, 3}.
        if (TextUtils.isEmpty(loginType)) {
            return null;
        }
        int[] types = new Gson().fromJson(loginType, int[].class);
        LogUtil.i("TAG", "sd");
        return types;
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getVersionInfo() {
        return versionInfo;
    }

    public static String getVersionNum() {
        return versionNum;
    }


    /**
     * Joins the raw arguments into a query string without URL encoding. debugingMsg is appended as
     * it is, so any extra parameters in it need their own leading "&". The token and clid come
     * from the current state, so the token is the one set by login or setToken.
     */
    public static void modoPay(Context context, String orderNumber, String openid, String appid, String commodityName,
                               String amount, String notifyUrl, String sign, String timestamp, String attach,
                               String debugingMsg, PayCallback callback) {
        String params = "cpOrderId=" + orderNumber
                + "&openid=" + openid
                + "&appid=" + appid
                + "&orderName=" + commodityName
                + "&orderAmount=" + amount
                + "&notifyUrl=" + notifyUrl
                + "&signature=" + sign
                + "&timestamp=" + timestamp
                + "&productId=" + attach
                + "&token=" + getToken()
                + "&clid=" + getClid()
                + "&pkVersion=v1.0.2"
                + "&platform=Android"
                + "&area=1"
                + debugingMsg;
        ModoPayWebView.open(context, getBaseUrl() + "pay/init?" + params, callback);
    }


    /**
     * Does nothing unless the config enables the user window. On API 23 and later, if the overlay
     * permission is missing, this call only opens the permission settings with request code 21 and
     * creates no window. The window is built once and then reused.
     */
    public static void showWindowAndQueryPermission(Activity activity) {
        if (!mIsShowUser) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), WINDOW_PERMISON_RESULT_CODE);
            } else {
                if (windowUtil == null) {
                    windowUtil = new WindowUtil(activity);
                }
            }
        } else {
            if (windowUtil == null) {
                windowUtil = new WindowUtil(activity);
            }
        }
    }

    public static WindowUtil getWindowUtil() {
        return windowUtil;
    }

    public static void setWindowUtil(WindowUtil windowUtil) {
        ModoUtil.windowUtil = windowUtil;
    }

    public static boolean isIsForceUpdate() {
        return isForceUpdate;
    }

    /**
     * Opens the user center with the current appid, token and clid; a null token or appid is
     * written into the URL as the text "null".
     */
    public static void showWindow(Context context) {
        ModoUserCenterWebviewActivity.open(context, ModoUtil.getBaseUrl() + "usercenter/to/page?appid="
                + ModoUtil.getAppid()
                + "&token=" + ModoUtil.getToken()
                + "&platform=Android"
                + "&clid=" + ModoUtil.getClid()
                + "&version=" + "v1.0.2"
                + "&area=1");
    }

    /**
     * Passes the lifecycle event on to the floating window only if showWindowAndQueryPermission
     * has created it.
     */
    public static void onPause() {
        if (windowUtil != null) {
            windowUtil.pause();
        }
    }

    public static void onResume() {
        if (windowUtil != null) {
            windowUtil.resume();
        }
    }

    public static boolean ismIsShowUser() {
        return mIsShowUser;
    }

    /**
     * Needs init to have run first, because the presenter is created only there and is null before
     * that.
     */
    public static void addRole(String roleAccountId, String roleAccountName) {
        mModoInitPresenter.addRole(getAppid(), roleAccountId, roleAccountName
                , getClid(), getToken());
    }

    public static void postDeviceActive(String equipmentNumber) {
        mModoInitPresenter.deviceActive(getAppid(), getClid(), equipmentNumber);
    }

    /**
     * The value is written to the private "config" preferences with apply, which saves to disk
     * asynchronously.
     */
    public static void setDevice_token(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("device_token", token);
        edit.apply();

    }

    public static String getDevice_token(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns an empty string when no token has been stored.
        return sharedPreferences.getString("device_token", "");
    }

    /**
     * The appid is stored at once, but the config arrives later through the presenter callback.
     * Each call replaces the presenter and sends a new query.
     */
    public static void init(String appid, final ModoUtil.ModoInitCallback callBack) {
        LogUtil.i(TAG, "版本号：v1.0.2");
        mAppid = appid;
        mModoInitPresenter = new ModoInitPresenter(new ModoInitPresenter.ModoConfigCallback() {
            @Override
            public void success(ModoConfigBean bean) {
                isInitSuccess = true;
                // Each flag is true only for the exact string "1"; "0", other text or null all
                // give false.
                mIsShowApp = "1".equals(bean.getIsShowApp());
                mIsShowCustomer = "1".equals(bean.getIsShowCustomer());
                mIsNeedNameAuth = "1".equals(bean.getIsNeedNameAuth());
                mIsShowUser = "1".equals(bean.getIsShowUser());
                customerUrl = bean.getCustomerUrl();
                loginType = bean.getLoginType();
                apkUrl = bean.getApkUrl();
                versionInfo = bean.getVersionInfo();
                versionNum = bean.getVersionNum();
                isForceUpdate = "1".equals(bean.getIsForceUpdate());
                isAntiAddiction = "1".equals(bean.getIsAntiAddiction());
                antiList = bean.getAntiList();
                if (callBack != null) {
                    callBack.success("modo SDK init success");
                }
            }

            @Override
            public void failed(String errorMsg) {
                // Only the success flag is reset here; the config values from an earlier
                // successful init stay in place.
                isInitSuccess = false;
                if (callBack != null) {
                    callBack.failed("modo SDK init failed:" + errorMsg);
                }
            }
        });
        mModoInitPresenter.queryConfig(appid);
    }

    /**
     * Receives the result of init; success gets a fixed message, and failed gets the presenter's
     * error text with a prefix.
     */
    public interface ModoInitCallback {
        void success(String message);

        void failed(String desc);
    }
}
