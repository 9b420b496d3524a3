/*
 * Stand-in for the FloatingView library's floating button (com.imuxuan.floatingview): a small view
 * added to the activity's content on attach and removed on detach.
 */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fixed 96-pixel square on the right edge; the library's floating button, unlike this one, can
 * be dragged about.
 */
public class FloatingView {
    private static FloatingView instance;
    private View mView;

    public static FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    public void attach(Activity activity) {
        detach(activity);
        mView = new View(activity);
        mView.setBackgroundColor(Color.parseColor("#3F7FBF"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(96, 96, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mView, params);
    }

    public void detach(Activity activity) {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
