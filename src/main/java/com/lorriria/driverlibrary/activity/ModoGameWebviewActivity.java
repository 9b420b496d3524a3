/*
 * Shows a web page inside a full-screen WebView. Callers start it through open, which passes the
 * address as the URL extra; onCreate inflates the layout before init reads that extra and loads
 * it.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.sdk.util.ToastUtil;

/**
 * 网页加载页面
 */
public class ModoGameWebviewActivity extends Activity {
    public static final String URL = "url";
    private String mUrl;
    private WebView my_webview;

    private void init() {
        mUrl = getIntent().getStringExtra(URL);
        my_webview = findViewById(R.id.my_webview);

        // An absent or empty address only shows a toast, and the activity stays open with a blank
        // WebView.
        if(TextUtils.isEmpty(mUrl)){
            ToastUtil.showMsg(this, "地址不能为空");
            return;
        }
        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        my_webview.setWebViewClient(new WebViewClient());
        my_webview.loadUrl(mUrl);
    }

    /**
     * 开启
     */
    public static void open(Context mContext, String url){
        Intent intent = new Intent();
        intent.setClass(mContext, ModoGameWebviewActivity.class);
        intent.putExtra(URL, url);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modogame_webview);

        init();
    }
}
