/*
 * Shows a payment page in a WebView. open() stores a static PayCallback and starts the activity
 * with the url extra, init() configures the WebView, and onResume loads that url. Links using
 * pay-app schemes are handed to the system as intents, and every other link is reloaded with a
 * fixed Referer header. The page reports back through the "androidJs" bridge. Its one-argument
 * methods parse a PayFinishBean from JSON, pass it to the callback (orderStatus "-2" when parsing
 * throws) and close the activity, while onDestroy calls pageClose() in the page.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.PayFinishBean;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ModoPayWebView extends ModoBasicActivity {
	public static final String URL = "url";
	private String mUrl;
	private WebView pay_wb;
	/**
	 * Set by open() and read by the JS bridge. Because it is static, a later open() replaces it.
	 */
	private static  PayCallback mPaycallback;
	private TextView modo_title_tv;
	private Activity activity;
	private final String TAG = "ModoPayWebView.class";
	private void init(){
		mUrl = getIntent().getStringExtra(URL);
		pay_wb = findViewById(R.id.pay_wb);
		// With an empty url the WebView gets no client, bridge or settings, and onResume never
		// loads anything.
		if(TextUtils.isEmpty(mUrl)){
			ToastUtil.showMsg(this,"地址不能为空");
			return;
		}
		pay_wb.setWebViewClient(new MyWebViewClient());
		pay_wb.setWebChromeClient(new WebChromeClient());
		// Page scripts reach AndroidJs under the name "androidJs".
		pay_wb.addJavascriptInterface(new AndroidJs(), "androidJs");
		WebSettings webSettings = pay_wb.getSettings();

		//适配
		webSettings.setUseWideViewPort(true);                            //设置是否使用其宽度

		webSettings.setDomStorageEnabled(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setTextZoom(100);
	}
	public static void open(Context context,String url,PayCallback callback){
		mPaycallback = callback;
		Intent intent = new Intent();
		intent.setClass(context,ModoPayWebView.class);
		intent.putExtra(URL,url);
		context.startActivity(intent);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// ali pay
			if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")){
				startAlipayActivity(url);
				return true;
			}
			
			// All other URLs are loaded by the view itself with the extra header. Returning true
			// stops WebView from also navigating on its own.
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", "https://official.example");
			view.loadUrl(url, extraHeaders);
			return true;
		}
	}

	private void startAlipayActivity(String url) {
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses intent-style URIs. Clearing the component and adding
            // BROWSABLE limits the target to apps that accept browsable links. A parse error or a
            // missing app is caught and shown as a toast.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setComponent(null);

            startActivity(intent);
            Log.d("alipay", "start intent = " + intent.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("alipay", "error " + e.getMessage());
            ToastUtil.showMsg(this, "无法打开支付应用");
        }
    }

	class AndroidJs {
		@JavascriptInterface
		public void payFinish() {
			finish();
		}

		@JavascriptInterface
		public void closePay() {
			finish();
		}

		/**
		 * Parses the JSON pay result, passes it to the callback and closes the page.
		 * @param payData
		 */
		@JavascriptInterface
		public void payFinish(String payData) {
			LogUtil.i(TAG,"pay finish:"+payData);
			try {
				Gson gson = new Gson();
				// Malformed JSON throws and lands in the catch block, which sends a bean with
				// orderStatus "-2". A null result skips the callback.
				PayFinishBean payFinishBean = gson.fromJson(payData, PayFinishBean.class);
				if (mPaycallback != null && payFinishBean != null){
					mPaycallback.payFinish(payFinishBean);
				}
			}catch (Exception e){
				PayFinishBean payFinishBean = new PayFinishBean();
				payFinishBean.orderStatus = "-2";
				if (mPaycallback != null){
					mPaycallback.payFinish(payFinishBean);
				}
				LogUtil.e(TAG,"post payData fail");
			}
			finish();
		}

		@JavascriptInterface
		public void closePay(String payData){
			LogUtil.e(TAG,"close pay :"+payData);
			try {
				Gson gson = new Gson();
				PayFinishBean payFinishBean = gson.fromJson(payData, PayFinishBean.class);
				if (mPaycallback != null && payFinishBean != null){
					mPaycallback.payFinish(payFinishBean);
				}
			}catch (Exception e){
				PayFinishBean payFinishBean = new PayFinishBean();
				payFinishBean.orderStatus = "-2";
				if (mPaycallback != null){
					mPaycallback.payFinish(payFinishBean);
				}
				LogUtil.e(TAG,"post payData fail");
			}
			finish();
		}
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modo_activity_pay_web);
		init();
		activity = this;
	}

	@Override
	protected void onDestroy() {
		// Lets the page run its pageClose() handler before the activity is torn down.
		pay_wb.loadUrl("javascript:pageClose()");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The url is loaded only while the view has no url yet, so later resumes keep the current
		// page. resumeTimers restarts JavaScript timers.
		if (pay_wb != null && !TextUtils.isEmpty(mUrl) && pay_wb.getUrl() == null)pay_wb.loadUrl(mUrl);
		if (pay_wb!=null)pay_wb.resumeTimers();
	}
}
