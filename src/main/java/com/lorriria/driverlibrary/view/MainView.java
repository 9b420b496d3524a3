/*
 * Drives the loading screen, logo area and debug overlay. JConnectN calls setProgress,
 * closeLoading and showFail while the game loads. The setter methods supply the views and must run
 * before those calls, since the calls dereference the stored widgets. The debug button toggles
 * tv_memory between a memory summary and the ConsoleLogUtil buffer.
 */
package com.lorriria.driverlibrary.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

/**
 * 游戏主页的加载、logo 与调试控件
 */
public class MainView {
    private Activity mActivity;
    private ProgressBar progress_pb;
    private TextView progress_tv;
    private TextView tips_tv;
    private RelativeLayout logo_layout;
    private TextView tv_memory;
    private String mVersion;
    private boolean isShowConsole = false;

    public MainView(Activity activity) {
        mActivity = activity;
    }

    /**
     * 设置loading控件
     */
    public void setLoadingView(ProgressBar progressBar, TextView progressTv, TextView tipsTv) {
        progress_pb = progressBar;
        progress_tv = progressTv;
        tips_tv = tipsTv;
        // Bar values are on a 0 to 100 scale, so a later of 60 fills 60 percent of the bar.
        progress_pb.setMax(100);
    }

    /**
     * 设置debug控件：显示版本与内存，按钮切换到控制台日志
     */
    public void setDebugView(TextView tvMemory, Button consoleBtn, String version) {
        tv_memory = tvMemory;
        mVersion = version;
        showMemory();
        consoleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The console text is a snapshot taken on each toggle; it does not refresh as new
                // lines are logged.
                isShowConsole = !isShowConsole;
                if (isShowConsole) {
                    tv_memory.setText(ConsoleLogUtil.getLogs());
                } else {
                    showMemory();
                }
            }
        });
    }

    /**
     * 设置logo区域，刘海屏时让出状态栏高度
     */
    public void setLogoView(RelativeLayout logoLayout, View logo, boolean hasNotch) {
        logo_layout = logoLayout;
        if (logo != null) {
            logo_layout.addView(logo);
        }
        if (hasNotch) {
            // Looks up the platform's status_bar_height dimension by name; if it is not found (id
            // 0), no padding is added.
            int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
            // Adds the status bar height to the existing top padding rather than replacing it.
            logo_layout.setPadding(logo_layout.getPaddingLeft(), logo_layout.getPaddingTop() + top,
                    logo_layout.getPaddingRight(), logo_layout.getPaddingBottom());
        }
    }

    /**
     * 进度条从 before 走到 later，显示进度文字与提示
     */
    public void setProgress(int before, int later, String progress, String msg) {
        // Uses the animator's default duration; a later below before moves the bar backwards.
        ObjectAnimator.ofInt(progress_pb, "progress", before, later).start();
        progress_tv.setText(progress);
        tips_tv.setText(msg);
    }

    /**
     * 关闭加载界面
     */
    public void closeLoading() {
        progress_pb.setVisibility(View.GONE);
        progress_tv.setVisibility(View.GONE);
        tips_tv.setVisibility(View.GONE);
        // The views are only hidden, and nothing in this class shows them again.
        logo_layout.setVisibility(View.GONE);
    }

    /**
     * 显示失败信息，点击提示重试
     */
    public void showFail(String msg, final Runnable retry) {
        // The failure text is inserted into the driver_retry string resource.
        tips_tv.setText(mActivity.getString(R.string.driver_retry, msg));
        tips_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed first, so further taps do nothing until showFail is
                // called again; the retry runs once.
                tips_tv.setOnClickListener(null);
                tips_tv.setText(R.string.driver_reloading);
                retry.run();
            }
        });
    }

    private void showMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap in MiB: a total of 64 MiB minus 16 MiB free shows 48. max is the heap limit.
        // Integer division truncates both values.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long max = runtime.maxMemory() / (1024 * 1024);
        tv_memory.setText(mActivity.getString(R.string.driver_debug_info, mVersion, used, max));
    }
}
