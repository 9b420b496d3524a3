/*
 * Bridges the user-center WebView page to native code. The page calls the JavascriptInterface
 * methods to close the screen, open real-name verification or switch accounts. The object also
 * subscribes to EventBus Message events, which it uses to start a new login, reload the page with
 * a fresh token, or tell the page that verification finished.
 */
package com.lorriria.sdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterJs {

    private Context mContext;
    private Activity mActivity;
    private WebView mWebview;

    public UserCenterJs(Context context, Activity activity, WebView webview) {
        this.mContext = context;
        this.mActivity = activity;
        this.mWebview = webview;
        // Once registered, onEvenMainThread receives Message posts from anywhere in the SDK for as
        // long as this object stays registered.
        EventBus.getDefault().register(this);
    }

    @JavascriptInterface
    public void close() {
        ModoUserCenterWebviewActivity.close(mActivity);
    }

    @JavascriptInterface
    public void certification() {
        ModoRealNameAuthenActivity.open(mContext);
    }

    /**
     * Does nothing unless a switch callback is set. The flag is stored before the event is posted.
     * The what value 6 is handled in onEvenMainThread on the main thread, while
     * JavascriptInterface calls arrive on a WebView background thread.
     */
    @JavascriptInterface
    public void swithAccount() {
        if (ModoUtil.getSwithCallback() != null) {
            SPUtil.getInstance(mContext).putString("isSwitchAccount", "1");
            Message message = Message.obtain();
            message.what = 6;
            EventBus.getDefault().post(message);
            ModoUserCenterWebviewActivity.close(mActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message msg) {
        switch (msg.what) {
            case 6:
                // 切换账号: 打开登录页, 登录结果交给切换回调
                ModoUtil.login(mContext, ModoUtil.getSwithCallback());
                break;

            // msg.obj must be a ModoUserinfo, and its token goes into a freshly built user-center
            // URL. clearCache(false) clears only the in-memory cache.
            case ModoContents.LOGIN_SUCCESS:
                // 重新加载UserCenter
                mWebview.clearCache(false);
                mWebview.clearHistory();
                ModoUserinfo userinfo = (ModoUserinfo) msg.obj;
                mWebview.loadUrl(ModoUtil.getBaseUrl() + "usercenter/to/page?appid=" + ModoUtil.getAppid() + "&token=" + userinfo.getToken() + "&platform=Android&clid=" + ModoUtil.getClid() + "&version=" + "v1.0.2" + "&area=1");
                break;

            // Runs authCallback(1) in the loaded page through a javascript: URL.
            case ModoContents.AUTH_SUCCESS:
                // 调用js的authCallback
                mWebview.loadUrl("javascript:" + "authCallback(1)");
                break;
        }
    }
}
