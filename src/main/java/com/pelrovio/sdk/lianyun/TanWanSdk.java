/*
 * Adapts the XxAPI SDK to the PelroVioCenter base. thirdSdkInit fixes landscape orientation and
 * requests phone and storage permissions. Once they are granted, it registers one XxSDKCallBack
 * through initsdk. That callback drives the rest: init and logout statuses go straight to the
 * static thirdListener, while a successful XxAPI login is checked by checkTokenByServer before
 * thirdLoginSuccess, and a failed check logs XxAPI out again. Exit stores the caller's
 * OnExitListener and waits for onExitResult. Each overridden lifecycle hook calls super first and
 * then forwards to XxAPI. Most calls cast the context to Activity, so an Activity must be passed.
 */
package com.pelrovio.sdk.lianyun;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelrovio.sdk.PelroVioCenter;
import com.pelrovio.sdk.interfaces.OnExitListener;
import com.pelrovio.sdk.interfaces.OnFrameHttpResultListener;
import com.pelrovio.sdk.interfaces.OnThirdSdkListener;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;
import com.pelrovio.sdk.model.PelroVioUserInfo;
import com.pelrovio.sdk.model.eneity.Args;
import com.pelrovio.sdk.model.eneity.HttpResult;
import com.xinxin.game.sdk.XXPayParams;
import com.xinxin.game.sdk.XXUserExtraData;
import com.xinxin.game.sdk.XxSDKCallBack;
import com.xinxin.game.sdk.verify.XxUser;
import com.xinxin.gamesdk.XxAPI;
import com.xinxin.gamesdk.net.model.ExtensionBean;
import com.xinxin.gamesdk.statistics.util.Util;
import com.xinxin.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.xinxin.gamesdk.widget.XxLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TanWanSdk extends PelroVioCenter {
    public static final String TAG = "TanWanSdk";
    public static final int platfromId = 2019;
    /**
     * Filled by the first getInstance call; that first instance is returned afterwards, whatever
     * context later calls pass.
     */
    private static TanWanSdk instance;
    /**
     * Static, so every instance and the XxSDKCallBack all report to the listener last given to
     * thirdSdkInit. It must be set before XxAPI callbacks arrive, because they dereference it
     * without a null check.
     */
    public static OnThirdSdkListener thirdListener;
    /**
     * Set by thirdSdkExit and read in onExitResult; while it is null, an exit result is only
     * logged.
     */
    private OnExitListener exitListener;


    public TanWanSdk(Context ctx) {
        super(ctx);
    }

    public static TanWanSdk getInstance(Context mCtx) {
        if (instance == null) {
            instance = new TanWanSdk(mCtx);
        }
        return instance;
    }

    /**
     * 校验登陆的token和用户名
     * @param xxUser
     */
    private void checkLianyunToken(XxUser xxUser) {
        // XxAPI's token and user id go into uToken and uId. The uName field carries a login string
        // built by getXinxinLoginParam from username, token, device parameters, user id and two
        // fixed codes.
        Args args = new Args();
        args.setuToken(xxUser.getToken());
        args.setuId(""+xxUser.getUserID());
        String deviceParams = Util.getDeviceParams(mCtx);
        String xinxinLoginParam = getXinxinLoginParam("" + xxUser.getUsername(), xxUser.getToken(), deviceParams, "" + xxUser.getUserID(),"103","1011");
        Log.e("hyz","deviceid:"+deviceParams);
        args.setuName(xinxinLoginParam);
        // Shown before the request. onSuccess and onFail both close it first, so any new exit path
        // from the callback must close it as well.
        XxLoadingDialog.showDialogForLoading((Activity) mCtx, "登陆中...", false);
        checkTokenByServer(args, new OnFrameHttpResultListener() {

            @Override
            public void onSuccess(HttpResult result, int reqID) {
                Log.e("hyz", "onLoginResult: onSuccess:" + result);
                XxLoadingDialog.cancelDialogForLoading();
                // Only request id 0 with result code 0 reaches the JSON check; anything else
                // counts as a failed login. Example: code 0 with body ret 1 succeeds, while code 0
                // with ret 0 takes the sign-error branch.
                if (reqID == 0 && result.getCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        Log.e("hyz", "ret:" + jsonObject.optInt("ret"));
                        // getInt throws JSONException when ret is missing. The catch then fails
                        // the login the same way a bad ret does.
                        int ret = jsonObject.getInt("ret");
                        if (ret == 1) {
                            // 验证成功
                            String userid = (String) jsonObject.get("userID");
                            String token = (String) jsonObject.get("token");
                            String username = (String) jsonObject.get("username");
                            // The user info is built from the server's userID, token and username,
                            // not from XxAPI's values. mUserInfo is assigned before the listener
                            // hears of success.
                            PelroVioUserInfo userInfo = new PelroVioUserInfo();
                            userInfo.setUserid(userid);
                            userInfo.setUsername(username);
                            userInfo.setUsertoken(token);
                            mUserInfo = userInfo;
                            thirdListener.thirdLoginSuccess(userInfo);
                        } else {
                            // 验证失败
                            Toast.makeText(mCtx, "sign错误", Toast.LENGTH_SHORT).show();
                            // The same fail-then-logout pair ends the catch, the bad-code branch
                            // and onFail, so each failed check also asks XxAPI to log out.
                            thirdListener.thirdLoginFail();
                            thirdSdkLogout(mCtx, thirdListener);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        thirdListener.thirdLoginFail();
                        thirdSdkLogout(mCtx, thirdListener);
                    }
                } else {
                    thirdListener.thirdLoginFail();
                    thirdSdkLogout(mCtx, thirdListener);
                }
            }

            @Override
            public void onFail() {
                XxLoadingDialog.cancelDialogForLoading();
                Log.e("hyz", "onLoginResult: onFail");
                thirdListener.thirdLoginFail();
                thirdSdkLogout(mCtx, thirdListener);

            }
        });

    }

    /**
     * 初始化连运sdk
     * @param activity
     * @param bundle
     */
    private void initsdk(final Activity activity, final Bundle bundle) {
        // Registers the single XxSDKCallBack through which XxAPI reports later init, login, logout
        // and exit results. In this class it is called only from thirdSdkInit's permission
        // callback.
        XxAPI.getInstance().initSDK(activity, bundle, new XxSDKCallBack() {
            @Override
            public void onInitResult(int status) {
                Log.e(TAG, "onInitResult:" + status);
                // Status 1 is the only value taken as init success.
                if (status == 1) {
                    thirdListener.thirdInitSuccess();
                } else {
                    thirdListener.thirdInitFail();
                }
            }

            @Override
            public void onLoginResult(XxUser xxUser) {
                Log.e("hyz", "onLoginResult:" + xxUser);
                // A successful XxAPI login is not reported yet, because checkLianyunToken must
                // confirm it first. A failed one goes to the listener directly, without the logout
                // that failed checks trigger.
                if (xxUser.isSuc()) {
                    // 调用成功
                    checkLianyunToken(xxUser);
                } else {
                    // 调用失败
                    thirdListener.thirdLoginFail();
                }
            }

            @Override
            public void onPayResult(int orderStatus) {
            }

            @Override
            public void onLogoutResult(int status) {
                Log.e(TAG, "onLogoutResult:" + status);
                // Only status 8 counts as a successful logout; every other status reports a failed
                // logout.
                if (status == 8) {
                    thirdListener.thirdLogoutSuccess();
                } else {
                    thirdListener.thirdLogoutFail();
                }
            }

            @Override
            public void onExitResult(boolean exit) {
                Log.e(TAG, "onExitResult:" + exit + ";exitListener:" + exitListener);
                // The exit flag is only logged. Whenever thirdSdkExit stored a listener, onSuccess
                // is called.
                if (exitListener != null) {
                    exitListener.onSuccess();
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {


            }
        });
    }

    /**
     * Always true, unlike TanWanSdk1. Here thirdSdkExit waits on XxAPI's onExitResult instead of
     * answering at once.
     */
    @Override
    protected boolean isHasExitPage() {
        return true;
    }

    /**
     * activity 过程
     * @param mCtx
     * @param requestCode
     * @param resultCode
     * @param data
     *
     */
    @Override
    public void onActivityResult(final Context mCtx, int requestCode, int resultCode, Intent data) {
        // Like each lifecycle override below, the base class handles the event first and XxAPI
        // receives it second.
        super.onActivityResult(mCtx, requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Context mCtx,Configuration newConfig) {
        super.onConfigurationChanged(mCtx,newConfig);
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Context mCtx) {
        super.onCreate(mCtx);
        // The context is cast to Activity for onLauncherCreate, so the launching Activity must be
        // passed.
        XxAPI.getInstance().onLauncherCreate((Activity)mCtx);
    }

    @Override
    public void onDestroy(Context mCtx) {
        super.onDestroy(mCtx);
        XxAPI.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Context mCtx, Intent intent) {
        super.onNewIntent(mCtx,intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Context mCtx) {
        super.onPause(mCtx);
        XxAPI.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(Context mCtx,int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(mCtx,requestCode, permissions, grantResults);
        // This path also carries the results for the permissions that thirdSdkInit requested
        // through XxAPI.
        XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("hyz","requestCode:"+requestCode);
    }

    @Override
    public void onRestart(Context mCtx) {
        super.onRestart(mCtx);
        XxAPI.getInstance().onRestart();
    }

    @Override
    public void onResume(Context mCtx) {
        super.onResume(mCtx);
        XxAPI.getInstance().onResume();
    }
    @Override
    public void onSaveInstanceState(Context mCtx, Bundle outState) {
        super.onSaveInstanceState(mCtx,outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart(Context mCtx) {
        super.onStart(mCtx);
        XxAPI.getInstance().onStart();
    }

    @Override
    public void onStop(Context mCtx) {
        super.onStop(mCtx);
        XxAPI.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(Context mCtx,boolean hasFocus) {
        super.onWindowFocusChanged(mCtx,hasFocus);
        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 第三方sdk的退出页面
     *
     * @param mCtx
     * @param exitListener
     */
    @Override
    protected void thirdSdkExit(Context mCtx, OnExitListener exitListener) {
        Log.e("hyz","第三方sdk的退出页面");
        // Stored before exit() so onExitResult can find it; a later call replaces the earlier
        // listener.
        this.exitListener = exitListener;
        // Nothing is returned here; the answer arrives through onExitResult in initsdk's callback.
        XxAPI.getInstance().exit((Activity) mCtx);
    }

    /**
     * 初始化第三方sdk
     *
     * @param mCtx
     * @param save
     * @param listener
     */
    @Override
    public void thirdSdkInit(final Context mCtx, final Bundle save, OnThirdSdkListener listener) {
        // Set before any XxAPI call, because every callback registered later reads the static
        // thirdListener.
        thirdListener = listener;
        // Orientation is fixed to landscape before the permission request and init.
        XxAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        // initsdk runs only from hasPermission, the one adapter method overridden here.
        // thirdInitSuccess or thirdInitFail is therefore reported only after that callback, and
        // the save bundle is handed on to initSDK.
        XxAPI.getInstance().requestPermissions((Activity) mCtx, permissions, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                initsdk((Activity) mCtx, save);
            }
        });

    }

    /**
     * 第三方sdk登陆
     *
     * @param mCtx
     * @param listener
     */
    @Override
    protected void thirdSdkLogin(Context mCtx, OnThirdSdkListener listener) {
        Log.e("hyz","-----------thirdSdkLogin-------------");
        // The listener argument is not used. The outcome reaches the static thirdListener through
        // onLoginResult and checkLianyunToken.
        XxAPI.getInstance().login((Activity) mCtx);
    }

    /**
     * 第三方SDK注销
     *
     * @param context
     * @param listener
     */
    @Override
    protected void thirdSdkLogout(Context context, OnThirdSdkListener listener) {
        // Uses the inherited mCtx cast to Activity; checkLianyunToken also calls this. The outcome
        // comes back through onLogoutResult, where only status 8 is a success.
        XxAPI.getInstance().logout((Activity) mCtx);

    }

    /**
     * 第三方sdk支付
     *  @param payInfo
     * @param orderid
     * @param listener
     */
    @Override
    protected void thirdSdkPay(PelroVioPayInfo payInfo, String orderid, OnThirdSdkListener listener) {
        // Copies the game's pay info field for field into XxAPI's XXPayParams. It then opens
        // XxAPI's pay flow on the inherited context, which must be an Activity.
        XXPayParams payParams = new XXPayParams();
        payParams.setBuyNum(payInfo.getBuyNum());
        payParams.setCoinNum(payInfo.getCoinNum());
        payParams.setExtension(payInfo.getExtension());
        payParams.setPrice(payInfo.getPrice());
        payParams.setProductId(payInfo.getProductId());
        payParams.setProductName(payInfo.getProductName());
        payParams.setProductDesc(payInfo.getProductDesc());
        payParams.setRoleId(payInfo.getRoleId());
        payParams.setRoleLevel(payInfo.getRoleLevel());
        payParams.setRoleName(payInfo.getRoleName());
        payParams.setServerId(payInfo.getServerId());
        payParams.setServerName(payInfo.getServerName());
        payParams.setVip(payInfo.getVip());
        XxAPI.getInstance().pay((Activity) mCtx, payParams);
    }


    /**
     * 第三方sdk提交用户信息
     *
     * @param mCtx
     * @param gameroleinfo
     */
    @Override
    protected void thirdSdkSubmitRoleInfo(Context mCtx, PelroVioRoleInfo gameroleinfo) {
        XXUserExtraData data = new XXUserExtraData();
        // The data type is fixed at 2 for every submission; the role, guild, profession and VIP
        // fields follow one to one.
        data.setDataType(2);
        data.setServerID(gameroleinfo.getServerID());//角色所在服务器ID
        data.setServerName(gameroleinfo.getServerName());//角色所在服务器名称
        data.setRoleName(gameroleinfo.getRoleName());//角色名称
        data.setRoleLevel(gameroleinfo.getRoleLevel());//角色等级
        data.setRoleID(gameroleinfo.getRoleID());//角色ID
        data.setMoneyNum(gameroleinfo.getMoneyNum());
        data.setRoleCreateTime(gameroleinfo.getRoleCreateTime());//角色创建时间
        data.setGuildId(gameroleinfo.getGuildId());
        data.setGuildName(gameroleinfo.getGuildName());
        data.setGuildLevel(gameroleinfo.getGuildLevel());
        data.setGuildLeader(gameroleinfo.getGuildLeader());
        data.setPower(gameroleinfo.getPower());
        data.setProfessionid(gameroleinfo.getProfessionid());
        data.setProfession(gameroleinfo.getProfession());
        data.setGender(gameroleinfo.getGender());
        data.setProfessionroleid(gameroleinfo.getProfessionroleid());
        data.setProfessionrolename(gameroleinfo.getProfessionrolename());
        data.setVip(gameroleinfo.getVip());
        data.setGuildroleid(gameroleinfo.getGuildroleid());
        data.setGuildrolename(gameroleinfo.getGuildrolename());
        Log.e("hyz","gameroleinfo:"+data);
        // Sent through XxAPI with the mCtx parameter cast to Activity.
        XxAPI.getInstance().submitExtendData((Activity) mCtx, data);
    }
}
