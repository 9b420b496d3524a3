/*
 * Keeps at most one progress dialog in a static field; showLoading closes any earlier dialog
 * before showing a new, non-cancelable one.
 */
package com.lorriria.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class LoadingUtil {
    private static ProgressDialog mDialog;

    public static void showLoading(Context context) {
        dismiss(context);
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("加载中...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismiss(Context context) {
        // The context argument is not used; whatever dialog is held gets closed.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
