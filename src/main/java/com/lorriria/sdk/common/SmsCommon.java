/*
 * Requests an SMS code for an account through ModoLoginHttp and runs a 60-second countdown on the
 * given button, which stays disabled while it counts. A Handler on the constructing thread posts
 * itself once a second, lowering the shared mSec and updating the button text. When mSec reaches
 * zero it re-enables the button with retry text. The result of the request, success or failure, is
 * passed as text to SmsCallback.
 */
package com.lorriria.sdk.common;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCommon {
    private final int COUNT_TIME = 1;
    private final int TIME_SPACE = 1000;
    private final int MAX_SEC = 60;
    private int mSec;
    private Context mContext;
    private Button mSmsBtn;
    private SmsCallback mSmsCallback;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == COUNT_TIME) {
                // With MAX_SEC at 60, the first tick shows 59 and later ticks count down to 0. The
                // tick after that lands here, about 60 seconds in, and ends the loop because
                // nothing is posted again.
                if (mSec <= 0) {
                    mSmsBtn.setEnabled(true);
                    mSmsBtn.setText(mContext.getResources().getString(R.string.modo_sms_retry));
                    return false;
                }
                mSec--;
                mSmsBtn.setEnabled(false);
                mSmsBtn.setText(String.format(mContext.getResources().getString(R.string.modo_sms_keep_time), mSec));
                mHandler.sendEmptyMessageDelayed(COUNT_TIME, TIME_SPACE);
            }
            return false;
        }
    });

    private void showTips(String string) {
        if (mSmsCallback != null) {
            mSmsCallback.show(string);
        }
    }

    public interface SmsCallback {
        void show(String string);
    }

    public SmsCommon(Context context, Button btn, String account, SmsCallback callback) {
        mContext = context;
        mSmsBtn = btn;
        // The message is only queued, so mSec is already 60 by the time the first tick runs.
        mHandler.sendEmptyMessage(COUNT_TIME);
        mSec = MAX_SEC;
        getSms(account);
        mSmsCallback = callback;
    }

    /**
     * Sending again does not restart the countdown, because only the constructor sets mSec.
     */
    public void getSms(String account) {
        ModoLoginHttp.getInstance().sendSms(account, new Callback<ModoBaseJson>() {
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                if (t != null) {
                    showTips(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Status 200 shows the message from the response body, any other status shows the
                // HTTP reason text, and a transport error shows the exception message.
                if (NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson json = response.body();
                    showTips(json.getMsg());
                } else {
                    showTips(response.message());
                }
            }
        });
    }
}
