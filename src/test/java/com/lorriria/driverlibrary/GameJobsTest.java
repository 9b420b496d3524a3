package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.hzw.MainActivity;
import com.lorriria.hzw.R;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;
import com.pelrovio.sdk.PelroVioCenter;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import localserver.LocalServer;
import testsupport.Local;

/** The game's jobs, from MainActivity's start, with the game's part played through the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Gives zip-mode tests a fresh preload directory, so unpacked files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void setUp() throws Exception {
        server = Local.server();
        Local.device();
        // a login another test left open would hold the channel's next login back
        Field doing = PelroVioCenter.class.getDeclaredField("isDoingLogin");
        doing.setAccessible(true);
        // The field is static, so null is passed as the target instance.
        doing.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        // lets the views finish what they have scheduled before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Remembers the previous engine so that waiting sees a new engine from this start. The wait
     * also requires that engine to have a URL, which means the config has been fetched.
     */
    private void start() throws Exception {
        final EgretNativeAndroid before = EgretNativeAndroid.last();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Local.waitFor(() -> EgretNativeAndroid.last() != before && EgretNativeAndroid.last().getUrl() != null);
        engine = EgretNativeAndroid.last();
    }

    /**
     * The data text is spliced in as is, so it must already be JSON, for example "{}" or an object
     * literal.
     */
    private void game(String func, int callbackId, String data) {
        engine.callFromGame(JConnectN.GAME_TO_NATIVE,
                "{\"func\":\"" + func + "\",\"callbackId\":" + callbackId + ",\"data\":" + data + "}");
    }

    /** The app's answer to the call with callbackId, or null. */
    private String answer(int callbackId) {
        // The trailing comma in the match keeps id 1 from matching a reply for id 12.
        for (String text : engine.sentToGame(JConnectN.NATIVE_TO_GAME)) {
            if (text.contains("\"callbackId\":" + callbackId + ",")) {
                return text;
            }
        }
        return null;
    }

    private Intent started(Class<?> page) {
        Intent intent;
        // Intents for other pages are consumed and dropped while searching, so a later call only
        // sees intents started after the match.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(page.getName())) {
                return intent;
            }
        }
        throw new AssertionError(page.getSimpleName() + " not started");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void configStartsTheGameAndInitAndJsReadyAreAnswered() throws Exception {
        // The cached language "en" becomes gameLanguage, while the zh-rCN qualifier becomes
        // sysLanguage "zh_CN".
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("LANGUAGE_CACHE", "en");
        start();
        assertEquals("http://game.example/index.html", engine.getUrl());
        // The engine's root frame layout must sit as the first child of the activity's content
        // container.
        assertEquals(engine.getRootFrameLayout(), ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0));
        game("init", 1, "{}");
        game("jsReady", 2, "{}");
        assertEquals("{\"func\":\"init\",\"callbackId\":1,\"data\":{\"url\":\"http://game.example/index.html\"}}",
                answer(1));
        assertEquals("{\"func\":\"jsReady\",\"callbackId\":2,\"data\":{\"version\":\"1.1.2\",\"platform\":3,"
                + "\"versionCode\":1001002,\"sysLanguage\":\"zh_CN\",\"gameLanguage\":\"en\",\"driverVersion\":\"0.1.14\"}}",
                answer(2));
    }

    @Test
    public void zipModeStartsTheGameOnTheUnpackedZip() throws Exception {
        PreloadUtil.setPreloadPath(tmp.getRoot() + "/");
        // The server's mode is reset in finally, so a failed start cannot leave zip mode on for
        // later tests.
        server.initMode = "zip";
        try {
            start();
        } finally {
            server.initMode = "url";
        }
        File page = new File(tmp.getRoot(), "http/game.example/index.html");
        assertTrue(page.isFile());
        assertEquals("http://game.example/index.html", engine.getUrl());
        TextView shown = (TextView) engine.getRootFrameLayout().getChildAt(0);
        assertTrue(shown.getText().toString().startsWith(page.getAbsolutePath() + "\n"));
    }

    @Test
    public void certificationAndConversationOpenTheModoPages() throws Exception {
        start();
        game("login", 3, "{}");
        // Certification is only checked after login has been answered and the SDK flags that name
        // authentication is needed.
        Local.waitFor(() -> answer(3) != null && ModoUtil.getIsNeedNameAuth());
        game("certification", 4, "{}");
        Intent auth = started(ModoAuthActivity.class);
        ActivityController<ModoAuthActivity> page = Robolectric.buildActivity(ModoAuthActivity.class, auth).setup();
        // Choosing "later" and tearing the page down makes the bridge answer the certification
        // call with result false.
        page.get().findViewById(com.lorriria.sdk.R.id.modo_auth_later_btn).performClick();
        page.pause().stop().destroy();
        assertEquals("{\"func\":\"certification\",\"callbackId\":4,\"data\":{\"result\":false}}", answer(4));

        game("showConversation", 5, "{\"q\":\"充值\"}");
        // The data object is serialized by Gson as a JSON string, so it is quoted and escaped, and
        // then URL-encoded into the page address.
        String data = URLEncoder.encode(new Gson().toJson("{\"q\":\"充值\"}"), "UTF-8");
        assertEquals("http://sdk-test.example/customer/page?data=" + data,
                started(ModoConversationWebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void progressAndCloseLoadingDriveTheLoadingViewAndExitEndsTheApp() throws Exception {
        start();
        game("progress", 6, "{\"before\":20,\"later\":60,\"progress\":\"60%\",\"msg\":\"加载资源\"}");
        // One second of main-looper time lets the loading view apply the progress update before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.progress_pb)).getProgress());
        assertEquals("60%", ((TextView) activity.findViewById(R.id.progress_tv)).getText().toString());
        assertEquals("加载资源", ((TextView) activity.findViewById(R.id.tips_tv)).getText().toString());
        game("closeLoading", 7, "{}");
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        List<String> sent = engine.sentToGame(JConnectN.NATIVE_TO_GAME);
        // A truncated message must send nothing back, so the sent list is unchanged.
        engine.callFromGame(JConnectN.GAME_TO_NATIVE, "{\"func\":");
        assertEquals(sent, engine.sentToGame(JConnectN.NATIVE_TO_GAME));

        // -1 marks that exit was never called. The security manager allows every permission but
        // turns System.exit into an exception that records the code.
        final int[] status = {-1};
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            game("exitGame", 8, "{}");
        } catch (SecurityException expected) {
        } finally {
            // The earlier security manager is restored even if the call fails, so later tests can
            // exit and load classes normally.
            System.setSecurityManager(saved);
        }
        assertEquals(0, status[0]);
        // Besides exiting with status 0, the app also finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
