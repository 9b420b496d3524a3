/*
 * Hosts a native Egret game engine inside this activity and connects it to the PelroVio login, pay
 * and role SDK and to the Modo helpers, with JConnectN sitting between the game and this class.
 * onCreate builds the views and JConnectN, then starts the SDK. The SDK's onInit runs
 * permissionCheck, which calls init once every permission has answered. init reports device
 * activation and calls requestData, whose config result goes to JConnectN. JConnectN then calls
 * back through the callback set in setJCNCallback to start the engine, log in, certify, pay and
 * report role data. After a login, a Handler tick every ten seconds adds up play time in SPUtil
 * and shows anti-addiction prompts as time thresholds are crossed.
 */
package com.lorriria.hzw;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.sdk.PelroVioSdk;
import com.pelrovio.sdk.callback.PelroVioSdkListener;
import com.pelrovio.sdk.interfaces.OnExitListener;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioRoleInfo;
import com.pelrovio.sdk.model.PelroVioUserInfo;
import com.google.gson.Gson;
import com.imuxuan.floatingview.FloatingView;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.DoyuRoleInfoReport;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.NativeConfig;
import com.lorriria.driverlibrary.bean.PayBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.hzw.http.BaseHttp;
import com.lorriria.hzw.http.InitHttp;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * 游戏主页
 */
public class MainActivity extends CheckPermissionsActivity {
    private final String TAG = "MainActivity";
    /**
     * Message code whose only effect in the handler is to reset isExit to false.
     */
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    /**
     * Delay in milliseconds before onNewIntent re-posts a MODO_LOGIN message.
     */
    private final long DELAY_LOGIN_TIME = 200;
    private final int MODO_LOGIN = 7;
    private InitBean mInitBean;
    private ConnectionBean mLoginConnnectionBean;
    private MainView mMainView;
    private boolean isExit;
    private String mUrl;
    private RelativeLayout rl_content;
    private JConnectN mJConnectN;
    // 引擎
    private EgretNativeAndroid nativeAndroid;

    /**
     * Starts at 1 and is overwritten in init with CommonUtil.getLocale.
     */
    int locale = 1;
    /**
     * Counts permission answers, both grants and denials; init runs once it reaches the length of
     * the requested permission array, which is three.
     */
    int requestPermissionCount;

    // 是否有外部存储器写权限
    private boolean isHaveWriteExtPermisson = true;
    private RelativeLayout loading_pb;
    private boolean isFirstLogin = true;
    /**
     * Set true by a successful onLogin and set false again by onNewIntent; modoLogin does nothing
     * while it is true.
     */
    private boolean mIsLogin = false;

    /**
     * Keeps repeated login requests from the game from opening the SDK login more than once. It is
     * cleared only when onLogin reports code -2, which lets the game ask again.
     */
    private volatile AtomicBoolean hasCallLogin = new AtomicBoolean(false);

    private Context mContext;
    // 用户信息
    private Userinfo mUserinfo;
    // 权限请求
    private boolean isCheckPermission = false;
    //防沉迷
    private final int ANTI_ADDICTION = 8;
    /**
     * Interval in milliseconds between anti-addiction ticks, so play time is saved at ten-second
     * steps.
     */
    private final int ANTI_ADDICTION_TIME = 10 * 1000;
    /**
     * SPUtil key holding the total play time in milliseconds, kept across sessions.
     */
    private String anti_addiction_string = "anti_addiction_string";
    /**
     * Wall-clock time in milliseconds at which the current tick interval began; onLogin sets it
     * before posting the first ANTI_ADDICTION message, and the handler relies on that.
     */
    private Long startTime;
    private ModoUserinfo mModoUserinfo;
    /**
     * Records which prompts have already been shown so each one appears only once per login. Keys
     * are "0" for a single threshold, the list size for the top threshold, and "i,i+1" for the
     * range between two thresholds.
     */
    private Map<String, Boolean> antiMap;

