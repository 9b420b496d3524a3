/*
 * Base activity that lets subclasses check runtime permissions, request them after a toast, and
 * get each grant or denial through PremissionsCallback. checkPermission is true only when every
 * listed permission is granted. requestPermissions always uses request code 0, and
 * onRequestPermissionsResult ignores results with other codes.
 */
package com.lorriria.hzw;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 权限检查基类：查询、申请权限，并按每个权限回调结果
 */
public class CheckPermissionsActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 0;
    private PremissionsCallback mPremissionsCallback;

    public interface PremissionsCallback {
        void premissionFailed(String permission);

        void premissionSuccess(String permission);
    }

    public void setPremissionsCallback(PremissionsCallback callback) {
        mPremissionsCallback = callback;
    }

    /**
     * 是否已经拥有全部权限
     */
    public boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            // An empty array returns true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示后申请权限，结果在onRequestPermissionsResult中逐个回调
     */
    public void requestPermissions(String tip, String[] permissions) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are dropped if no callback is set when they arrive, so set it before requesting.
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null) {
            return;
        }
        // One callback per permission, in the order returned; an interrupted request can return
        // empty arrays, in which case nothing is called.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mPremissionsCallback.premissionSuccess(permissions[i]);
            } else {
                mPremissionsCallback.premissionFailed(permissions[i]);
            }
        }
    }
}
