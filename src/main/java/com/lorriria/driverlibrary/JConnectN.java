/*
 * Bridges the Egret game script and native Android code, exchanging JSON messages of func,
 * callbackId and data over two named engine interfaces. A game call arrives on the engine
 * interface and is moved to the UI thread. receive parses it and hands it to a JConnectNCallback
 * method; a few calls also drive MainView and the loading overlay. The host answers through the
 * public reply methods, which all go through send and echo the answered call's func and
 * callbackId. Before the engine exists, getSdkDataSuc either loads the game URL directly or
 * preloads a zip bundle first, and getSdkDataFail puts a retry prompt on the loading screen.
 * setJCNCallback and setExternalInterface must run before any message is received or sent, because
 * receive and send dereference those fields.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.DoyuRoleInfoReport;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.NativeConfig;
import com.lorriria.driverlibrary.bean.PayBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.util.LogUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * 游戏与原生之间的桥。
 * <p>
 * 游戏调用原生：引擎接口 {@link #GAME_TO_NATIVE}，消息 {"func":"login","callbackId":3,"data":{...}}；
 * 原生回答游戏：引擎接口 {@link #NATIVE_TO_GAME}，消息 {"func":"login","callbackId":3,"data":{...}}，
 * func 与 callbackId 取自所回答的那条调用（没有对应调用时 callbackId 为 0）。
 * <p>
 * 游戏的 func 与 data 字段：init；jsReady；login；certification；pay（data 即 PayBean）；
 * roleReport（data 即 DoyuRoleInfoReport）；accountCreate{uid}；accountLogin；
 * roleCreate{serverId,serverName,roleName,roleId}；roleLevelUp{serverId,serverName,roleId}；
 * roleLogin{serverId,serverName,roleName,roleId,roleLevel}；loginSuc；loginFail{code}；
 * progress{before,later,progress,msg}；closeLoading；exitGame；modoExitApp；jsError{msg}；
 * playVideo{id,sn}；playVideoErr{errorCode,msg}；share{shareType,sharePic}；
 * sdk2Adjust、showConversation（整个 data 原样交出）；reloadGame。
 * 原生的回答：init{url}；login{uid,state}；certification{result}；
 * jsReady{version,platform,versionCode,sysLanguage,gameLanguage,driverVersion}。
 * 读不懂的消息（不是 JSON、缺 func、未知 func、字段类型不对）交给 onError。
 */
public class JConnectN {
    private static final String TAG = "JConnectN";
    /** 游戏调用原生的接口名 */
    public static final String GAME_TO_NATIVE = "sendToNative";
    /** 原生回答游戏的接口名 */
    public static final String NATIVE_TO_GAME = "sendToJS";