    /**
     * The Handler is built on the thread that creates the activity, so its messages run on that
     * thread. Returning false leaves each message to Handler's own handleMessage as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    isExit = false;
                    break;
                case MODO_LOGIN:
                    ConnectionBean conn = (ConnectionBean) msg.obj;
                    modoLogin(conn);
                    break;
                case ANTI_ADDICTION:
                    // Adds the interval since startTime to the stored total and saves it, then
                    // moves startTime forward so the next tick counts only new time. Example:
                    // stored 30000 plus 10000 elapsed saves 40000.
                    Long time = SPUtil.getInstance(MainActivity.this)
                            .getLong(anti_addiction_string, 0);
                    Long totalTime = System.currentTimeMillis() - startTime + time;
                    SPUtil.getInstance(MainActivity.this).putLong(anti_addiction_string, totalTime);
                    startTime = System.currentTimeMillis();
                    List<AntiAddictionBean> antiList = ModoUtil.getAntiList();
                    // With no threshold list yet, only the time is saved and the tick is
                    // rescheduled, so thresholds can still be checked once a list exists.
                    if (antiList == null) {
                        mHandler.sendEmptyMessageDelayed(ANTI_ADDICTION, ANTI_ADDICTION_TIME);
                        break;
                    }
                    // With one threshold, prompt 0 appears the first tick that total seconds reach
                    // its tipsTime; antiMap "0" stops it from repeating.
                    if (antiList.size() == 1) {
                        // 只配置了一个
                        if (totalTime / 1000 >= antiList.get(0).tipsTime) {
                            if (antiMap.get("0") == null || !antiMap.get("0")) {
                                ModoUtil.showAntiAddiction(MainActivity.this, 0);
                            }
                            antiMap.put("0",true);
                        }
                        LogUtil.i(TAG, "只配置了一个，现在到时间了");
                    } else {
                        // 配置了多个
                        Long tipsTime = totalTime / 1000;
                        // At or past the last threshold, the last prompt is shown once, keyed by
                        // the list size.
                        if (tipsTime >= antiList.get(antiList.size() - 1).tipsTime) {
                            // 大于最大值
                            if (antiMap.get(antiList.size()+"") == null || !antiMap.get(antiList.size()+"")) {
                                ModoUtil.showAntiAddiction(MainActivity.this, antiList.size() - 1);
                                antiMap.put(antiList.size()+"",true);
                            }
                        } else {
                            // Checks every adjacent pair except the top one, which is handled
                            // above; at most one range matches a given time.
                            for (int i = 0; i < antiList.size()-1; i++) {
                                if (tipsTime >= antiList.get(i).tipsTime &&
                                        tipsTime < antiList.get(i + 1).tipsTime) {
                                    Boolean isHas = antiMap.get(i+","+(i+1));
                                    if (isHas == null || !isHas) {
                                        LogUtil.i(TAG,"配置了多个，现在到时间了" + i);
                                        ModoUtil.showAntiAddiction(MainActivity.this, i);
                                        antiMap.put(i+","+(i+1),true);
                                    }
                                }
                            }
                        }
                    }
                    // Reschedules the tick. The loop runs until onDestroy removes pending
                    // ANTI_ADDICTION messages.
                    mHandler.sendEmptyMessageDelayed(ANTI_ADDICTION, ANTI_ADDICTION_TIME);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 退出游戏
     */
    private void exit() {
        // Drops any pending FINISH_APP message, queues the activity's close, then ends the whole
        // process with System.exit.
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    /**
     * 初始化布局
     */
    private void findView() {
        // Notch detection is passed to setLogoView so the logo layout can allow for it.
        boolean hasNotch = CommonUtil.hasNotchScreen(this);
        rl_content = findViewById(R.id.content);

        RelativeLayout loading_view = findViewById(R.id.loading_view);
        ProgressBar progress_pb = findViewById(R.id.progress_pb);
        TextView progress_tv = findViewById(R.id.progress_tv);
        TextView tips_tv = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);

        TextView tv_memory = findViewById(R.id.tv_memory);
        Button console_btn = findViewById(R.id.console_btn);

        // MainView gathers the loading, debug and logo widgets, and JConnectN is built on top of
        // it.
        mMainView = new MainView(this);
        // 设置loading控件
        mMainView.setLoadingView(progress_pb, progress_tv, tips_tv);
        // 设置debug控件
        mMainView.setDebugView(tv_memory, console_btn, "1.1.2");

        mMainView.setLogoView(loading_pb, null, hasNotch);

        mJConnectN = new JConnectN(this, mMainView);
        // Registers the callback right after JConnectN is created, so every later JConnectN event
        // has a handler.
        setJCNCallback();
        mJConnectN.setLoadingView(loading_view);
    }

