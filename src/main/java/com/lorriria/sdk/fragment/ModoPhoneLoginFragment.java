/*
 * Logs in with a phone number and an SMS code: one button checks the number and starts an SMS
 * request through SmsCommon, the other checks both fields and calls ModoLoginPresenter.phoneLogin.
 * The presenter answers through the ModoLoginCallback methods here, which forward loading state
 * and messages to the host's PhoneLoginCallback. On success the user info is posted on the default
 * EventBus and the host activity is finished.
 */
package com.lorriria.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.common.SmsCommon;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoLoginPresenter;
import com.lorriria.sdk.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号码登录
 */
@SuppressLint("ValidFragment")
public class ModoPhoneLoginFragment extends Fragment implements View.OnClickListener,
        ModoLoginPresenter.ModoLoginCallback {

    private RelativeLayout phone_num_rl, phone_sms_rl;
    private EditText modo_phone_et;//手机号码输入框;
    private EditText modo_sms_et;//手机验证码输入框;
    private Button get_sms_code_btn;//获取验证码
    private Button login_btn;//登录
    /**
     * Final and set only by a constructor; it is null when the no-argument constructor is used.
     */
    private final PhoneLoginCallback mPhoneLoginCallback;
    private ModoLoginPresenter mPresenter;

    // For the system's restore only: ModoLoginActivity then replaces it with one that has its callback.
    public ModoPhoneLoginFragment() {
        this(null);
    }

    @SuppressLint("ValidFragment")
    public ModoPhoneLoginFragment(PhoneLoginCallback phoneLoginCallback) {
        mPhoneLoginCallback = phoneLoginCallback;
    }

    /**
     * 获取短信
     */
    private boolean getSms() {
        // An empty number and a malformed number get separate messages, and no SMS request is made
        // in either case.
        String account = modo_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            mPhoneLoginCallback.showMessage(getResources().getString(R.string.modo_phone_null));
            return false;
        }
        if (!CommonUtils.isMobileNO(account)) {
            mPhoneLoginCallback.showMessage(getResources().getString(R.string.modo_wrong_phone));
            return false;
        }
        // SmsCommon receives the button and the number, and its messages are routed through
        // showMes; the instance is not stored here.
        new SmsCommon(getActivity().getApplicationContext(), get_sms_code_btn, account
                , new SmsCommon.SmsCallback() {
            @Override
            public void show(String mes) {
                showMes(mes);
            }
        });
        return true;
    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        phone_num_rl = view.findViewById(R.id.phone_num_rl);
        phone_sms_rl = view.findViewById(R.id.phone_sms_rl);
        modo_phone_et = view.findViewById(R.id.modo_phone_et);
        modo_sms_et = view.findViewById(R.id.modo_sms_et);
        login_btn = view.findViewById(R.id.login_btn);
        login_btn.setOnClickListener(ModoPhoneLoginFragment.this);
        get_sms_code_btn = view.findViewById(R.id.get_sms_code_btn);
        get_sms_code_btn.setOnClickListener(ModoPhoneLoginFragment.this);
    }

    /**
     * 登录
     */
    private boolean login() {
        // Only isMobileNO checks the number here, so unlike getSms there is no separate
        // modo_phone_null message; the code only has to be non-empty.
        String phoneNum = modo_phone_et.getText().toString().trim();
        if (!CommonUtils.isMobileNO(phoneNum)) {
            mPhoneLoginCallback.showMessage(getResources().getString(R.string.modo_wrong_phone));
            return false;
        }
        String sms = modo_sms_et.getText().toString().trim();
        if (TextUtils.isEmpty(sms)) {
            mPhoneLoginCallback.showMessage(getResources().getString(R.string.modo_sms_not_null));
            return false;
        }
        // Sends the number and code with the app id and the fixed value "+86" as the last
        // argument.
        mPresenter.phoneLogin(phoneNum, sms, ModoUtil.getAppid(), "+86");
        return true;
    }

    @Override
    public void dismissLoading() {
        mPhoneLoginCallback.dismissLoading();
    }

    @Override
    public void loginFail(String mes) {
        showMes(mes);
    }

    @Override
    public void loginSuccess(ModoUserinfo modoUserinfo) {
        // Unlike the account login, no username or password is set and nothing is added to a
        // history; a null result is ignored.
        if (modoUserinfo != null) {
            modoUserinfo.setLoginType(ModoContents.LOGIN_TYPE_MODO);//登录的类型
            Message msg = Message.obtain();
            msg.obj = modoUserinfo;
            msg.what = ModoContents.LOGIN_SUCCESS;
            EventBus.getDefault().post(msg);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {//登录
            login();
        } else if (v.getId() == R.id.get_sms_code_btn) {
            getSms();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modo_fragment_phone_login, null);
        init(view);
        // Created after init, but before the view is returned, so the presenter exists by the time
        // login() can be clicked.
        mPresenter = new ModoLoginPresenter(ModoPhoneLoginFragment.this);
        return view;
    }

    @Override
    public void showLoading() {
        mPhoneLoginCallback.showLoading();
    }

    @Override
    public void showMes(String mes) {
        // The only forwarding method here that checks for a missing callback; without one the
        // message is dropped.
        if (mPhoneLoginCallback != null)
            mPhoneLoginCallback.showMessage(mes);
    }

    public interface PhoneLoginCallback {
        void showLoading();

        void showMessage(String mes);

        void dismissLoading();
    }
}
