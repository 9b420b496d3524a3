/*
 * Stand-in for the channel SDK's loading dialog (com.xinxin channel sign-in and payment SDK):
 * a plain progress dialog, one at a time.
 */
package com.xinxin.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class XxLoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void cancelDialogForLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
