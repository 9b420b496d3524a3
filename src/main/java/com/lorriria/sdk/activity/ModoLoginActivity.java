/*
 * Hosts the two login forms in one container and swaps them when a tab button is pressed. Both
 * fragments are built once in init and reused on every switch. The fragments report back through
 * this activity, which turns their calls into the shared loading dialog and toasts. The screen
 * registers with EventBus in onCreate and the base class unregisters it in onDestroy. While
 * registered, it closes itself on LOGIN_SUCCESS, which the register screen posts after a
 * successful sign-up, as well as on CLOSE_WINDOW.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.fragment.ModoAccountLoginFragment;
import com.lorriria.sdk.fragment.ModoPhoneLoginFragment;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面: 账号登录和手机登录两个页签
 */
public class ModoLoginActivity extends ModoBasicActivity implements View.OnClickListener,
        ModoAccountLoginFragment.AccountLoginCallback, ModoPhoneLoginFragment.PhoneLoginCallback {
    private Button modo_account_tab_btn;
    private Button modo_phone_tab_btn;
    private ModoAccountLoginFragment mAccountLoginFragment;
    private ModoPhoneLoginFragment mPhoneLoginFragment;

    public static void login(Context context) {
        Intent intent = new Intent(context, ModoLoginActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        modo_account_tab_btn = findViewById(R.id.modo_account_tab_btn);
        modo_account_tab_btn.setOnClickListener(this);
        modo_phone_tab_btn = findViewById(R.id.modo_phone_tab_btn);
        modo_phone_tab_btn.setOnClickListener(this);
        mAccountLoginFragment = new ModoAccountLoginFragment(this);
        mPhoneLoginFragment = new ModoPhoneLoginFragment(this);
        showAccountLogin(true);
    }

    /**
     * 切换页签, 当前页签的按钮不可点
     */
    private void showAccountLogin(boolean isAccount) {
        // Example: isAccount true puts the account form in modo_login_fl, disables the account
        // button and enables the phone button, so pressing the current tab again does nothing.
        Fragment fragment = isAccount ? mAccountLoginFragment : mPhoneLoginFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.modo_login_fl, fragment).commit();
        modo_account_tab_btn.setEnabled(!isAccount);
        modo_phone_tab_btn.setEnabled(isAccount);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modo_account_tab_btn) {
            showAccountLogin(true);
        } else if (view.getId() == R.id.modo_phone_tab_btn) {
            showAccountLogin(false);
        }
    }

    /**
     * Fragments reach the loading dialog and toasts through these callback methods, and every one
     * of them is drawn on this activity.
     */
    @Override
    public void showLoading() {
        LoadingUtil.showLoading(ModoLoginActivity.this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(ModoLoginActivity.this);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMsg(ModoLoginActivity.this, msg);
    }

    /**
     * 注册界面登录成功后, 登录界面也关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvenMainThread(Message message) {
        if (message.what == ModoContents.LOGIN_SUCCESS) {
            finish();
        } else {
            // Any other message goes to the base handler, so CLOSE_WINDOW still closes this
            // screen.
            super.onEvenMainThread(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set; the base onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_login);
        basicInit();
        init();
    }
}
