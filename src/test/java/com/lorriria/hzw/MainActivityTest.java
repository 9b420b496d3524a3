/*
 * Runs MainActivity end to end against the local server. It covers startup requests, retrying a
 * failed config fetch from the loading view, and ignoring a second or retried login. It also
 * covers real-name certification through the SDK screens and anti-addiction play-time tips.
 * Helpers send game calls to the latest engine with callbackId 7, count replies by func, and count
 * server requests by path. Stored play time is seeded through SPUtil before the main looper is
 * advanced.
 */
package com.lorriria.hzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.BaseHttp;
import com.lorriria.sdk.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import localserver.LocalServer;
import localserver.ModoRoutes;
import testsupport.Local;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Local.server();
        Local.device();
    }

    /**
     * Waits for a new engine with a URL and for the SDK to report a successful init, so login
     * calls are not sent too early.
     */
    private MainActivity start() throws Exception {
        final EgretNativeAndroid before = EgretNativeAndroid.last();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Local.waitFor(() -> EgretNativeAndroid.last() != before && EgretNativeAndroid.last().getUrl() != null
                && ModoUtil.isIsInitSuccess());
        return activity;
    }

    /**
     * Every call reuses callbackId 7, so replies are told apart by func rather than by id.
     */
    private static void game(String func) {
        EgretNativeAndroid.last().callFromGame("sendToNative", "{\"func\":\"" + func + "\",\"callbackId\":7,\"data\":{}}");
    }

    private static long answers(String func) {
        return EgretNativeAndroid.last().sentToGame("sendToJS").stream()
                .filter(m -> m.contains("\"func\":\"" + func + "\"")).count();
    }

    private static long requests(LocalServer server, String path) {
        return server.requests.stream().filter(r -> r.contains(path)).count();
    }

    /**
     * Returns only once exactly one login reply has reached the game.
     */
    private MainActivity loggedIn() throws Exception {
        MainActivity activity = start();
        game("login");
        Local.waitFor(() -> answers("login") == 1);
        return activity;
    }

    @Test
    public void startUpActivatesDeviceFetchesConfigAndStartsEngine() throws Exception {
        // Requests from earlier tests are cleared, so each count below covers only this startup.
        server.requests.clear();
        start();
        assertEquals("http://game.example/index.html", EgretNativeAndroid.last().getUrl());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/device/active?appId=27")));
        assertEquals(1, requests(server, "/game/config/query"));
        assertEquals(1, requests(server, "/game/init/query"));
    }

    @Test
    public void failedConfigRequestIsTriedAgainFromTheLoadingView() throws Exception {
        // Pooled connections are dropped so that new requests go through the changed proxy
        // setting. That setting points at a port that was just opened and closed, so connections
        // are refused.
        BaseHttp.getOkHttpClient().connectionPool().evictAll();
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        EgretNativeAndroid before = EgretNativeAndroid.last();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tips = activity.findViewById(R.id.tips_tv);
        Local.waitFor(tips::hasOnClickListeners);
        // The config fetch failed, so no engine was created and the tip became clickable for a
        // retry.
        assertTrue(EgretNativeAndroid.last() == before);

        LocalServer.start();
        tips.performClick();
        // With the server started again, one tap on the tip must repeat the fetch and bring up the
        // engine.
        Local.waitFor(() -> EgretNativeAndroid.last() != before && EgretNativeAndroid.last().getUrl() != null);
    }

    @Test
    public void secondLoginIsIgnoredWhileOneIsPending() throws Exception {
        start();
        server.requests.clear();
        game("login");
        // Both calls go out before any reply. Only one token check may reach the server, and only
        // one reply may reach the game.
        game("login");
        Local.waitFor(() -> answers("login") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers("login"));
        assertEquals(1, requests(server, "/channel/user/checkToken"));
    }

    @Test
    public void loginDoneBeforeTheNewIntentsRetryIsAnsweredOnce() throws Exception {
        MainActivity activity = start();
        server.requests.clear();
        game("login");
        // A new intent while login is pending must not cause a second reply or a second token
        // check.
        activity.onNewIntent(new Intent());
        Local.waitFor(() -> answers("login") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A further real second of waiting gives any late retry on a background thread time to
        // show up before the counts are checked.
        long settled = System.currentTimeMillis() + 1000;
        Local.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, answers("login"));
        assertEquals(1, requests(server, "/channel/user/checkToken"));
    }

    @Test
    public void certificationOpensRealNameScreenAndTellsTheGame() throws Exception {
        MainActivity activity = loggedIn();
        ModoRoutes.channelPlayers.clear();
        game("certification");
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModoAuthActivity.class.getName(), auth.getComponent().getClassName());
        ModoAuthActivity authActivity = Robolectric.buildActivity(ModoAuthActivity.class, auth).setup().get();
        // "Go" leads from the prompt to the real-name screen. The name and id submitted there make
        // the game's certification reply carry result true.
        authActivity.findViewById(com.lorriria.sdk.R.id.modo_auth_go_btn).performClick();

        Intent realName = shadowOf(authActivity).getNextStartedActivity();
        ModoRealNameAuthenActivity screen = Robolectric.buildActivity(ModoRealNameAuthenActivity.class, realName).setup().get();
        ((EditText) screen.findViewById(com.lorriria.sdk.R.id.modo_real_name_et)).setText("张三");
        ((EditText) screen.findViewById(com.lorriria.sdk.R.id.modo_ids_et)).setText("11010519491231002X");
        screen.findViewById(com.lorriria.sdk.R.id.modo_auth_submit_btn).performClick();
        Local.waitFor(() -> answers("certification") == 1);
        assertTrue(EgretNativeAndroid.last().sentToGame("sendToJS").stream()
                .anyMatch(m -> m.contains("\"func\":\"certification\"") && m.contains("\"result\":true")));
    }

    /**
     * Stores play time in milliseconds (3600 becomes 3600000) unless given -1, which keeps the
     * stored value. It then advances the main looper 10 seconds and skips other started pages. It
     * returns the anti-addiction page's examineType, or null if that page was not opened.
     */
    private static Integer tipAfterTick(MainActivity activity, long storedSeconds) {
        if (storedSeconds >= 0) {
            SPUtil.getInstance(activity).putLong("anti_addiction_string", storedSeconds * 1000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !ModoAntiAddictionActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getIntExtra("examineType", -1);
    }

    @Test
    public void playTimeTipsShowOnceAsEachThresholdPasses() throws Exception {
        MainActivity activity = loggedIn();
        // Config tips at 3600, 5400 and 7200 seconds of stored play time.
        assertNull(tipAfterTick(activity, 3000));
        assertEquals(Integer.valueOf(0), tipAfterTick(activity, 3600));
        // Passing -1 keeps the time already reached, so a null here shows a tip is not repeated
        // for the same threshold.
        assertNull(tipAfterTick(activity, -1));
        assertEquals(Integer.valueOf(1), tipAfterTick(activity, 5400));
        assertEquals(Integer.valueOf(2), tipAfterTick(activity, 7200));
        assertNull(tipAfterTick(activity, -1));

        AntiAddictionBean only = new AntiAddictionBean();
        only.tipsTime = 60;
        // A single 60-second entry replaces the config list, so 60 seconds gives tip index 0,
        // once.
        ModoUtil.antiList = Collections.singletonList(only);
        assertEquals(Integer.valueOf(0), tipAfterTick(activity, 60));
        assertNull(tipAfterTick(activity, -1));
    }

    @Test
    public void versionPartsArePaddedToThreeDigits() throws Exception {
        Method pad = MainActivity.class.getDeclaredMethod("getVersionNum", String.class);
        pad.setAccessible(true);
        // The activity is created without setup, so onCreate does not run; the private method is
        // called by reflection.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("001", pad.invoke(activity, "1"));
        assertEquals("012", pad.invoke(activity, "12"));
        // Parts shorter than three digits are left-padded with zeros, so "12" becomes "012", and
        // three-digit parts are unchanged.
        assertEquals("123", pad.invoke(activity, "123"));
    }
}
