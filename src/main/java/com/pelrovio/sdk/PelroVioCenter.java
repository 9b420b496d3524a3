/*
 * Base class for adapters that connect a game-facing SDK interface to a third-party SDK, which a
 * subclass supplies through the abstract thirdSdk* hooks. The public calls check static flags and
 * then call a hook, passing it the shared listener field. That listener updates the flags and
 * passes each result to the caller's PelroVioSdkListener as a numeric code. Payment first fetches
 * an order from the server and gives the returned order ID to thirdSdkPay. sdkInit must run first
 * with a non-null listener, because init, login, logout and pay all report through mSdkListener.
 */
package com.pelrovio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pelrovio.sdk.callback.PelroVioSdkListener;
import com.pelrovio.sdk.dialog.PelroVioExitDiglogFragment;
import com.pelrovio.sdk.interfaces.ISDKInterfaces;
import com.pelrovio.sdk.interfaces.OnExitListener;
import com.pelrovio.sdk.interfaces.OnFrameHttpResultListener;
import com.pelrovio.sdk.interfaces.OnThirdSdkListener;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioPlatformInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;
import com.pelrovio.sdk.model.PelroVioUserInfo;
import com.pelrovio.sdk.model.eneity.Args;
import com.pelrovio.sdk.model.eneity.HttpResult;
import com.pelrovio.sdk.util.PelroVioGetDataImpl;
import com.xinxin.gamesdk.net.utilss.MD5;
import com.xinxin.gamesdk.widget.XxLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PelroVioCenter implements ISDKInterfaces {
    public static final String TAG = "PelroVioSdk";
    /**
     * These flags and mUserInfo are static, so every instance shares them and they outlive any
     * single adapter object; only the listener callbacks and sdklogin change them.
     */
    protected static boolean isInit = false;
    protected static boolean isLogin = false;
    /**
     * True from the moment sdklogin starts a login until a login success, a login failure or a
     * logout success clears it; while it is true, further sdklogin calls are dropped.
     */
    protected static boolean isDoingLogin = false;
    protected static PelroVioUserInfo mUserInfo = new PelroVioUserInfo();
    protected Context mCtx;
    protected PelroVioSdkListener mSdkListener;
    protected Dialog mTipsDialog;
    protected PelroVioGetDataImpl iGetDateImpl;
    protected PelroVioRoleInfo sdkgameinfo;
    protected PelroVioPlatformInfo mplatformInfo;

    /**
     * The single callback passed to every hook. Each method updates the static flags before
     * forwarding, so mSdkListener's handler already sees the new state. Codes are 0 or -1 for
     * init, 0 or -2 for login, 0 or -31 for logout, and 0 or -40 for pay.
     */
    OnThirdSdkListener listener = new OnThirdSdkListener() {

        @Override
        public void thirdInitSuccess() {
            isInit = true;
            mSdkListener.onInit(0);
        }


        @Override
        public void thirdInitFail() {
            isInit = false;
            mSdkListener.onInit(-1);
        }


        @Override
        public void thirdLoginFail() {
            isLogin = false;
            isDoingLogin = false;
            mSdkListener.onLogin(-2, new PelroVioUserInfo());
        }


        @Override
        public void thirdLoginSuccess(PelroVioUserInfo result) {
            isLogin = true;
            mUserInfo = result;
            isDoingLogin = false;

            mSdkListener.onLogin(0, result);
        }


        @Override
        public void thirdLogoutFail() {
            // A failed logout leaves isLogin and isDoingLogin unchanged, so the user still counts
            // as logged in.
            mSdkListener.onLogout(-31);
        }


        @Override
        public void thirdLogoutSuccess() {
            isLogin = false;
            isDoingLogin = false;
            mSdkListener.onLogout(0);
        }


        @Override
        public void thirdPayFail() {
            // Pay results change no state, and a failure always reports an empty message.
            mSdkListener.onPay(-40, "");
        }

        @Override
        public void thirdPaySuccess(String msg) {
            mSdkListener.onPay(0, msg);
        }


    };

    public abstract void thirdSdkInit(Context ctx, Bundle savedInstanceState,
                                      OnThirdSdkListener listener);

    protected abstract void thirdSdkLogout(Context ctx,
                                           OnThirdSdkListener listener);

    protected abstract void thirdSdkLogin(Context ctx,
                                          OnThirdSdkListener listener);

    protected abstract void thirdSdkPay(PelroVioPayInfo payInfo, String orderId, OnThirdSdkListener listerner);

    protected abstract void thirdSdkExit(Context ctx, OnExitListener listener);

    protected abstract boolean isHasExitPage();

    protected abstract void thirdSdkSubmitRoleInfo(Context context, PelroVioRoleInfo roleInfo);

    /**
     * getThirdSdkVersion is called during construction, so a subclass override runs before that
     * subclass's own fields are initialized and must not depend on them.
     */
    public PelroVioCenter(Context ctx) {
        mCtx = ctx;
        iGetDateImpl = PelroVioGetDataImpl
                .getIntance(mCtx);
        Log.e(TAG, "the third sdk version is:" + getThirdSdkVersion());
    }

    public static boolean isLogin() {
        return isLogin;
    }

    @Override
    public void sdkInit(Context ctx, Bundle savedInstanceState,
                        PelroVioSdkListener listener) {

        // The context and data helper are replaced even when the listener is null. In that case
        // the method returns before storing the listener or starting the third-party init.
        mCtx = ctx;
        iGetDateImpl = PelroVioGetDataImpl
                .getIntance(mCtx);
        if (listener == null) {

            return;
        }
        mSdkListener = listener;

        thirdSdkInit(mCtx, savedInstanceState, this.listener);
    }

    @Override
    public void sdklogin(Context ctx) {
        mCtx = ctx;
        // Example: calling before the init callback has succeeded reports -1001 with an empty user
        // info. A second call while a login is still pending is only logged, and the caller gets
        // no callback for it.
        if (!isInit) {
            mSdkListener.onLogin(-1001,
                    new PelroVioUserInfo());
            return;
        }

        if (isDoingLogin) {
            Log.d("hyz", "islogin:" + isLogin() + ";isDoingLogin:" + isDoingLogin);
            return;

        }
        // Set before the hook is called, so a repeated call during the third-party login is
        // ignored; the listener clears it on either login result.
        isDoingLogin = true;

        thirdSdkLogin(mCtx, listener);
    }

    /**
     * Runs through the Activity cast, so mCtx must be an Activity; the task posted to the UI
     * thread only logs whether mTipsDialog is null.
     */
    public void showDialog(String string) {
        ((Activity) mCtx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("hyz", " mTipsDialog.show():" + (mTipsDialog == null));
            }
        });
    }

    public void hideDialog() {
        ((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Passes the result of checkLoginToken to the caller's listener unchanged; hideDialog is
     * called only on the failure path.
     */
    public void checkTokenByServer(Args mArgs,
                                   final OnFrameHttpResultListener listener) {
        showDialog("验证中");
        iGetDateImpl.checkLoginToken(mArgs, new OnFrameHttpResultListener() {

            @Override
            public void onSuccess(HttpResult result, int status) {
                listener.onSuccess(result, status);
            }

            @Override
            public void onFail() {
                hideDialog();
                listener.onFail();
            }
        });

    }

    @Override
    public void sdkExit(final Context ctx, final OnExitListener listener) {
        mCtx = ctx;
        // When the subclass reports its own exit page and init has succeeded, exit is left
        // entirely to thirdSdkExit; otherwise this class shows its own exit fragment.
        if (isHasExitPage() && isInit) {
            thirdSdkExit(ctx, listener);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
            builder.setMessage("大神，您是否确定退出？");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    thirdSdkExit(ctx, listener);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });

            AlertDialog mDialog = builder.create();
            mDialog.setCancelable(false);

            PelroVioExitDiglogFragment fragment = new PelroVioExitDiglogFragment(new PelroVioExitDiglogFragment.PelrovioExitListener() {
                @Override
                public void exitSuccess(int status) {
                    // A status of 0 from the fragment confirms the exit. If init is done, the exit
                    // goes to thirdSdkExit; if not, listener.onSuccess is called directly. Any
                    // other status does nothing here.
                    if (status == 0) {
                        if (isInit) {
                            thirdSdkExit(ctx, listener);
                        } else {
                            listener.onSuccess();
                        }
                    }

                }
            });
            // Uses the platform FragmentManager through an Activity cast, so mCtx must be an
            // Activity.
            fragment.show(((Activity) mCtx).getFragmentManager(), "");
        }
    }

    @Override
    public void sdkLogout(Context ctx) {
        mCtx = ctx;
        // Logging out with no logged-in user reports -30 and never reaches the hook.
        if (!isLogin) {

            Log.e("hyz", "sdkLogout:" + isLogin);
            mSdkListener.onLogout(-30);
            return;
        }

        thirdSdkLogout(ctx, listener);


    }

    @Override
    public void sdkPay(Context context, PelroVioPayInfo payInfo) {
        // Paying requires a login; without one it reports -1 with a message and sends no server
        // request.
        if (!isLogin) {
            mSdkListener.onPay(-1, "用户未登录");
            return;
        }

        requestOrderId(context, payInfo);
    }

    /**
     * Builds the login JSON. openid is written to both "openid" and "uid", osUserId goes into
     * "sessionid", token into "uuid", channleId into "agent_id" and sdkId into "site_id", while
     * appid and platflag are fixed. If a put throws, the exception is logged and the keys added so
     * far are returned.
     */
    public String getXinxinLoginParam(String userName, String osUserId,
                                      String token, String openid, String channleId, String sdkId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", userName);
            obj.put("openid", openid);
            obj.put("uid", openid);
            obj.put("appid", 1032);
            obj.put("sessionid", osUserId);
            obj.put("uuid", token);
            obj.put("agent_id", channleId);
            obj.put("site_id", sdkId);
            obj.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * 取得第三方SDK 版本
     */
    protected String getThirdSdkVersion() {
        // The default version string logged by the constructor; a subclass can override it.
        return "1.0.1";
    }

    @Override
    public void submitRoleInfo(Context context, PelroVioRoleInfo gameroleinfo) {
        //先保存，后上传
        this.sdkgameinfo = gameroleinfo;
        Log.e("hyz", "gameroleinfo:" + String.valueOf(gameroleinfo));
        // sdkgameinfo keeps the last role submitted, because it is assigned before the hook runs,
        // even if the hook then throws.
        thirdSdkSubmitRoleInfo(context, gameroleinfo);
        // 使用第三方接口，传递角色信息
    }

    /**
     * 请求服务器，获取订单ID，再交由第三方SDK支付
     */
    private void requestOrderId(final Context context, final PelroVioPayInfo paygameinfo) {
        // Order request parameters: fixed values, the logged-in user from mUserInfo, and the role,
        // server and product fields from paygameinfo. The caller's extension is sent as "ext" and
        // is replaced by the server's value on success.
        Map<String, String> map = new HashMap<>();
        map.put("op", "get_oi");
        map.put("time", "" + System.currentTimeMillis());
        map.put("os", "android");
        map.put("gmi", "8");
        map.put("agi", "103");
        map.put("sti", "1011");
        map.put("oiM", paygameinfo.getPrice() + "");
        map.put("uri", mUserInfo.getUserid());
        map.put("urN", mUserInfo.getUsername());
        map.put("rli", paygameinfo.getRoleId());
        map.put("rlN", paygameinfo.getRoleName());
        map.put("srvri", paygameinfo.getServerId());
        map.put("srvrN", paygameinfo.getServerName());
        map.put("ext", paygameinfo.getExtension());
        map.put("prdti", paygameinfo.getProductId());
        map.put("prdtN", paygameinfo.getProductName());
        map.put("prdtD", paygameinfo.getProductDesc());
        map.put("lyi", "3");
        map.put("lyUri", mUserInfo.getUserid());
        map.put("ratio", "");
        map.put("sign", MD5.getMD5String("YOUR_SIGN_KEY" + System.currentTimeMillis()));
        // The loading dialog needs mCtx to be an Activity; both server callbacks cancel it before
        // they report anything.
        XxLoadingDialog.showDialogForLoading((Activity) mCtx, "获取订单...", false);
        iGetDateImpl.getOrderByServer(map, new OnFrameHttpResultListener() {
            @Override
            public void onSuccess(final HttpResult result, int status) {
                XxLoadingDialog.cancelDialogForLoading();
                // Only status 0 is parsed. A reply whose ret is not 1, or that lacks data, oi,
                // extension or ntfUrl (getString then throws), is reported as -40.
                if (status == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        // Example: {"ret":1,"data":{"oi":"A1","extension":"e","ntfUrl":"n"}}
                        // stores those three values in paygameinfo and calls thirdSdkPay with
                        // "A1", and the pay result comes back through listener.
                        if (jsonObject.getInt("ret") == 1) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String orderid = dataObject.getString("oi");
                            String extension = dataObject.getString("extension");
                            String notifyUrl = dataObject.getString("ntfUrl");
                            Log.e("hyz", "payinfo:" + String.valueOf(paygameinfo));
                            paygameinfo.setExtension(extension);
                            paygameinfo.setPayNotifyUrl(notifyUrl);
                            paygameinfo.setOrderID(orderid);
                            Log.e("hyz", "payinfo1:" + paygameinfo);

                            thirdSdkPay(paygameinfo, paygameinfo.getOrderID(), listener);
                        } else {
                            mSdkListener.onPay(-40, "获取订单失败");
                        }

                        Log.e("hyz", "获取到后端订单信息：" + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSdkListener.onPay(-40, "获取订单失败");
                    }
                }

            }

            @Override
            public void onFail() {
                XxLoadingDialog.cancelDialogForLoading();
                mSdkListener.onPay(-40, "获取订单失败");
            }
        });

    }

    /**
     * This class ignores the orientation; PelroVioSdk forwards its orientation constants here.
     */
    @Override
    public void setScreenOrientation(int orientation) {

    }

    /**
     * 以下生命周期交由子类具体实现
     */
    @Override
    public void onCreate(Context mActivity) {

    }

    @Override
    public void onStart(Context mActivity) {

    }

    @Override
    public void onRestart(Context mActivity) {

    }

    @Override
    public void onResume(Context mActivity) {

    }

    @Override
    public void onPause(Context mActivity) {

    }

    @Override
    public void onStop(Context mActivity) {

    }

    @Override
    public void onDestroy(Context mActivity) {

    }

    @Override
    public void onNewIntent(Context mActivity, Intent intent) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Context mActivity, Bundle outState) {

    }

    @Override
    public void onWindowFocusChanged(Context mActivity, boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Context mActivity, Configuration newConfig) {

    }

}
