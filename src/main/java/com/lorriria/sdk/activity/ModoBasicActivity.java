package com.lorriria.sdk.activity;

import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.lorriria.sdk.contents.ModoContents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * modo 界面的基类
 */
public class ModoBasicActivity extends FragmentActivity {

    /**
     * Common set-up after setContentView: the keyboard starts hidden and pans the form into view.
     */
    protected void basicInit() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Receives the SDK's events once a screen registers with EventBus; CLOSE_WINDOW closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message message) {
        if (message.what == ModoContents.CLOSE_WINDOW) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
