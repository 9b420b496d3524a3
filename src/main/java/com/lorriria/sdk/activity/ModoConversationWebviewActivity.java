/*
 * Shows a web page inside this screen: open puts the address into the launching intent under the
 * URL key, and onCreate inflates the layout, applies the shared keyboard setup and then calls
 * init, which reads that same key and loads the page.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;

/**
 * 客服页面
 */
public class ModoConversationWebviewActivity extends ModoBasicActivity {
    private static final String URL = "url";
    private WebView conversation_wb;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ModoConversationWebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    private void init() {
        conversation_wb = findViewById(R.id.conversation_wb);
        // A WebViewClient is set so that followed links load in this WebView instead of being
        // handed to another app.
        conversation_wb.setWebViewClient(new WebViewClient());
        conversation_wb.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = conversation_wb.getSettings();
        // Script and DOM storage are switched on before loadUrl, so the first load of the page
        // already has them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        conversation_wb.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_conversation_web);
        basicInit();
        init();
    }
}
