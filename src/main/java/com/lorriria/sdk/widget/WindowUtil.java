/*
 * Adds a floating user-centre button to an activity's content view when constructed, vertically
 * centred at the start edge. Tapping it passes the activity to ModoUtil.showWindow. pause hides
 * the button and resume shows it again; neither one removes it from the view tree.
 */
package com.lorriria.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lorriria.sdk.contents.ModoUtil;

/**
 * 用户中心悬浮按钮: 加在界面左侧, 点击打开用户中心, 界面暂停时隐藏、恢复时显示
 */
public class WindowUtil {
    private final Activity mActivity;
    private final Button mFloatBtn;

    public WindowUtil(Activity activity) {
        mActivity = activity;
        mFloatBtn = new Button(activity);
        mFloatBtn.setText("用户中心");
        mFloatBtn.setTextColor(Color.WHITE);
        mFloatBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable bg = new GradientDrawable();
        // The colour string includes an alpha byte, so the button is partly see-through.
        bg.setColor(Color.parseColor("#CC3A7BD5"));
        bg.setCornerRadius(dp(20));
        mFloatBtn.setBackground(bg);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModoUtil.showWindow(mActivity);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(40), Gravity.START | Gravity.CENTER_VERTICAL);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mFloatBtn, params);
    }

    public void pause() {
        mFloatBtn.setVisibility(View.GONE);
    }

    public void resume() {
        mFloatBtn.setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }
}
