package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.view.MainView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Local;

/** How the bridge reads the game's calls, answers them and starts the game. */
@RunWith(RobolectricTestRunner.class)
public class JConnectNRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * calls holds "name[arg, ...]" strings for comparison. args holds the raw argument arrays, so
     * a test can pass a captured bean back in.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private JConnectN bridge;
    private EgretNativeAndroid engine;
    private TextView tips;

    @Before
    public void setUp() {
        Local.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainView view = new MainView(activity);
        tips = new TextView(activity);
        view.setLoadingView(new ProgressBar(activity), new TextView(activity), tips);
        view.setLogoView(new RelativeLayout(activity), null, false);
        bridge = new JConnectN(activity, view);
        bridge.setLoadingView(new RelativeLayout(activity));
        // Each callback method is logged as its name plus its argument list, for example
        // "onJSError[boom]". It returns null, so only void callbacks can be recorded this way.
        bridge.setJCNCallback((JConnectN.JConnectNCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{JConnectN.JConnectNCallback.class}, (proxy, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : Arrays.asList(a).toString()));
                    args.add(a);
                    return null;
                }));
        engine = new EgretNativeAndroid(activity);
        bridge.setExternalInterface(engine);
    }

    private String game(String message) {
        calls.clear();
        engine.callFromGame(JConnectN.GAME_TO_NATIVE, message);
        // A single callback is returned bare; zero or several come back as a list, such as "[]".
        return calls.size() == 1 ? calls.get(0) : calls.toString();
    }

    @Test
    public void unreadableMessagesAreReportedNotThrown() {
        // Each input covers a different failure: not JSON, empty, no func, an unknown func, a role
        // call missing fields, and progress without its fields. Each must end in onError and must
        // not throw.
        for (String bad : new String[]{"not json", "", "{\"data\":{}}", "{\"func\":\"dance\"}",
                "{\"func\":\"roleCreate\",\"data\":{\"serverId\":\"s1\"}}", "{\"func\":\"progress\",\"data\":{}}"}) {
            assertTrue(bad, game(bad).startsWith("onError["));
        }
    }

    @Test
    public void callsReachTheirMethodWithTheFieldsTheyName() {
        // roleId stays the string "90000000001", beyond the int range, while the numeric serverId
        // and roleLevel come through as 7 and 12.
        assertEquals("roleLogin[7, s1, 龙, 90000000001, 12]", game("{\"func\":\"roleLogin\",\"data\":{\"serverId\":7,"
                + "\"serverName\":\"s1\",\"roleName\":\"龙\",\"roleId\":\"90000000001\",\"roleLevel\":12}}"));
        // A field the message leaves out is passed as null, and roleId is read from the number 3.
        assertEquals("roleLevelUp[7, null, 3]", game("{\"func\":\"roleLevelUp\",\"data\":{\"serverId\":7,\"roleId\":3}}"));
        assertEquals("onJSError[boom]", game("{\"func\":\"jsError\",\"data\":{\"msg\":\"boom\"}}"));
        assertEquals("loginFail[null]", game("{\"func\":\"loginFail\"}"));
    }

    @Test
    public void answersGoBackTiedToTheirCallAndInitWaitsForTheApp() {
        // Before setInit(true), an init call produces no callback; the bridge holds it.
        assertEquals("[]", game("{\"func\":\"init\",\"callbackId\":5}"));
        calls.clear();
        bridge.setInit(true);
        assertTrue(calls.get(0).startsWith("init"));
        // Answering through the ConnectionBean captured from the init callback ties the reply to
        // callbackId 5.
        bridge.initCallback((ConnectionBean) args.get(0)[0], "http://game.example/index.html");
        // With no pending call, the certification reply goes out with callbackId 0.
        bridge.certificationResult(null, false);
        assertEquals(Arrays.asList("{\"func\":\"init\",\"callbackId\":5,\"data\":{\"url\":\"http://game.example/index.html\"}}",
                "{\"func\":\"certification\",\"callbackId\":0,\"data\":{\"result\":false}}"),
                engine.sentToGame(JConnectN.NATIVE_TO_GAME));
    }

    @Test
    public void zipStartNeedsStorageAndAFailedZipOffersRetry() throws Exception {
        PreloadUtil.setPreloadPath(tmp.getRoot() + "/");
        InitBean bean = new Gson().fromJson("{\"url\":\"http://game.example/index.html\",\"configUrl\":"
                + "{\"mode\":\"zip\",\"zipUrl\":\"http://game.example/res/none.zip\"}}", InitBean.class);
        bridge.getSdkDataSuc(bean);
        // Without write permission, zip mode falls back to starting the engine directly on the
        // page URL.
        assertEquals("initEngine[null, http://game.example/index.html]", calls.get(0));
        calls.clear();
        bridge.setHaveWriteExtPermisson(true);
        bridge.getSdkDataSuc(bean);
        // With permission, the zip at a missing address fails to download, and the tips view shows
        // the retry text without making any callback.
        Local.waitFor(() -> tips.getText().toString().equals("游戏资源下载失败，点击重试"));
        assertTrue(calls.isEmpty());
        tips.performClick();
        // Tapping the failure text asks the app to request the SDK data again.
        assertEquals("[requestSdk]", calls.toString());
    }
}
