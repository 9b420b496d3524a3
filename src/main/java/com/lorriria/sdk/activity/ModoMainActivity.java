/*
 * Runs the SDK login screen. The static login() stores the caller's ModoLoginCallback and starts
 * this activity, which offers account login, registration, anonymous play and a third-party icon.
 * Every successful path ends in loginSuc. It is reached either directly from the ModoMainPresenter
 * callbacks or through an EventBus LOGIN_SUCCESS message handled in onEvenMainThread. loginSuc
 * swaps the window for a welcome text, stores the token in ModoUtil, notifies the callback,
 * persists the user as JSON, posts device info through the presenter and schedules finish()
 * through mHandler. The static mModoLoginCallback and mContext are shared, so login() should run
 * before the screen opens and onCreate before obtainDeviceId.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoMainPresenter;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;
import com.lorriria.sdk.widget.MyAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModoMainActivity extends ModoBasicActivity implements View.OnClickListener, ModoMainPresenter.ModoMainCallback {


    /**
     * Set by login() and read in loginSuc. Because it is static, a later login() call replaces it
     * for any instance already open.
     */
    private static ModoLoginCallback mModoLoginCallback;
    private Button login_modo_btn;
    private Button account_register_btn;
    private Button on_play_btn;
    private TextView modo_toast_tv;
    private TextView login_state_tv, modo_login_welcome_tv;
    private ModoMainPresenter mPresenter;
    private String mLoginType;
    private ImageView wechat_iv, facebook_iv;
    /**
     * Message codes for mHandler. CLOSE_TOAST hides the in-window toast text and LOGIN_SUC
     * finishes the activity, each posted with the 2000 ms delay in mToastTime.
     */
    private final int CLOSE_TOAST = 1;
    private final long mToastTime = 2000;
    private final int LOGIN_SUC = 2;
    /**
     * Application context captured in onCreate. The static obtainDeviceId depends on it having
     * been set by an onCreate first.
     */
    private static Context mContext;
    /**
     * Preferences key holding the anonymous account as JSON. onClick reuses that cached account
     * instead of asking the presenter for a new one.
     */
    private String ANONYMOUS_USERINFO = "anonymous_userinfo";
    /**
     * Value of the "loginText" extra. It is shown in login_state_tv and compared in onKeyDown to
     * decide whether the back key is swallowed.
     */
    private String loginText;
    private LinearLayout main_window;


    //获取标识
    public static String obtainDeviceId() {
        // Returns the first non-empty value from this chain: the cached "deviceId" preference,
        // then the IMEI, then CommonUtils.getDeviceId, then a generated UUID.
        String deviceId = SPUtil.getInstance(mContext).getString("deviceId");


        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getIMEI(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getDeviceId(mContext);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtils.getMyUUID();
                }
            }
        }

        // Written back on every call, even when it came from the cache, so later calls keep
        // returning the same id.
        SPUtil.getInstance(mContext).putString("deviceId", deviceId);

        return deviceId;
    }

    /**
     * 初始化
     */
    private void init() {
        // Must run after setContentView because every view is looked up here.
        main_window = findViewById(R.id.main_window);
        modo_login_welcome_tv = findViewById(R.id.modo_login_welcome_tv);
        login_modo_btn = findViewById(R.id.login_modo_btn);
        login_modo_btn.setOnClickListener(this);
        account_register_btn = findViewById(R.id.account_register_btn);
        account_register_btn.setOnClickListener(this);
        on_play_btn = findViewById(R.id.on_play_btn);
        on_play_btn.setOnClickListener(this);
        modo_toast_tv = findViewById(R.id.modo_toast_tv);
        login_state_tv = findViewById(R.id.login_state_tv);
        login_state_tv.setText(loginText);
        wechat_iv = findViewById(R.id.wechat_iv);
        wechat_iv.setOnClickListener(this);
        facebook_iv = findViewById(R.id.facebook_iv);
        facebook_iv.setOnClickListener(this);
        // A null or empty login-type array skips the loop, leaving wechat_iv as the layout sets
        // it. For {0, 1}, the second entry makes wechat_iv visible.
        if (ModoUtil.getLoginType() != null && ModoUtil.getLoginType().length > 0) {
            int[] typyList = ModoUtil.getLoginType();
            for (int i = 0; i < typyList.length; i++) {
                //wechat
                if (1 == typyList[i]) {
                    wechat_iv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * LOGIN_SUC finishes the activity 2000 ms after a login, so the welcome text stays visible for
     * that long.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CLOSE_TOAST:
                    modo_toast_tv.setVisibility(View.GONE);
                    break;
                case LOGIN_SUC:
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(ModoMainActivity.this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(ModoMainActivity.this);
    }

    @Override
    public void anonymousSuccess(ModoUserinfo entity) {
        // Caches the account first, so later "play" taps skip the network call. Pending LOGIN_SUC
        // messages are cleared before a new one is scheduled. With a null username or password the
        // login completes at once. Otherwise a non-cancelable dialog shows both credentials, and
        // the login completes only when the positive button is pressed.
        Gson gson = new Gson();
        String data = gson.toJson(entity);
        SPUtil.getInstance(ModoMainActivity.this).putString(ANONYMOUS_USERINFO, data);
        mHandler.removeMessages(LOGIN_SUC);
        if (entity.getUsername() == null) {
            mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
            loginSuc(entity);
        } else if (entity.getPassword() == null) {
            mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
            loginSuc(entity);
        } else {
            // The tips format receives the username first and the password second.
            String content = String.format(getResources().getString(R.string.modo_anonymous_tips), entity.getUsername(), entity.getPassword());
            new MyAlertDialog(ModoMainActivity.this).builder()
                    .setTitle(getResources().getString(R.string.modo_authen_tips_title))
                    .setMsg(content).setPositiveButton(getResources().getString(R.string.modo_enter), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
                    loginSuc(entity);
                }
            }).setCancelable(false).show();
        }

    }

    @Override
    public void loginFail(String msg) {
        // Shown in the in-window toast, which showMessage hides after 2000 ms.
        showMessage(msg);
    }

    @Override
    public void wxLoginSuccess(ModoUserinfo userInfo) {
        // The login type is set before loginSuc, so the callback and the persisted JSON both carry
        // it. The gg and fb variants below do the same with their own constants.
        userInfo.setLoginType(ModoContents.LOGIN_TYPE_WX);
        loginSuc(userInfo);
    }

    @Override
    public void ggLoginSuccess(ModoUserinfo userInfo) {
        userInfo.setLoginType(ModoContents.LOGIN_TYPE_GG);
        loginSuc(userInfo);
    }

    @Override
    public void fbLoginSuccess(ModoUserinfo userInfo) {
        userInfo.setLoginType(ModoContents.LOGIN_TYPE_FB);
        loginSuc(userInfo);
    }

    /**
     * The callback is stored before the init check, so it is kept even when the method returns
     * early with the init-failure toast.
     */
    public static void login(Context context, String wayLogin, ModoLoginCallback callback) {
        mModoLoginCallback = callback;
        if (!ModoUtil.isIsInitSuccess()) {
            ToastUtil.showMsg(context, "Modo SDK init failed");
            return;
        }
        Intent intent = new Intent(context, ModoMainActivity.class);
        intent.putExtra("loginText", wayLogin);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 成功回调
     *
     * @param entity
     */
    public void loginSuc(ModoUserinfo entity) {
        // A null entity does nothing. The token goes into ModoUtil before the callback runs, and
        // ModoRealNameAuthenActivity later reads it from there. The user JSON under LOCAL_USER is
        // saved only when a callback is registered. The device report is posted either way.
        if (entity != null) {
            main_window.setVisibility(View.INVISIBLE);
            modo_login_welcome_tv.setText(String.format(getResources().getString(R.string.modo_login_welcome), entity.getNickName()));
            modo_login_welcome_tv.setVisibility(View.VISIBLE);
            login_state_tv.setText(getResources().getString(R.string.modo_login_already));
            findViewById(R.id.modo_customer_iv).setVisibility(View.GONE);
            ModoUtil.setToken(entity.getToken());
            mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
            if (null != mModoLoginCallback) {
                mModoLoginCallback.success(entity);
                Gson gson = new Gson();
                String data = gson.toJson(entity);
                SPUtil.getInstance(ModoMainActivity.this).putString(ModoUtil.LOCAL_USER, data);
            }
            String device_token = ModoUtil.getDevice_token(ModoMainActivity.this);
            // Relies on mContext, which onCreate set.
            String deviceId = obtainDeviceId();
            String appid = ModoUtil.getAppid();
            String token = entity.getToken();
            int clid = ModoUtil.getClid();
            mPresenter.postDevice(appid, token, clid, deviceId, device_token);
        }

    }

    /**
     * Registers with EventBus before anything else. loginText is read before init(), because
     * init() puts it into login_state_tv. init() needs the content view to be set first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_main);
        mContext = getApplicationContext();
        loginText = getIntent().getStringExtra("loginText");
        basicInit();
        init();
        mPresenter = new ModoMainPresenter(this);
    }

    public void showMessage(String msg) {
        // The text hides through a delayed CLOSE_TOAST message after mToastTime.
        modo_toast_tv.setVisibility(View.VISIBLE);
        modo_toast_tv.setText(msg);
        mHandler.sendEmptyMessageDelayed(CLOSE_TOAST, mToastTime);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_modo_btn) {
            ModoLoginActivity.login(this);
        } else if (view.getId() == R.id.account_register_btn) {
            ModoRegisterActivity.open(this);
        } else if (view.getId() == R.id.on_play_btn) {
            // Anonymous play stops with a message when no app id is configured.
            String appid = ModoUtil.getAppid();
            if (TextUtils.isEmpty(appid)) {
                showMessage("appId is null");
                return;
            }
            // With no cached account, the presenter fetches one and answers through
            // anonymousSuccess. With a cached account, a LOGIN_SUCCESS message is posted to
            // EventBus and reaches onEvenMainThread, which calls loginSuc.
            String data = SPUtil.getInstance(this).getString(ANONYMOUS_USERINFO);
            if (TextUtils.isEmpty(data)) {
                mPresenter.anonymous(this, appid);
                return;
            }
            Gson gson = new Gson();
            ModoUserinfo entity = gson.fromJson(data, ModoUserinfo.class);
            // Gson returns null when the stored text holds no JSON value; in that case nothing is
            // posted.
            if (entity != null) {
                Message message = Message.obtain();
                message.obj = entity;
                message.what = ModoContents.LOGIN_SUCCESS;
                EventBus.getDefault().post(message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Implemented by the game. success receives the logged-in user, whose token is already stored
     * in ModoUtil.
     */
    public interface ModoLoginCallback {

        void success(ModoUserinfo userInfo);
    }


    /**
     * Receives Messages on the main thread, both from other SDK screens and from onClick.
     * CLOSE_WINDOW finishes the screen. SHOW_MSG shows a non-empty String obj. LOGIN_SUCCESS casts
     * obj to ModoUserinfo and runs loginSuc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvenMainThread(Message message) {
        switch (message.what) {
            case ModoContents.CLOSE_WINDOW:
                finish();
                break;
            case ModoContents.SHOW_MSG:
                String msg = (String) message.obj;
                if (!TextUtils.isEmpty(msg)) {
                    showMessage(msg);
                }
                break;
            case ModoContents.LOGIN_SUCCESS:
                ModoUserinfo entity = (ModoUserinfo) message.obj;
                loginSuc(entity);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When loginText equals this literal, the back key is consumed (returns true) so the
        // screen cannot be dismissed, and other keys return false. For any other loginText,
        // default handling applies.
        if ("未登录".equals(loginText)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

}