    /**
     * Returns the cached id if one exists; otherwise it tries the IMEI, then the device id, then a
     * generated UUID. The result is written back on every call, so later calls return the same id.
     */
    private String obtainDeviceId() {
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getIMEI(this);
            if(TextUtils.isEmpty(deviceId)){
                deviceId = CommonUtils.getDeviceId(this);
                if(TextUtils.isEmpty(deviceId)){
                    deviceId = CommonUtils.getMyUUID();
                }
            }
        }
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * Left-pads a version part to three digits: "1" becomes "001" and "12" becomes "012". Strings
     * of length 0 or 3 and more come back unchanged.
     */
    private String getVersionNum(String num) {
        switch (num.length()) {
            case 1:
                num = "00" + num;
                break;
            case 2:
                num = "0" + num;
                break;
            default:
                break;
        }

        return num;
    }

    /**
     * 上报设备激活并请求初始化配置
     */
    private void init() {
        // Starts the Modo SDK, reports device activation, marks JConnectN as initialised, records
        // the locale, then asks for the init config.
        ModoUtil.init("27", null);
        ModoUtil.postDeviceActive(obtainDeviceId());
        mJConnectN.setInit(true);
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);
        // requestData can also run later through the requestSdk callback, but only after
        // permissions are resolved.
        requestData();
    }

    /**
     * 初始化游戏引擎
     * @param config
     */
    private void initEgret(NativeConfig config, String url) {
        // The engine is handed to JConnectN before the GL check, so JConnectN has it even when
        // startup stops here.
        nativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(nativeAndroid);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // Copies the engine settings from the config. With a null config the engine keeps its own
        // defaults.
        if (config != null) {
            nativeAndroid.config.showFPS = config.showFPS;
            nativeAndroid.config.fpsLogTime = config.fpsLogTime;
            nativeAndroid.config.disableNativeRender = config.disableNativeRender;
            nativeAndroid.config.clearCache = config.clearCache;
            nativeAndroid.config.loadingTimeout = config.loadingTimeout;

            // Reads mInitBean, so this depends on requestData having succeeded. The preload path
            // is used only in "zip" mode.
            if ("zip".equals(mInitBean.configUrl.mode))
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
        }

        ConsoleLogUtil.logI("加载的地址：" + url, "login", 2);
        // 尝试初始化
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            return;
        }

        // Index 0 puts the engine view underneath the other children of rl_content, such as the
        // loading and debug views.
        rl_content.addView(nativeAndroid.getRootFrameLayout(), 0);
    }

    /**
     * 魔游登录
     * @param bean
     */
    private void modoLogin(ConnectionBean bean) {
        // Reached from the MODO_LOGIN message that onNewIntent posts after clearing mIsLogin. A
        // login that finished before the message runs stops it here.
        if (mIsLogin) {
            return;
        }

        PelroVioSdk.getInstance().login(mContext);
        Log.e("aaaaaabbbbb", "aaaaa");
    }


    /**
     * 检查权限
     */
    private void permissionCheck() {
        // Runtime permissions are requested only on API 23 and up; older versions go straight to
        // init.
        if (Build.VERSION.SDK_INT >= 23) {
            final String[] needPermissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};

            // Every answer, granted or denied, moves the count forward, so a denial never blocks
            // startup. A storage denial only clears isHaveWriteExtPermisson, which requestData
            // later passes to JConnectN.
            if (!checkPermission(needPermissions)) {
                ConsoleLogUtil.logI("验证授权：checkPermission");
                setPremissionsCallback(new PremissionsCallback() {
                    @Override
                    public void premissionFailed(String permission) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权失败：" + permission
                                + ",requestPermissionCount:" + requestPermissionCount
                                + ",needPermissionsLength:" + needPermissions.length);
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            isHaveWriteExtPermisson = false;
                        }
                        if (requestPermissionCount >= needPermissions.length) {
                            init();
                        }
                    }

                    @Override
                    public void premissionSuccess(String permission) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权成功：" + permission
                                + ",requestPermissionCount:" + requestPermissionCount
                                + ",needPermissionsLength:" + needPermissions.length);
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            isHaveWriteExtPermisson = true;
                        }
                        if (requestPermissionCount >= needPermissions.length) {
                            init();
                        }
                    }
                });
                requestPermissions("读取手机存储权限", needPermissions);
            } else {
                isCheckPermission = true;
                init();
            }
        } else {
            isCheckPermission = true;
            init();
        }
    }

    private void requestData(){

        String lang = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        String url = "";
        if (!lang.equals("")) {
            url = "/userLanguage/" + lang;
        }

        // A failure is passed straight to JConnectN. A success is parsed on the UI thread because
        // it touches JConnectN and its views. mUrl is stored for the init callback. When Gson
        // returns null, as it does for empty content, nothing is forwarded.
        InitHttp.queryInitUrl("1", "1.1.2", new BaseHttp.RequestCallback() {
            @Override
            public void fail(String msg) {
                mJConnectN.getSdkDataFail(msg);
            }

            @Override
            public void success(final String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        mInitBean = gson.fromJson(content, InitBean.class);
                        if (mInitBean != null) {
                            mUrl = mInitBean.url;
                            mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
                            mJConnectN.getSdkDataSuc(mInitBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置及联回调
     */
    private void setJCNCallback() {
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {
            @Override
            public void init(ConnectionBean connectionBean) {
                // Uses mUrl from the init config, so this gives the config URL only after
                // requestData has succeeded.
                mJConnectN.initCallback(connectionBean, mUrl);
            }

            @Override
            public void initEngine(NativeConfig nativeConfig, String path) {
                initEgret(nativeConfig, path);
            }

            @Override
            public void requestSdk() {
                // Refetches the config only once permissions have been resolved, so the fetch
                // never runs ahead of the permission flow.
                if (isCheckPermission) {
                    requestData();
                }
            }

            @Override
            public void login(final ConnectionBean connectionBean) {
                LogUtil.i(TAG, "拉起登录与否: " + hasCallLogin.get());
                // The bean is saved so onLogin can pass it to loginSuccess; the flag is set after
                // the SDK login call is made.
                if (!hasCallLogin.get()) {
                    // 只能调起登录
                    mLoginConnnectionBean = connectionBean;
                    PelroVioSdk.getInstance().login(mContext);
                    hasCallLogin.set(true);
                    Log.e("aaaaaabbbbb", "aaaaa");
                }
            }

            @Override
            public void certification(final ConnectionBean connectionBean) {
                // Uses mModoUserinfo, which is created in onLogin, and reports the outcome to
                // JConnectN as true or false together with the original bean.
                ModoUtil.authen(MainActivity.this, mModoUserinfo,
                        getResources().getString(R.string.auth_tips_cancle),
                        new ModoAuthActivity.ModoAuthCallback() {
                            @Override
                            public void authSuc() {
                                mJConnectN.certificationResult(connectionBean, true);
                            }

                            @Override
                            public void authFail() {
                                mJConnectN.certificationResult(connectionBean, false);
                            }
                        });

            }

            @Override
            public void accountCreate(String uid) {
                LogUtil.i(TAG, "调用accountCreate");
            }

            @Override
            public void accountLogin() {

            }

            @Override
            public void roleCreate(Long serverId, String serverName, String roleName, Long roleId) {
                LogUtil.i(TAG, "调用roleCreate");
            }

            @Override
            public void roleLevelUp(String serverId, String serverName, Long roleId) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }

            @Override
            public void roleLogin(Long serverId, String serverName, String roleName, Long roleId, String roleLevel) {
                LogUtil.i(TAG, "调用roleLogin");
            }

            @Override
            public void loginSuc() {
                LogUtil.i(TAG, "调用loginSuc");
            }

            @Override
            public void loginFail(String code) {
                LogUtil.i(TAG, "mainactivity 登录失败:" + code);
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "调用closeLoading");
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                exit();
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                exit();
            }

            @Override
            public void doJsReady(ConnectionBean conn) {
                LogUtil.i(TAG, "调用doJsReady");

                // Builds an integer version code: "1.1.2" becomes "1" + "001" + "002" = "1001002",
                // which gives 1001002. 1001001 is used if parsing throws.
                String[] version = "1.1.2".split("\\.");
                String versionNum = version[0] + getVersionNum(version[1]) + getVersionNum(version[2]);

                int intVersonCode = 1001001;
                try {
                    intVersonCode = Integer.parseInt(versionNum);
                } catch (Exception e) {
                }
                //当前系统语言
                String sysLanguage = CommonUtil.getSysLanguage(MainActivity.this);
                //当前游戏语言
                String gameLanguage = SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
                mJConnectN.doJsReadyCallback(conn, "1.1.2", 3, intVersonCode, sysLanguage, gameLanguage, "0.1.14");
            }

            @Override
            public void pay(PayBean payBean) {
                LogUtil.i(TAG, "游戏调用支付");
                // Copies the PayBean field by field into the SDK's pay object; the SDK reports the
                // result back through onPay.
                PelroVioPayInfo payInfo = new PelroVioPayInfo();
                payInfo.setProductId(payBean.getProductId());
                payInfo.setProductName(payBean.getProductName());
                payInfo.setProductDesc(payBean.getProductDesc());
                payInfo.setPrice(payBean.getPrice());
                payInfo.setRatio(payBean.getRatio());
                payInfo.setBuyNum(payBean.getBuyNum());
                payInfo.setCoinNum(payBean.getCoinNum());
                payInfo.setServerId(payBean.getServerId());
                payInfo.setServerName(payBean.getServerName());
                payInfo.setRoleId(payBean.getRoleId());
                payInfo.setRoleName(payBean.getRoleName());
                payInfo.setRoleLevel(payBean.getRoleLevel());
                payInfo.setPayNotifyUrl(payBean.getPayNotifyUrl());
                payInfo.setVip(payBean.getVip());
                payInfo.setOrderID(payBean.getOrderID());
                payInfo.setExtension(payBean.getExtension());
                payInfo.setNeedCallBack(payBean.isNeedCallBack());
                PelroVioSdk.getInstance().pay(mContext, payInfo);
            }

            @Override
            public void onError(String errorString) {
            }

            @Override
            public void onJSError(String errorString) {
            }

            @Override
            public void playVideo(ConnectionBean conn, Integer id, String sn){
            }

            @Override
            public void playVideoErr(ConnectionBean conn, Integer errorCode, String msg){
            }

            @Override
            public void sdk2Adjust(String data){
            }

            @Override
            public void share(ConnectionBean conn, Integer shareType, String sharePic){
            }

            @Override
            public void runProgress(int before, int later, final String progrees, String msg) {
                LogUtil.i(TAG, "调用runProgress");
            }

            @Override
            public void showConversation(String data) {
                // Gson turns the string into a JSON string literal, which is then URL-encoded as
                // UTF-8. Example: hi becomes "hi" and then %22hi%22. If encoding throws, an empty
                // string is passed on.
                Gson gson = new Gson();
                String dataEn = "";
                try {
                    dataEn = URLEncoder.encode(gson.toJson(data), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ModoUtil.showConversation(MainActivity.this, dataEn);
            }

            @Override
            public void reloadGame() {
                // Reloading works through logout: the SDK's onLogout starts a new MainActivity and
                // finishes this one.
                PelroVioSdk.getInstance().logout(mContext);
            }

            @Override
            public void modoTagCustEvent(DoyuRoleInfoReport infoReport) {
                // Numbers are turned into strings by adding "". The role creation time is parsed
                // with Long.parseLong, which throws NumberFormatException if the text is not a
                // whole number.
                PelroVioRoleInfo pelroVioRoleInfo = new PelroVioRoleInfo();
                pelroVioRoleInfo.setServerID(infoReport.getServerId() + "");
                pelroVioRoleInfo.setServerName(infoReport.getServerName());
                pelroVioRoleInfo.setRoleID(infoReport.getRoleId().toString());
                pelroVioRoleInfo.setRoleName(infoReport.getRoleName());
                pelroVioRoleInfo.setRoleLevel(infoReport.getRoleLevel() + "");
                pelroVioRoleInfo.setVip(infoReport.getVipLevel());
                pelroVioRoleInfo.setMoneyNum(infoReport.getMoney() + "");
                pelroVioRoleInfo.setRoleCreateTime(Long.parseLong(infoReport.getCreateRoleTime()));
                pelroVioRoleInfo.setDataType(infoReport.getDataType());
                pelroVioRoleInfo.setGuildId(infoReport.getGuildId());
                pelroVioRoleInfo.setGuildName(infoReport.getGuildName());
                pelroVioRoleInfo.setGuildLevel(infoReport.getGuildLevel() + "");
                pelroVioRoleInfo.setGuildLeader(infoReport.getGuildLeader());
                pelroVioRoleInfo.setPower(infoReport.getPower());
                pelroVioRoleInfo.setProfession(infoReport.getProfession());
                pelroVioRoleInfo.setProfessionid(infoReport.getProfessionId());
                pelroVioRoleInfo.setGender(infoReport.getGender());
                pelroVioRoleInfo.setProfessionroleid(infoReport.getProfessionRoleid());
                pelroVioRoleInfo.setProfessionrolename(infoReport.getProfessionRolename());
                pelroVioRoleInfo.setGuildroleid(infoReport.getGuildRoleid());
                pelroVioRoleInfo.setGuildrolename(infoReport.getGuildRolename());
                PelroVioSdk.getInstance().submitRoleInfo(mContext, pelroVioRoleInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        PelroVioSdk.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PelroVioSdk.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because every SDK call below and in the callbacks takes mContext.
        mContext = this;
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // findView must come before SDK init, because onInit leads to init, which uses mJConnectN.
        findView();
        /**
         * 初始化SDK
         */
        PelroVioSdk.getInstance().init(mContext, savedInstanceState, new PelroVioSdkListener() {
            @Override
            public void onInit(int code) {
                LogUtil.i(TAG, "初始化状态码:" + code);
                // Permission checking starts only after the SDK reports init; the code value is
                // logged but not checked.
                permissionCheck();
            }

            @Override
            public void onLogin(int resultCode, PelroVioUserInfo userInfo) {
                LogUtil.i(TAG, "状态码" + resultCode);
                // Code -2 clears hasCallLogin so the game can request login again; every other
                // code is handled as a successful login.
                if (resultCode == -2) {
                    hasCallLogin.set(false);
                    LogUtil.e(TAG, "登录多娱账号异常,状态码: " + resultCode);
                    return;
                }

                // The SDK's user token is stored as the Userinfo state and its user id as the uid.
                mUserinfo = new Userinfo();
                mUserinfo.setState(userInfo.getUsertoken());
                mUserinfo.setUid(userInfo.getUserid());

                mJConnectN.loginSuccess(mLoginConnnectionBean, mUserinfo);
                mIsLogin = true;

                // The player's Modo record for real-name auth, and the start of the play-time tick.
                mModoUserinfo = new ModoUserinfo();
                mModoUserinfo.token = userInfo.getUsertoken();
                mModoUserinfo.isNameAuth = ModoContents.NAME_AUTH_NONE;
                ModoUtil.setToken(mModoUserinfo.token);
                startTime = System.currentTimeMillis();
                // A fresh map for each login lets prompts appear again, while the saved play time
                // carries on from its stored total.
                antiMap = new HashMap<>();
                mHandler.sendEmptyMessageDelayed(ANTI_ADDICTION, ANTI_ADDICTION_TIME);

                // Cleared so that onNewIntent no longer re-posts a login for this bean.
                mLoginConnnectionBean = null;
            }

            @Override
            public void onLogout(int code) {
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onPay(int code, String msg) {
                LogUtil.i(TAG, code + ",充值结果" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the anti-addiction tick so no message runs after the activity is gone.
        mHandler.removeMessages(ANTI_ADDICTION);
        Long time = SPUtil.getInstance(this).getLong(anti_addiction_string, 0);
        Long totalTime = System.currentTimeMillis() - System.currentTimeMillis() + time;
        SPUtil.getInstance(this).putLong(anti_addiction_string, totalTime);
        PelroVioSdk.getInstance().onDestroy(mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, ignoring auto-repeat, and asks the SDK's exit flow.
        // The key is consumed even when the player cancels, so the activity is not closed by
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            PelroVioSdk.getInstance().exit(mContext, new OnExitListener() {
                @Override
                public void onSuccess() {
                    if (nativeAndroid != null) {
                        nativeAndroid.exitGame();
                    }
                    exit();
                }

                @Override
                public void onCancel() {
                    return;
                }
            });
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A saved bean means a login was requested but has not finished, so the login is re-posted
        // after DELAY_LOGIN_TIME.
        if (mLoginConnnectionBean != null) {
            mIsLogin = false;
            Message msg = Message.obtain();
            msg.what = MODO_LOGIN;
            msg.obj = mLoginConnnectionBean;
            mHandler.sendMessageDelayed(msg, DELAY_LOGIN_TIME);
        }
        PelroVioSdk.getInstance().onNewIntent(mContext, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        PelroVioSdk.getInstance().onPause(mContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @
            NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PelroVioSdk.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PelroVioSdk.getInstance().onRestart(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        PelroVioSdk.getInstance().onResume(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart resumes the engine as well as onResume, so it is resumed when the activity
        // returns from stopped.
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        // The floating view is attached in onStart and detached in onStop, so it is shown only
        // while the activity is visible.
        FloatingView.get().attach(this);
        PelroVioSdk.getInstance().onStart(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PelroVioSdk.getInstance().onWindowFocusChanged(mContext, hasFocus);
    }
}
