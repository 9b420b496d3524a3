/*
 * Collects a real name and an ID number, checks that both are non-empty and that ModoUtil holds a
 * token, then asks ModoRealNameAuthenPresenter to authenticate. The presenter reports back through
 * AuthCallback. On success the activity shows the message, posts AUTH_SUCCESS on EventBus and
 * finishes. The close icon instead posts CLOSE_WINDOW and then AUTH_FAIL, without this class
 * calling finish() itself.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoRealNameAuthenPresenter;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ModoRealNameAuthenActivity extends ModoBasicActivity implements View.OnClickListener, ModoRealNameAuthenPresenter.AuthCallback {
    private ModoRealNameAuthenPresenter mPresenter;
    private EditText modo_real_name_et;
    private EditText modo_ids_et;
    private ImageView modo_right_iv;
    private ImageView modo_left_iv;
    private TextView modo_title_tv;
    private Button modo_auth_submit_btn;

    private void init() {
        // Must run after setContentView. Only the close icon and the submit button get listeners.
        modo_right_iv = findViewById(R.id.modo_right_iv);
        modo_right_iv.setOnClickListener(this);
        modo_auth_submit_btn = findViewById(R.id.modo_auth_submit_btn);
        modo_auth_submit_btn.setOnClickListener(this);
        modo_real_name_et = findViewById(R.id.modo_real_name_et);
        modo_ids_et = findViewById(R.id.modo_ids_et);
    }

    public static void open(Context context) {
        Intent intent = new Intent().setClass(context, ModoRealNameAuthenActivity.class);
        context.startActivity(intent);
    }

    private void auth() {
        // Inputs are trimmed, so whitespace-only counts as empty. The checks run in order (name,
        // ID, token), and the first failure shows its message and stops. For example, a name of "
        // " gives modo_auth_name_null even when the ID is also empty.
        String name = modo_real_name_et.getText().toString().trim();
        if (name.length() <= 0) {
            showMessage(getResources().getString(R.string.modo_auth_name_null));
            return;
        }
        String num = modo_ids_et.getText().toString().trim();
        if (num.length() <= 0) {
            showMessage(getResources().getString(R.string.modo_auth_ids_null));
            return;
        }
        // The token is the one ModoMainActivity.loginSuc stored through ModoUtil.setToken, so
        // authentication needs a prior login.
        String token = ModoUtil.getToken();
        if (TextUtils.isEmpty(token)) {
            showMessage("TOKEN is null");
            return;
        }
        mPresenter.auth(token, name, num);
    }

    private void showMessage(String msg) {
        ToastUtil.showMsg(ModoRealNameAuthenActivity.this, msg);
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(ModoRealNameAuthenActivity.this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(ModoRealNameAuthenActivity.this);
    }

    @Override
    public void authSuccess(String msg) {
        showMessage(msg);
        // AUTH_SUCCESS is posted before finish(), so subscribers hear of the result while this
        // screen is still closing.
        Message message = Message.obtain();
        message.what = ModoContents.AUTH_SUCCESS;
        EventBus.getDefault().post(message);
        finish();
    }

    @Override
    public void authFailed(String msg) {
        showMessage(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modo_right_iv) {
            // Two separate messages are posted: first CLOSE_WINDOW, then AUTH_FAIL.
            Message message = Message.obtain();
            message.what = ModoContents.CLOSE_WINDOW;
            EventBus.getDefault().post(message);
            Message authFailMessage = Message.obtain();
            authFailMessage.what = ModoContents.AUTH_FAIL;
            EventBus.getDefault().post(authFailMessage);
        } else if (view.getId() == R.id.modo_auth_submit_btn) {
            auth();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set. The presenter is created last, after init() has
        // bound the views it reports through.
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_authen);
        basicInit();
        init();
        mPresenter = new ModoRealNameAuthenPresenter(this);
    }
}
