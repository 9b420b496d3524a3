/*
 * Tests ModoUtil's start-up against the local server that setUp starts. The init helper runs
 * ModoUtil.init with app id "27", records one result string from whichever callback answers and
 * waits for it. The tests then check the fetched config flags, the anti-addiction list, the
 * customer-service page, the device and role reports found in the server's request log, and the
 * floating user-centre button. ModoUtil keeps its state in statics shared by every test, so each
 * test clears the fields it relies on, such as antiList and the window util, before it uses them.
 */
package com.lorriria.sdk.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.BaseHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import testsupport.Local;

/** ModoUtil.init, device/role reports and the user-centre button, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class ModoInitTest {
    /**
     * Its requests list is the server's log of request lines; find reads it under that list's own
     * lock.
     */
    private LocalServer server;
    /**
     * Cleared on each init so that results.get(0) always belongs to the latest init.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = Local.server();
    }

    private void init() throws Exception {
        results.clear();
        ModoUtil.init("27", new ModoUtil.ModoInitCallback() {
            @Override
            public void success(String msg) {
                // A missing anti-addiction list is recorded as a failure text, so the "ok" check
                // in initFetchesConfig also proves that the list arrived.
                results.add(ModoUtil.getAntiList() == null ? "no anti-addiction list" : "ok");
            }

            @Override
            public void failed(String desc) {
                results.add(desc);
            }
        });
        // The callbacks may come after init returns, so the test waits for the first result
        // instead of reading the list at once.
        Local.waitFor(() -> !results.isEmpty());
    }

    @Test
    public void initFetchesConfig() throws Exception {
        // Clearing the static list first shows that this init filled it, not an earlier test.
        ModoUtil.antiList = null;
        init();
        assertEquals("ok", results.get(0));
        assertTrue(ModoUtil.isIsInitSuccess());
        assertTrue(ModoUtil.getIsNeedNameAuth() && ModoUtil.isShowCustomer() && ModoUtil.ismIsShowUser());
        assertArrayEquals(new int[]{1}, ModoUtil.getLoginType());
        assertTrue(ModoUtil.isAntiAddiction);
        assertTrue(ModoUtil.getAntiList().size() > 1);
        // The first two tips come out in rising tipsTime order.
        assertTrue(ModoUtil.getAntiList().get(0).tipsTime < ModoUtil.getAntiList().get(1).tipsTime);
        assertNotNull(ModoUtil.getAntiList().get(0).tipsContent);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page URL is the configured customer page plus "?data=" and the argument, as the
        // extras show with "q".
        ModoUtil.showConversation(activity, "q");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModoConversationWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("http://sdk-test.example/customer/page?data=q"));
    }

    @Test
    public void failedInitReportsFailure() throws Exception {
        MockWebServer failing = new MockWebServer();
        // One 500 answer is enough to make init's config request fail.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        try {
            // Pooled keep-alive connections to the local server are dropped so that the next
            // request opens a new connection through the changed proxy port.
            BaseHttp.getOkHttpClient().connectionPool().evictAll();
            // Sends the JVM's HTTP proxy traffic to the failing server, so init gets the 500.
            System.setProperty("http.proxyPort", String.valueOf(failing.getPort()));
            init();
            assertTrue(results.get(0).startsWith("modo SDK init failed:"));
            assertTrue(!ModoUtil.isIsInitSuccess());
        } finally {
            // Drops connections to the failing server again and restarts the local server so that
            // later tests reach it.
            BaseHttp.getOkHttpClient().connectionPool().evictAll();
            LocalServer.start();
            failing.shutdown();
        }
    }

    @Test
    public void deviceActiveAndRoleReachServer() throws Exception {
        // Init runs first so that the app id and clid are set before the reports are built.
        init();
        ModoUtil.setToken("tok42");
        ModoUtil.postDeviceActive("dev42");
        ModoUtil.addRole("role42", "1700000000");
        String clid = "clid=" + ModoUtil.getClid();
        // Both reports are sent in the background, so the test waits until each one shows up in
        // the request log.
        Local.waitFor(() -> find("/device/active?") != null && find("/role/add?") != null);
        String active = find("/device/active?");
        // The request line is the assertion message, so a failure shows what was actually sent.
        assertTrue(active, active.contains("appId=27") && active.contains(clid) && active.contains("deviceId=dev42"));
        String role = find("/role/add?");
        assertTrue(role, role.contains("appId=27") && role.contains(clid) && role.contains("token=tok42")
                && role.contains("roleId=role42"));
    }

    /**
     * Walks the log from newest to oldest and returns the first line that has the path part and
     * one of this test's ids, dev42 or role42, which skips requests from other tests; it returns
     * null while none has arrived.
     */
    private String find(String part) {
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                String line = server.requests.get(i);
                if (line.contains(part) && (line.contains("dev42") || line.contains("role42"))) {
                    return line;
                }
            }
        }
        return null;
    }

    @Test
    public void userCentreButtonOpensUserCentre() throws Exception {
        init();
        // Drops any button left by an earlier test, so the permission branch starts with no window
        // util.
        ModoUtil.setWindowUtil(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Without the overlay permission it asks for it and shows no button yet.
        ShadowSettings.setCanDrawOverlays(false);
        ModoUtil.showWindowAndQueryPermission(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ModoUtil.getWindowUtil());

        ShadowSettings.setCanDrawOverlays(true);
        ModoUtil.showWindowAndQueryPermission(activity);
        // The button is added as the only child of the activity's content view.
        assertEquals(1, content.getChildCount());
        View button = content.getChildAt(0);
        ModoUtil.onPause();
        // onPause hides the button with GONE and onResume shows it again.
        assertEquals(View.GONE, button.getVisibility());
        ModoUtil.onResume();
        assertEquals(View.VISIBLE, button.getVisibility());

        ModoUtil.setToken("tok7");
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModoUserCenterWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The user-centre URL carries the app id and the token that is current at click time.
        assertTrue(page.getExtras().toString().contains("usercenter/to/page?appid=27&token=tok7"));
        // Clears the static again so that later tests start with no button.
        ModoUtil.setWindowUtil(null);
    }
}
