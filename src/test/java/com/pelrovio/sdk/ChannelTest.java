/*
 * Tests the channel layer behind the game's MainActivity. Bridge messages such as "login", "pay",
 * "roleReport" and "reloadGame" are fed to the engine with callFromGame, and the replies are
 * picked out of the "sendToJS" messages by func. The server's request log and ChannelRoutes.orders
 * show what reached the local server, XxAPI's recorded params show what the channel SDK was
 * handed, and ShadowLog shows MainActivity's log lines. PelroVioCenter's static flags are reset
 * before each test, and a SecurityManager counts System.exit calls and turns each one into a
 * SecurityException, so exit paths can be checked without ending the JVM.
 */
package com.pelrovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyz.pelrovio_mid_sdk.R;
import com.lorriria.hzw.MainActivity;
import com.pelrovio.sdk.callback.PelroVioSdkListener;
import com.pelrovio.sdk.dialog.PelroVioExitDiglogFragment;
import com.pelrovio.sdk.model.PelroVioPayInfo;
import com.pelrovio.sdk.model.PelroVioUserInfo;
import com.xinxin.game.sdk.XXPayParams;
import com.xinxin.gamesdk.XxAPI;
import com.xinxin.gamesdk.net.utilss.MD5;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.ChannelRoutes;
import localserver.LocalServer;
import testsupport.Local;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Granted by start(true) before the activity is built, so the channel can go past its
     * permission step.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private LocalServer server;
    private MainActivity activity;
    private EgretNativeAndroid engine;
    /**
     * Restored in tearDown so that later test classes get the original manager.
     */
    private SecurityManager savedManager;
    private int exits;

    @Before
    public void setUp() {
        server = Local.server();
        // the channel layer keeps its state in statics across tests
        PelroVioCenter.isInit = false;
        PelroVioCenter.isLogin = false;
        PelroVioCenter.isDoingLogin = false;
        savedManager = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty check lets every other permission through, including the call in tearDown
            // that puts the old manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits++;
                // Throwing stops the exit; tests that press an exit button catch this exception.
                throw new SecurityException("exit " + status);
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(savedManager);
    }

    /**
     * The engine is read only when permissions are granted: the test waits until
     * EgretNativeAndroid.last() differs from the instance seen before, so it gets this activity's
     * engine and not an earlier one.
     */
    private void start(boolean grant) throws Exception {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        final EgretNativeAndroid before = EgretNativeAndroid.last();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (grant) {
            Local.waitFor(() -> EgretNativeAndroid.last() != before);
            engine = EgretNativeAndroid.last();
        }
    }

    private void game(String func, String data) {
        // Data is spliced in as raw JSON, so callers must pass a JSON object text; callbackId is
        // always 7.
        engine.callFromGame("sendToNative", "{\"func\":\"" + func + "\",\"callbackId\":7,\"data\":" + data + "}");
    }

    /**
     * Returns the data of the first sendToJS message with that func, or null if none has come.
     */
    private JsonObject sentToGame(String func) {
        for (String text : engine.sentToGame("sendToJS")) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (func.equals(message.get("func").getAsString())) {
                return message.getAsJsonObject("data");
            }
        }
        return null;
    }

    private JsonObject login() throws Exception {
        game("login", "{}");
        Local.waitFor(() -> sentToGame("login") != null);
        return sentToGame("login");
    }

    /**
     * Counts over a copy, since the server may append to requests while this loop runs.
     */
    private int count(String path) {
        int n = 0;
        for (String request : new ArrayList<>(server.requests)) {
            n += request.contains(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loginTellsGameTheTokenTheServerChecked() throws Exception {
        start(true);
        int checks = count("/channel/user/checkToken");
        JsonObject user = login();
        // One login makes exactly one token check on the server.
        assertEquals(checks + 1, count("/channel/user/checkToken"));
        // The state sent to the game equals the MD5 of TOKEN_KEY followed by the uid.
        assertEquals(MD5.getMD5String(XxAPI.TOKEN_KEY + user.get("uid").getAsString()),
                user.get("state").getAsString());
        assertTrue(PelroVioCenter.isLogin());
    }

    @Test
    public void rejectedTokenLogsChannelOutAndTheRestartedGameLogsIn() throws Exception {
        start(true);
        // The next channel login carries the token "forged".
        XxAPI.getInstance().setNextToken("forged");
        game("login", "{}");
        Local.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(PelroVioCenter.isLogin());
        assertNull(sentToGame("login"));
        // The refused login sends no reply to the game, clears the login flag, starts an activity
        // and logs the error exactly once.
        assertEquals(1, logged("登录多娱账号异常").size());

        // A second start builds a fresh activity and engine, and its login then passes the check
        // as usual.
        start(true);
        int checks = count("/channel/user/checkToken");
        JsonObject user = login();
        assertEquals(checks + 1, count("/channel/user/checkToken"));
        assertEquals(MD5.getMD5String(XxAPI.TOKEN_KEY + user.get("uid").getAsString()),
                user.get("state").getAsString());
    }

    @Test
    public void payAsksServerForOrderThenChannelAnswersUnpaid() throws Exception {
        start(true);
        login();
        // A new params object, compared by identity, marks the channel pay call.
        final XXPayParams before = XxAPI.getInstance().getLastPayParams();
        int orders = ChannelRoutes.orders.size();
        game("pay", "{\"productId\":\"p60\",\"productName\":\"60元宝\",\"price\":600,\"roleId\":\"r9\","
                + "\"roleName\":\"阿九\",\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleLevel\":12,"
                + "\"extension\":\"game-ext\"}");
        Local.waitFor(() -> XxAPI.getInstance().getLastPayParams() != before);
        assertEquals(orders + 1, ChannelRoutes.orders.size());
        // The new order is taken as the entry at the old size, which relies on orders keeping
        // insertion order.
        String orderId = new ArrayList<>(ChannelRoutes.orders.keySet()).get(orders);
        assertEquals("600", ChannelRoutes.orders.get(orderId).get("oiM"));
        String handed = XxAPI.getInstance().getLastPayParams().toString();
        for (String part : new String[]{"price=600", "productId=p60", "roleId=r9", "roleLevel=12",
                "extension=" + orderId + "|game-ext"}) {
            assertTrue(handed, handed.contains(part));
        }

        // an order without a role is refused: the game's pay fails and the channel is not asked
        final XXPayParams paid = XxAPI.getInstance().getLastPayParams();
        // With no role, the order request fails: the log shows "-40" with the failure text, no
        // params reach the channel and no order is added.
        game("pay", "{\"productId\":\"p60\",\"price\":600,\"serverId\":\"s1\"}");
        Local.waitFor(() -> !logged("充值结果").isEmpty());
        assertEquals("-40,充值结果获取订单失败", logged("充值结果").get(0));
        assertSame(paid, XxAPI.getInstance().getLastPayParams());
        assertEquals(orders + 1, ChannelRoutes.orders.size());
    }

    private List<String> logged(String text) {
        List<String> found = new ArrayList<>();
        // Only lines under the MainActivity tag are searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.contains(text)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void roleReportReachesChannelWithGameValues() throws Exception {
        start(true);
        login();
        game("roleReport", "{\"serverId\":3,\"serverName\":\"三服\",\"roleId\":88,\"roleName\":\"小八\","
                + "\"roleLevel\":21,\"vipLevel\":2,\"createRoleTime\":\"1700000000\"}");
        // The report is handed to the channel on the main looper, so the looper runs before the
        // recorded data is read.
        shadowOf(Looper.getMainLooper()).idle();
        String report = XxAPI.getInstance().getLastExtendData().toString();
        // The game's serverId, vipLevel and createRoleTime appear under the channel's names
        // serverID, vip and roleCreateTime.
        for (String part : new String[]{"serverID=3", "serverName=三服", "roleID=88", "roleName=小八",
                "roleLevel=21", "vip=2", "roleCreateTime=1700000000"}) {
            assertTrue(report, report.contains(part));
        }
    }

    @Test
    public void reloadLogsOutThenStartsAnew() throws Exception {
        start(true);
        login();
        game("reloadGame", "{}");
        // Reload starts a new MainActivity, finishes this one and clears the login flag.
        Local.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(PelroVioCenter.isLogin());
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyShowsChannelExitPageThenEnds() throws Exception {
        start(true);
        // Once init is done, back opens the channel's exit page.
        Local.waitFor(() -> PelroVioCenter.isInit);
        back();
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(page).getMessage().toString());
        try {
            // The positive button ends in System.exit, which throws here; the counter shows one
            // exit and the activity finishing.
            page.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        }
        assertEquals(1, exits);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyBeforeInitShowsExitDialog() throws Exception {
        // Without permissions the channel never inits, so back shows the SDK's own exit dialog.
        start(false);
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog with no exit and leaves the activity running.
        dialog.findViewById(R.id.pelrovio_exit_cencal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, exits);
        assertFalse(activity.isFinishing());

        back();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.pelrovio_exit_sure).performClick();
        } catch (SecurityException expected) {
        }
        assertEquals(1, exits);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogAnswersOnceForEachButton() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> answers = new ArrayList<>();
        // A fresh dialog for each button: cancel answers -1 and sure answers 0.
        for (int button : new int[]{R.id.pelrovio_exit_cencal, R.id.pelrovio_exit_sure}) {
            new PelroVioExitDiglogFragment(answers::add).show(plain.getFragmentManager(), "");
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[-1, 0]", answers.toString());
    }

    @Test
    public void centerRules() throws Exception {
        final List<String> said = new ArrayList<>();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        PelroVioSdk.getInstance().init(plain, null, new PelroVioSdkListener() {
            public void onInit(int code) {
                said.add("init " + code);
            }

            public void onLogin(int code, PelroVioUserInfo user) {
                said.add("login " + code);
            }

            public void onLogout(int code) {
                said.add("logout " + code);
            }

            public void onPay(int code, String msg) {
                said.add("pay " + code);
            }
        });
        // the channel waits for the permissions, so nothing may start yet
        PelroVioSdk.getInstance().login(plain);
        PelroVioSdk.getInstance().pay(plain, new PelroVioPayInfo());
        PelroVioSdk.getInstance().logout(plain);
        // Before permissions are granted, each call answers at once with its own error code and
        // nothing is sent.
        assertEquals("[login -1001, pay -1, logout -30]", said.toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The result is given with the request code of the last permission request, so it matches
        // that request.
        int code = shadowOf(plain).getLastRequestedPermission().requestCode;
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED};
        PelroVioSdk.getInstance().onRequestPermissionsResult(plain, code, PERMISSIONS, granted);
        Local.waitFor(() -> said.contains("init 0"));
        int checks = count("/channel/user/checkToken");
        PelroVioSdk.getInstance().login(plain);
        // A second login right after the first must not start another one.
        PelroVioSdk.getInstance().login(plain);
        Local.waitFor(() -> said.contains("login 0"));
        // The pause leaves time for a second check or callback to appear before counting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(checks + 1, count("/channel/user/checkToken"));
        assertEquals(1, Collections.frequency(said, "login 0"));
    }
}
