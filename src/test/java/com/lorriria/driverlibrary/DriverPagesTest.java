/*
 * Runs two driver pages against the local test server. One test checks that a play log posted
 * after the device id is set reaches the log server as a GET with encoded fields. The other opens
 * the web page screen with a URL and then with an empty one, checking the loaded URL and the
 * toast.
 */
package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.postLog.PostLogHttp;
import com.lorriria.sdk.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import localserver.LocalServer;
import testsupport.Local;

@RunWith(RobolectricTestRunner.class)
public class DriverPagesTest {

    @Test
    public void postLogReachesTheLogServerAfterSetDeviceId() throws Exception {
        final LocalServer server = Local.server();
        // The device id must be set first, because the expected query reads it back from SPUtil
        // under "deviceId".
        PostLogHttp.setDeviceId(RuntimeEnvironment.getApplication());
        PostLogHttp.postLog("进入 游戏", "100", "200", 3, "a&b");
        final String id = SPUtil.getInstance(RuntimeEnvironment.getApplication()).getString("deviceId");
        // The space in the event is URL-encoded and the "&" in the extend field becomes "%26", so
        // "a&b" cannot split the query. The field order here is the order the server must record.
        final String query = "/game/log?deviceId=" + id + "&event=" + URLEncoder.encode("进入 游戏", "utf-8")
                + "&startTime=100&extend=a%26b&appId=27&endTime=200&currentScreen=3";
        // The post is asynchronous, so the test polls the server's request log instead of checking
        // it right away.
        Local.waitFor(() -> server.requests.contains("GET http://log.example" + query));
    }

    @Test
    public void webPageShowsItsUrlAndAnEmptyUrlShowsAMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModoGameWebviewActivity.open(activity, "http://game.example/notice.html");
        // The activity built for the page is the one open() started, read back through the
        // launcher's shadow.
        Activity page = Robolectric.buildActivity(ModoGameWebviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.my_webview);
        assertEquals("http://game.example/notice.html", shadowOf(webView).getLastLoadedUrl());

        ModoGameWebviewActivity.open(activity, "");
        // An empty URL loads nothing, and the page shows the "address cannot be empty" toast
        // instead.
        Robolectric.buildActivity(ModoGameWebviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
    }
}
