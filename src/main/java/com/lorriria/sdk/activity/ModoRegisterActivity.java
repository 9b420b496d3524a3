/*
 * Registers a new account from the typed name and password and, on success, logs the user straight
 * in. A button press runs the local checks in register and hands the values to RegisterPresenter,
 * which answers through the RegisterCallback methods here. The accepted name and password are kept
 * in fields so that registerSuccess can write them into the returned user. That user is then
 * posted on EventBus as LOGIN_SUCCESS; the login screen listens for that event and closes along
 * with this one.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.RegisterPresenter;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号注册, 注册成功即登录
 */
public class ModoRegisterActivity extends ModoBasicActivity implements View.OnClickListener,
        RegisterPresenter.RegisterCallback {
    private EditText modo_register_account_et;
    private EditText modo_register_pwd_et;
    private Button modo_register_btn;
    private RegisterPresenter mPresenter;
    /**
     * Set only after every check passes, just before the request, and read back in
     * registerSuccess.
     */
    private String mUsername;
    private String mPwd;

    public static void open(Context context) {
        Intent intent = new Intent(context, ModoRegisterActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        modo_register_account_et = findViewById(R.id.modo_register_account_et);
        modo_register_pwd_et = findViewById(R.id.modo_register_pwd_et);
        modo_register_btn = findViewById(R.id.modo_register_btn);
        modo_register_btn.setOnClickListener(this);
    }

    /**
     * 注册, 账号和密码的规则与账号登录相同
     */
    private void register() {
        // Checks run in order and stop at the first failure, each with its own message: empty,
        // then length 6 to 20, then the character rule. Example: "ab-cdef" is 7 characters, so it
        // passes the length check but fails checkAccount because of the dash.
        String account = modo_register_account_et.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showMessage(getResources().getString(R.string.modo_account_null));
            return;
        }
        if (account.length() < 6 || account.length() > 20) {
            showMessage(getResources().getString(R.string.modo_account_limit));
            return;
        }
        if (!CommonUtils.checkAccount(account)) {
            showMessage(getResources().getString(R.string.modo_account_rule));
            return;
        }
        // The password gets only the empty and length checks, with no character rule; both values
        // are trimmed first, so surrounding spaces don't count toward the length.
        String pwd = modo_register_pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showMessage(getResources().getString(R.string.modo_pwd_null));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showMessage(getResources().getString(R.string.modo_pwd_limit));
            return;
        }
        mUsername = account;
        mPwd = pwd;
        mPresenter.register(account, pwd, ModoUtil.getAppid(), ModoMainActivity.obtainDeviceId());
    }

    private void showMessage(String msg) {
        ToastUtil.showMsg(ModoRegisterActivity.this, msg);
    }

    @Override
    public void registerSuccess(ModoUserinfo modoUserinfo) {
        // A null user does nothing: no event is posted and the screen stays open.
        if (modoUserinfo != null) {
            modoUserinfo.setPassword(mPwd);
            modoUserinfo.setUsername(mUsername);
            modoUserinfo.setLoginType(ModoContents.LOGIN_TYPE_MODO);//登录的类型
            Message msg = Message.obtain();
            msg.obj = modoUserinfo;
            msg.what = ModoContents.LOGIN_SUCCESS;
            EventBus.getDefault().post(msg);
            finish();
        }
    }

    @Override
    public void registerFailed(String errorMessage) {
        showMessage(errorMessage);
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(ModoRegisterActivity.this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(ModoRegisterActivity.this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modo_register_btn) {
            register();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_register);
        basicInit();
        init();
        // The presenter is created last, after the views; register only reaches it through a
        // button press.
        mPresenter = new RegisterPresenter(this);
    }
}
