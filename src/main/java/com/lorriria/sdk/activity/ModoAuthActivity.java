/*
 * Asks the player to complete real-name verification and tells a caller-supplied callback the
 * result. open stores the callback statically and passes the cancel text as an extra. The go
 * button opens the verification screen, and the result comes back as an EventBus Message carrying
 * AUTH_SUCCESS or AUTH_FAIL. Success, failure or the later button each report to the callback and
 * finish the activity.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lorriria.sdk.R;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提示玩家需要实名认证, 并把认证结果告诉调用方
 */
public class ModoAuthActivity extends ModoBasicActivity implements View.OnClickListener {
    private static final String CANCEL_TIPS = "cancelTips";
    /**
     * Static so it carries over from open into the new activity instance; each later open replaces
     * it.
     */
    private static ModoAuthCallback mAuthCallback;
    private Button modo_auth_go_btn;
    private Button modo_auth_later_btn;
    private String mCancelTips;

    public static void open(Context context, String cancelTips, ModoAuthCallback callback) {
        mAuthCallback = callback;
        Intent intent = new Intent(context, ModoAuthActivity.class);
        intent.putExtra(CANCEL_TIPS, cancelTips);
        context.startActivity(intent);
    }

    private void init() {
        mCancelTips = getIntent().getStringExtra(CANCEL_TIPS);
        modo_auth_go_btn = findViewById(R.id.modo_auth_go_btn);
        modo_auth_go_btn.setOnClickListener(this);
        modo_auth_later_btn = findViewById(R.id.modo_auth_later_btn);
        modo_auth_later_btn.setOnClickListener(this);
    }

    /**
     * 玩家不认证: 显示调用方给的提示, 告诉调用方认证失败
     */
    private void authFail() {
        // The caller's text is shown both when the later button is tapped and on an AUTH_FAIL
        // event.
        ToastUtil.showMsg(ModoAuthActivity.this, mCancelTips);
        if (mAuthCallback != null) {
            mAuthCallback.authFail();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modo_auth_go_btn) {
            ModoRealNameAuthenActivity.open(this);
        } else if (view.getId() == R.id.modo_auth_later_btn) {
            authFail();
        }
    }

    /**
     * Handled on the main thread; codes other than the two auth results go to the base class
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvenMainThread(Message message) {
        switch (message.what) {
            case ModoContents.AUTH_SUCCESS:
                if (mAuthCallback != null) {
                    mAuthCallback.authSuc();
                }
                finish();
                break;
            case ModoContents.AUTH_FAIL:
                authFail();
                break;
            default:
                super.onEvenMainThread(message);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set, so onEvenMainThread can receive the verification
        // result events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_auth);
        basicInit();
        init();
    }

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }
}
