/*
 * Collects an account name and password, checks them locally, and passes them to
 * ModoLoginPresenter, which answers through the ModoLoginCallback methods this fragment
 * implements. Loading state and messages are forwarded to the AccountLoginCallback given by the
 * host. A drop-down list built from the stored account history fills both fields when a row is
 * picked. On success the user info is posted on the default EventBus, the host activity is
 * finished and the credentials are added to the history, which is written out when the view is
 * destroyed.
 */
package com.lorriria.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoRegisterActivity;
import com.lorriria.sdk.adpater.HistoryAccountAdapter;
import com.lorriria.sdk.bean.ModoUserList;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoLoginPresenter;
import com.lorriria.sdk.util.AccountHistoryUtil;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号登录fragment
 */
@SuppressLint("ValidFragment")
public class ModoAccountLoginFragment extends Fragment implements View.OnClickListener,
        ModoLoginPresenter.ModoLoginCallback {
    private View mRootView;
    private RelativeLayout modo_account_rl;
    private RelativeLayout modo_pwd_rl;
    private EditText modo_et_account;//账号输入框
    private EditText modo_et_pwd;//密码输入框
    private TextView modo_account_reg_tv;//注册
    private TextView modo_forget_pwd_tv;//忘记密码
    private Button login_btn;//登录
    private ModoLoginPresenter mPresenter;
    /**
     * Set only by login() after every check passes, so loginSuccess records what was actually
     * submitted even if the fields were edited while the request ran.
     */
    private String mUsername;
    private String mPwd;
    private AccountHistoryUtil mAccountHistoryUtil;
    private Gson mGson;
    private ImageView modo_history_account_sp;
    private ListView account_list;
    private HistoryAccountAdapter mHistoryAccountAdapter;
    /**
     * Its userList is the same list the adapter displays, so a clicked position indexes the right
     * entry in both.
     */
    private ModoUserList mModoUserList;
    private ImageView modo_pwd_can_see_iv;//能否查看密码
    private RelativeLayout modo_register_rl;
    /**
     * Starts false, matching the masked field; each tap on the eye icon switches the
     * transformation and then flips this flag.
     */
    private boolean mIsCanSeePwd = false;//是否可见密码
    private AccountLoginCallback mAccountLoginCallback;

    // For the system's restore only: ModoLoginActivity then replaces it with one that has its callback.
    public ModoAccountLoginFragment() {
        this(null);
    }

    @SuppressLint("ValidFragment")
    public ModoAccountLoginFragment(AccountLoginCallback accountLoginCallback) {
        mAccountLoginCallback = accountLoginCallback;
    }

    /**
     * 初始化控件
     */
    private void init(View view) {
        mPresenter = new ModoLoginPresenter(ModoAccountLoginFragment.this);
        mAccountHistoryUtil = AccountHistoryUtil.getInstance(getActivity());
        mGson = new Gson();
        modo_account_rl = view.findViewById(R.id.modo_account_rl);
        modo_pwd_rl = view.findViewById(R.id.modo_pwd_rl);
        modo_register_rl = view.findViewById(R.id.modo_register_rl);
        modo_et_account = view.findViewById(R.id.modo_et_account);
        modo_et_pwd = view.findViewById(R.id.modo_et_pwd);
        modo_account_reg_tv = view.findViewById(R.id.modo_account_reg_tv);
        modo_account_reg_tv.setOnClickListener(ModoAccountLoginFragment.this);
        modo_forget_pwd_tv = view.findViewById(R.id.modo_forget_pwd_tv);
        modo_forget_pwd_tv.setOnClickListener(ModoAccountLoginFragment.this);

        login_btn = view.findViewById(R.id.login_btn);
        login_btn.setOnClickListener(ModoAccountLoginFragment.this);
        modo_history_account_sp = view.findViewById(R.id.modo_history_account_sp);
        modo_history_account_sp.setOnClickListener(ModoAccountLoginFragment.this);
        account_list = view.findViewById(R.id.account_list);
        mModoUserList = mAccountHistoryUtil.getHistory();
        // If getHistory returns null, an empty ModoUserList is used so the adapter and the item
        // handler still have a list to read.
        if (mModoUserList == null) {
            mModoUserList = new ModoUserList();
        }
        //初始化历史账号列表
        mHistoryAccountAdapter = new HistoryAccountAdapter(getContext(), mModoUserList.userList);
        account_list.setAdapter(mHistoryAccountAdapter);
        account_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills both fields from the chosen history entry and hides the list, so the user
                // can press login right away.
                modo_et_account.setText(mModoUserList.userList.get(position).getUsername());
                modo_et_pwd.setText(mModoUserList.userList.get(position).getPassword());
                account_list.setVisibility(View.GONE);
            }
        });
        modo_et_account.setOnClickListener(ModoAccountLoginFragment.this);
        modo_pwd_can_see_iv = view.findViewById(R.id.modo_pwd_can_see_iv);
        modo_pwd_can_see_iv.setOnClickListener(ModoAccountLoginFragment.this);
    }

    /**
     * 登录
     */
    private boolean login() {
        // Checks run in a fixed order and stop at the first failure, each with its own message:
        // empty, length, then format for the account, then empty and length for the password,
        // which has no format check. Trimmed lengths 6 to 20 pass, so a 5-character account gets
        // modo_account_limit, and so does a 21-character one.
        String account = modo_et_account.getText().toString().trim();
        //账号不能为空
        if (TextUtils.isEmpty(account)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_null));
            return false;
        }
        //账号的长度必须大于5且小于21
        if (account.length() < 6 || account.length() > 20) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_limit));
            return false;
        }
        //账号格式校验
        if (!CommonUtils.checkAccount(account)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_rule));
            return false;
        }
        String pwd = modo_et_pwd.getText().toString().trim();
        //密码不能为空
        if (TextUtils.isEmpty(pwd)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_pwd_null));
            return false;
        }
        //密码的长度必须大于5且小于21
        if (pwd.length() < 6 || pwd.length() > 20) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_pwd_limit));
            return false;
        }

        // Kept before the request so loginSuccess can attach them to the returned user info and
        // the history.
        mUsername = account;
        mPwd = pwd;
        String deviceId = ModoMainActivity.obtainDeviceId();
        mPresenter.modoLogin(account, pwd, ModoUtil.getAppid(), deviceId);
        // True means the request was sent, not that login succeeded; the outcome arrives later
        // through loginSuccess or loginFail.
        return true;
    }

    @Override
    public void dismissLoading() {
        mAccountLoginCallback.dismissLoading();
    }

    @Override
    public void loginFail(String mes) {
        showMes(mes);
    }

    @Override
    public void loginSuccess(ModoUserinfo modoUserinfo) {
        // A null result is ignored: nothing is posted and the screen stays open.
        if (modoUserinfo != null) {
            modoUserinfo.setPassword(mPwd);
            modoUserinfo.setUsername(mUsername);
            modoUserinfo.setLoginType(ModoContents.LOGIN_TYPE_MODO);//登录的类型
            // The result travels as an android.os.Message taken from the pool, with what set to
            // LOGIN_SUCCESS and the user info in obj.
            Message msg = Message.obtain();
            msg.obj = modoUserinfo;
            msg.what = ModoContents.LOGIN_SUCCESS;
            EventBus.getDefault().post(msg);
            // finish() only schedules the teardown, so addToHistory below still runs before
            // onDestroyView saves the history.
            getActivity().finish();
            mAccountHistoryUtil.addToHistory(mUsername, mPwd, modoUserinfo);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modo_account_reg_tv) {
            ModoRegisterActivity.open(getActivity());
        } else if (v.getId() == R.id.login_btn) {//登录
            login();
        } else if (v.getId() == R.id.modo_forget_pwd_tv) {
            ToastUtil.showMsg(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.modo_connect_service));
        } else if (v.getId() == R.id.modo_history_account_sp) {
            // Shows the history list; tapping the account field or picking a row hides it again.
            account_list.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.modo_et_account) {
            account_list.setVisibility(View.GONE);
        } else if (v.getId() == R.id.modo_pwd_can_see_iv) {
            // Masks or reveals the password according to the current flag and swaps the eye icon
            // to match.
            if (mIsCanSeePwd) {
                modo_pwd_can_see_iv.setImageResource(R.mipmap.modo_no_eye);
                modo_et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moves the cursor back to the end of the text after the transformation changes.
                modo_et_pwd.setSelection(modo_et_pwd.getText().toString().length());
            } else {
                modo_pwd_can_see_iv.setImageResource(R.mipmap.modo_eye);
                modo_et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                modo_et_pwd.setSelection(modo_et_pwd.getText().toString().length());
            }
            //按取反进行赋值操作
            mIsCanSeePwd = !mIsCanSeePwd;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modo_fragment_account_login, null);
        init(view);
        mRootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes the history on view teardown, which also covers the entry that loginSuccess adds
        // just before the activity closes.
        mAccountHistoryUtil.saveHistory();
    }

    @Override
    public void showLoading() {
        mAccountLoginCallback.showLoading();
    }

    @Override
    public void showMes(String mes) {
        mAccountLoginCallback.showMessage(mes);
    }

    /**
     * Implemented by the host; the fragment forwards the presenter's loading and message calls to
     * it.
     */
    public interface AccountLoginCallback {
        void dismissLoading();

        void showLoading();

        void showMessage(String str);
    }
}