    private Activity mActivity;
    private MainView mMainView;
    private JConnectNCallback mCallback;
    /**
     * Separate loading overlay; closeLoading hides it in addition to MainView's own widgets, so it
     * must be set before the game sends closeLoading.
     */
    private RelativeLayout mLoadingView;
    /**
     * Set by setExternalInterface; every reply is written through it.
     */
    private EgretNativeAndroid mNativeAndroid;
    private Gson mGson = new Gson();
    // 原生是否已初始化，未初始化时游戏的 init 先等着
    private boolean isInit = false;
    /**
     * Holds at most one early init call: a second init arriving before setInit(true) replaces the
     * first, so only the latest is answered.
     */
    private ConnectionBean mWaitInit;
    // 是否有外部存储器写权限
    private boolean isHaveWriteExtPermisson = false;

    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
    }

    public void setJCNCallback(JConnectNCallback callback) {
        mCallback = callback;
    }

    public void setLoadingView(RelativeLayout loadingView) {
        mLoadingView = loadingView;
    }

    /**
     * Only read by getSdkDataSuc: without write permission, zip mode falls back to loading the URL
     * directly.
     */
    public void setHaveWriteExtPermisson(boolean haveWriteExtPermisson) {
        isHaveWriteExtPermisson = haveWriteExtPermisson;
    }

    /**
     * 原生初始化完成后，先前等着的 init 交给回调
     */
    public void setInit(boolean init) {
        isInit = init;
        // Passing false only resets the flag, so later init calls are parked again; a parked call
        // is released on the next true.
        if (isInit && mWaitInit != null) {
            // The slot is cleared before the callback runs, so the same parked call cannot be
            // handed over twice even if the callback calls setInit(true) again.
            ConnectionBean conn = mWaitInit;
            mWaitInit = null;
            mCallback.init(conn);
        }
    }

    /**
     * 在引擎上注册游戏调用原生的接口
     */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        mNativeAndroid = nativeAndroid;
        // receive updates views and calls the host, so each message is posted with runOnUiThread
        // whatever thread the engine calls from.
        mNativeAndroid.setExternalInterface(GAME_TO_NATIVE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        });
    }

    /**
     * 配置已取得：zip 模式且可写存储时先下载资源包，再启动引擎
     */
    public void getSdkDataSuc(final InitBean initBean) {
        // Preload runs only when all three hold: configUrl present, mode exactly "zip", and write
        // permission granted; a null configUrl or any other mode, such as "url", goes straight to
        // the direct path.
        if (initBean.configUrl != null && "zip".equals(initBean.configUrl.mode) && isHaveWriteExtPermisson) {
            new PreloadUtil(mActivity).preloadGame(initBean.configUrl.zipUrl, initBean.url,
                    new PreloadUtil.PreloadCallback() {
                        @Override
                        public void downloadFinish(final boolean isSuccess, final String errMsg,
                                                   final String indexHtml) {
                            // 下载完成的回调来自下载线程
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSuccess) {
                                        // The page is taken from beside the configured URL: url
                                        // "a/b/index.html" with indexHtml "x.html" gives
                                        // "a/b/x.html"; a url with no '/' gives lastIndexOf -1, an
                                        // empty dir, and indexHtml alone.
                                        String dir = initBean.url.substring(0, initBean.url.lastIndexOf('/') + 1);
                                        mCallback.initEngine(initBean.nativeConfig, dir + indexHtml);
                                    } else {
                                        LogUtil.e(TAG, "zip下载失败：" + errMsg);
                                        // A failed download reuses the config-failure path, so
                                        // tapping the retry prompt requests the config again
                                        // rather than retrying only the download.
                                        getSdkDataFail(mActivity.getString(R.string.driver_zip_fail));
                                    }
                                }
                            });
                        }
                    });
            // Without this return the engine would also be started with the remote URL while the
            // preload runs.
            return;
        }
        mCallback.initEngine(initBean.nativeConfig, initBean.url);
    }

    /**
     * 配置获取失败：加载界面显示原因，点击重新请求
     */
    public void getSdkDataFail(final String msg) {
        // Posted to the UI thread so it can be called from any thread; it only touches views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainView.showFail(msg, new Runnable() {
                    @Override
                    public void run() {
                        // showFail removes its tap listener before running this, so each prompt
                        // triggers requestSdk once.
                        mCallback.requestSdk();
                    }
                });
            }
        });
    }

    public void initCallback(ConnectionBean conn, String url) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        send(conn, "init", data);
    }

    public void loginSuccess(ConnectionBean conn, Userinfo userinfo) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", userinfo.getUid());
        data.addProperty("state", userinfo.getState());
        send(conn, "login", data);
    }

    public void certificationResult(ConnectionBean conn, boolean result) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        send(conn, "certification", data);
    }

    public void doJsReadyCallback(ConnectionBean conn, String version, int platform, int versionCode,
                                  String sysLanguage, String gameLanguage, String driverVersion) {
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("platform", platform);
        data.addProperty("versionCode", versionCode);
        data.addProperty("sysLanguage", sysLanguage);
        data.addProperty("gameLanguage", gameLanguage);
        data.addProperty("driverVersion", driverVersion);
        send(conn, "jsReady", data);
    }

    /**
     * With a call present, the reply uses conn.func and ignores the func argument; with conn null,
     * the argument is used and callbackId is 0, meaning no matching call.
     */
    private void send(ConnectionBean conn, String func, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("func", conn == null ? func : conn.func);
        message.addProperty("callbackId", conn == null ? 0 : conn.callbackId);
        message.add("data", data);
        mNativeAndroid.callExternalInterface(NATIVE_TO_GAME, message.toString());
    }

    /**
     * 每条调用先读出它的全部字段再调用回调；读不懂的消息交给 onError
     */
    private void receive(String message) {
        // Catching RuntimeException covers Gson syntax errors, a missing func (switching on a null
        // string throws), wrong field types, the unknown-func throw below, and anything a callback
        // method throws, which is reported the same way.
        try {
            // An empty message makes Gson return null, and reading conn.data on the next line then
            // throws into the catch.
            ConnectionBean conn = mGson.fromJson(message, ConnectionBean.class);
            // A missing or null data becomes an empty object, so the helpers return null for every
            // key; for example {"func":"accountCreate"} calls accountCreate(null).
            JsonObject d = conn.data == null ? new JsonObject() : conn.data;
            switch (conn.func) {
                case "init":
                    // Before native init the call is parked rather than handed over; setInit(true)
                    // releases it.
                    if (isInit) {
                        mCallback.init(conn);
                    } else {
                        mWaitInit = conn;
                    }
                    break;
                case "jsReady":
                    mCallback.doJsReady(conn);
                    break;
                case "login":
                    mCallback.login(conn);
                    break;
                case "certification":
                    mCallback.certification(conn);
                    break;
                case "pay":
                    // The whole data object is mapped onto PayBean by field name; absent numbers
                    // stay 0 and absent strings stay null.
                    mCallback.pay(mGson.fromJson(d, PayBean.class));
                    break;
                case "roleReport":
                    mCallback.modoTagCustEvent(mGson.fromJson(d, DoyuRoleInfoReport.class));
                    break;
                case "accountCreate":
                    mCallback.accountCreate(text(d, "uid"));
                    break;
                case "accountLogin":
                    mCallback.accountLogin();
                    break;
                case "roleCreate":
                    // serverId and roleId are read as longs: "12" or 12 both give 12, while "s1"
                    // throws NumberFormatException and the message goes to onError.
                    mCallback.roleCreate(number(d, "serverId"), text(d, "serverName"), text(d, "roleName"),
                            number(d, "roleId"));
                    break;
                case "roleLevelUp":
                    // serverId is read as text here, so a numeric 12 arrives as "12".
                    mCallback.roleLevelUp(text(d, "serverId"), text(d, "serverName"), number(d, "roleId"));
                    break;
                case "roleLogin":
                    mCallback.roleLogin(number(d, "serverId"), text(d, "serverName"), text(d, "roleName"),
                            number(d, "roleId"), text(d, "roleLevel"));
                    break;
                case "loginSuc":
                    mCallback.loginSuc();
                    break;
                case "loginFail":
                    mCallback.loginFail(text(d, "code"));
                    break;
                case "progress":
                    // before and later are required: a missing key makes d.get return null and
                    // getAsInt throw, sending the call to onError. For example before 20 and later
                    // 60 animate the bar from 20 to 60.
                    int before = d.get("before").getAsInt();
                    int later = d.get("later").getAsInt();
                    String progress = text(d, "progress");
                    String msg = text(d, "msg");
                    // The loading view is updated before the host hears the same values.
                    mMainView.setProgress(before, later, progress, msg);
                    mCallback.runProgress(before, later, progress, msg);
                    break;
                case "closeLoading":
                    mMainView.closeLoading();
                    // Requires setLoadingView to have been called.
                    mLoadingView.setVisibility(View.GONE);
                    mCallback.closeLoading();
                    break;
                case "exitGame":
                    mCallback.exitGame();
                    break;
                case "modoExitApp":
                    mCallback.modoExitApp();
                    break;
                case "jsError":
                    mCallback.onJSError(text(d, "msg"));
                    break;
                case "playVideo":
                    // playVideo, playVideoErr and share carry conn along so the host can answer
                    // later with the original callbackId.
                    mCallback.playVideo(conn, integer(d, "id"), text(d, "sn"));
                    break;
                case "playVideoErr":
                    mCallback.playVideoErr(conn, integer(d, "errorCode"), text(d, "msg"));
                    break;
                case "share":
                    mCallback.share(conn, integer(d, "shareType"), text(d, "sharePic"));
                    break;
                case "sdk2Adjust":
                    // Hands over the raw data JSON text; a call without data gives "{}".
                    mCallback.sdk2Adjust(d.toString());
                    break;
                case "showConversation":
                    mCallback.showConversation(d.toString());
                    break;
                case "reloadGame":
                    mCallback.reloadGame();
                    break;
                default:
                    // Thrown so an unknown func lands in the catch below and reaches onError like
                    // a parse failure.
                    throw new IllegalArgumentException("未知的 func：" + conn.func);
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "读不懂的消息：" + message);
            // Both the raw message and the exception text are reported; an unknown func gives the
            // message plus the IllegalArgumentException text.
            mCallback.onError("读不懂的消息：" + message + "，" + e);
        }
    }

    /**
     * Absent keys and JSON null give null; a number 5 gives "5"; a JSON object throws and the
     * message goes to onError.
     */
    private static String text(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Boxed so a missing key can be null; a string of digits such as "12" is parsed, other text
     * throws.
     */
    private static Long number(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    /**
     * Int counterpart of number, used for the video and share fields.
     */
    private static Integer integer(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    /**
     * Host side of the bridge. Calls made from receive run on the UI thread; init can also come
     * from setInit, and initEngine and requestSdk from the config path, on whatever thread calls
     * those (initEngine after a zip preload is posted to the UI thread).
     */
    public interface JConnectNCallback {
        /** 游戏初始化，以 initCallback 回答 */
        void init(ConnectionBean connectionBean);

        /** 启动引擎 */
        void initEngine(NativeConfig nativeConfig, String path);

        /** 重新请求配置 */
        void requestSdk();

        /** 游戏请求登录，以 loginSuccess 回答 */
        void login(ConnectionBean connectionBean);

        /** 游戏请求实名认证，以 certificationResult 回答 */
        void certification(ConnectionBean connectionBean);

        /**
         * uid is null when the game leaves it out.
         */
        void accountCreate(String uid);

        void accountLogin();

        /**
         * Boxed ids: any of them is null when the key is absent or JSON null.
         */
        void roleCreate(Long serverId, String serverName, String roleName, Long roleId);

        /**
         * serverId is a string here, unlike roleCreate and roleLogin.
         */
        void roleLevelUp(String serverId, String serverName, Long roleId);

        /**
         * roleLevel is passed as text.
         */
        void roleLogin(Long serverId, String serverName, String roleName, Long roleId, String roleLevel);

        void loginSuc();

        void loginFail(String code);

        /**
         * Called after MainView and the loading overlay are already hidden.
         */
        void closeLoading();

        void exitGame();

        void modoExitApp();

        /** 游戏脚本就绪，以 doJsReadyCallback 回答 */
        void doJsReady(ConnectionBean conn);

        /**
         * The reply callbackId is not passed along with the payment data.
         */
        void pay(PayBean payBean);

        /** 桥读不懂的消息 */
        void onError(String errorString);

        /** 游戏脚本报告的错误 */
        void onJSError(String errorString);

        void playVideo(ConnectionBean conn, Integer id, String sn);

        void playVideoErr(ConnectionBean conn, Integer errorCode, String msg);

        /**
         * Never null; "{}" when the call had no data.
         */
        void sdk2Adjust(String data);

        void share(ConnectionBean conn, Integer shareType, String sharePic);

        /**
         * Called after MainView has started animating the same values.
         */
        void runProgress(int before, int later, String progrees, String msg);

        void showConversation(String data);

        void reloadGame();

        /** 角色上报 */
        void modoTagCustEvent(DoyuRoleInfoReport infoReport);
    }
}
