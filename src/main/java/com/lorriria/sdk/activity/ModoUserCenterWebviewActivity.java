/*
 * Loads the user-centre page into a WebView and exposes a UserCenterJs object to the page's
 * scripts under the name androidJs. open passes the address through the intent, and init reads it
 * back after the bridge is attached. onDestroy takes the bridge off EventBus before the normal
 * teardown runs.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;
import com.lorriria.sdk.javascript.UserCenterJs;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户中心页面, 页面通过androidJs调用UserCenterJs
 */
public class ModoUserCenterWebviewActivity extends ModoBasicActivity {
    private static final String URL = "url";
    private WebView user_center_wb;
    private UserCenterJs mUserCenterJs;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ModoUserCenterWebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * Closes whatever activity is passed in, not only this screen.
     */
    public static void close(Activity activity) {
        activity.finish();
    }

    private void init() {
        user_center_wb = findViewById(R.id.user_center_wb);
        user_center_wb.setWebViewClient(new WebViewClient());
        user_center_wb.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = user_center_wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mUserCenterJs = new UserCenterJs(this, this, user_center_wb);
        // The bridge is added before loadUrl, so scripts on the first page can already call
        // androidJs.
        user_center_wb.addJavascriptInterface(mUserCenterJs, "androidJs");
        user_center_wb.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_user_center_web);
        basicInit();
        init();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, which also unregisters this activity itself if it is
        // registered.
        EventBus.getDefault().unregister(mUserCenterJs);
        super.onDestroy();
    }
}
