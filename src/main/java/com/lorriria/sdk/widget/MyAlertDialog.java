/*
 * Builds a small alert dialog entirely in code: an optional title, an optional message and one
 * full-width button. builder must be called first, because it creates the views and the Dialog
 * that every setter and show use. The setters return this so calls can be chained, as in new
 * MyAlertDialog(ctx).builder().setMsg(m).show(). The title and message stay hidden until their
 * setters run.
 */
package com.lorriria.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: 标题、内容和一个确认按钮, 点击按钮关闭对话框并回调
 */
public class MyAlertDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private Button mPositiveBtn;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        // Sizes go through dp, so on a screen with density 2.0 the 16 dp padding becomes 32
        // pixels.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mTitleTv = new TextView(mContext);
        mTitleTv.setTextColor(Color.BLACK);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setVisibility(View.GONE);
        root.addView(mTitleTv);

        mMsgTv = new TextView(mContext);
        mMsgTv.setTextColor(Color.DKGRAY);
        mMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMsgTv.setPadding(0, padding, 0, padding);
        mMsgTv.setVisibility(View.GONE);
        root.addView(mMsgTv);

        mPositiveBtn = new Button(mContext);
        mPositiveBtn.setText("确定");
        // Without a call to setPositiveButton, the button only closes the dialog.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        root.addView(mPositiveBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is 300 dp wide, and its height follows the content.
        mDialog.setContentView(root, new LinearLayout.LayoutParams(dp(300), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsgTv.setText(msg);
        mMsgTv.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositiveBtn.setText(text);
        // This listener replaces the default one: the dialog is closed first, and then the
        // caller's listener, if there is one, gets the click.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        // When false, back presses and taps outside no longer close the dialog.
        mDialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates: 16 dp at density 1.33 gives
        // 21.28, stored as 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
