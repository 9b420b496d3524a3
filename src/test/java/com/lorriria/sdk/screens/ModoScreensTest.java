/*
 * Drives the SDK's screens end to end under Robolectric. Each test starts from a plain host
 * activity and a finished ModoUtil.init with app id "27". The SDK starts its screens from that
 * host, and start() reads the next started intent, checks its class, builds the screen and keeps
 * its controller so that closeScreens can destroy it later. Players are created on the local
 * server through seed, and results come back through callbacks that append to lists such as
 * players. tearDown waits until no loading dialog, HTTP call or main-looper task is left, so that
 * every request is settled inside the test that sent it.
 */
package com.lorriria.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoLoginActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoRegisterActivity;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.PayFinishBean;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.BaseHttp;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.javascript.UserCenterJs;
import com.lorriria.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.ModoRoutes;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.Local;

@RunWith(RobolectricTestRunner.class)
public class ModoScreensTest {
    /**
     * Every screen built by start, in order; the last one is the newest, which recreate and the
     * pause and resume calls act on.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<ModoUserinfo> players = new ArrayList<>();
    /**
     * Each login the SDK hands back is appended to players, so players.size() counts the answers.
     */
    private final ModoMainActivity.ModoLoginCallback loginCallback = players::add;
    private ActivityController<Activity> gameController;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Local.server();
        // setup() runs the host through create, start and resume, so the SDK can start screens
        // from it.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        final List<String> init = new ArrayList<>();
        ModoUtil.init("27", new ModoUtil.ModoInitCallback() {
            public void success(String msg) {
                init.add(msg);
            }

            public void failed(String desc) {
                init.add(desc);
            }
        });
        // Both the static success flag and a callback entry are needed before any test runs its
        // screens.
        Local.waitFor(() -> ModoUtil.isIsInitSuccess() && !init.isEmpty());
    }

    /** Each request is answered, and its loading dialog closed, within the test that made it. */
    @After
    public void tearDown() throws Exception {
        // Returns false while any ProgressDialog is still showing, and true only when OkHttp has
        // no running calls and the main looper is idle.
        Local.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return BaseHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
        // Screens are destroyed before their host.
        closeScreens();
        gameController.pause().stop().destroy();
    }

    /** Destroys the SDK's screens, as the system does after they finish: they leave the shared EventBus. */
    private void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Tests also call this mid-way, and clearing the list keeps a later call from destroying
        // the same controllers twice.
        controllers.clear();
    }

    @Test
    public void accountLoginAnswersTheGameAndIsSaved() throws Exception {
        // The account must exist on the server before the screen can log into it.
        seed("player01", "secret01");
        openLogin();
        // rotated: the screen and its account form are built again
        ModoLoginActivity login = (ModoLoginActivity) controllers.get(controllers.size() - 1).recreate().get();
        // Empty and too-short accounts are refused on the device with a toast, and no request is
        // sent.
        assertEquals(str(R.string.modo_account_null), submit(login, "", "secret01"));
        assertEquals(str(R.string.modo_account_limit), submit(login, "abc", "secret01"));
        submit(login, "player01", "wrong01");
        // A wrong password goes to the server, and its error toast comes later, so the test waits
        // for it.
        Local.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "player01", "secret01");
        // The correct password gives exactly one answer and closes the login screen.
        Local.waitFor(() -> players.size() == 1);
        assertEquals("player01", players.get(0).getUsername());
        assertTrue(login.isFinishing());

        List<ModoUserinfo> again = new ArrayList<>();
        // With a session saved, login answers at once through the callback, and no screen is
        // started.
        ModoUtil.login(game, again::add);
        assertEquals("player01", again.get(0).getUsername());
        assertEquals(again.get(0).getToken(), ModoUtil.getToken());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void historyListsPastLoginsAndFillsTheForm() throws Exception {
        seed("player02", "secret02");
        submit(openLogin(), "player02", "secret02");
        Local.waitFor(() -> players.size() == 1);
        // The first login's screens are destroyed before the main screen is opened again.
        closeScreens();
        ModoMainActivity.login(game, "切换账号", loginCallback);
        start(ModoMainActivity.class).findViewById(R.id.login_modo_btn).performClick();
        ModoLoginActivity login = start(ModoLoginActivity.class);
        // The history control opens the list of saved accounts, newest first.
        login.findViewById(R.id.modo_history_account_sp).performClick();
        ListView list = login.findViewById(R.id.account_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("player02", ((ModoUserinfo) list.getAdapter().getItem(0)).getUsername());
        // Picking entry 0 fills both fields from the saved account and hides the list again.
        list.performItemClick(null, 0, 0);
        assertEquals("player02", text(login, R.id.modo_et_account));
        assertEquals("secret02", text(login, R.id.modo_et_pwd));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        ModoLoginActivity login = openLogin();
        login.findViewById(R.id.modo_phone_tab_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt screen is put on the phone tab again before use.
        login = (ModoLoginActivity) controllers.get(controllers.size() - 1).recreate().get();
        login.findViewById(R.id.modo_phone_tab_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String phone = "13912345678";
        ((EditText) login.findViewById(R.id.modo_phone_et)).setText(phone);
        Button sms = login.findViewById(R.id.get_sms_code_btn);
        sms.performClick();
        // ModoRoutes.smsCodes holds the code the server issued for each phone; its entry shows
        // that the request has arrived.
        Local.waitFor(() -> ModoRoutes.smsCodes.containsKey(phone));
        assertEquals("59秒后重新获取", sms.getText().toString());
        // Advancing the main looper clock by one second moves the countdown from 59 to 58, and the
        // button stays disabled while it counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒后重新获取", sms.getText().toString());
        assertFalse(sms.isEnabled());

        String code = ModoRoutes.smsCodes.get(phone);
        EditText codeEt = login.findViewById(R.id.modo_sms_et);
        // Picks a code that always differs from the issued one: 654321 if the issued code is
        // 123456, otherwise 123456.
        codeEt.setText(code.equals("123456") ? "654321" : "123456");
        login.findViewById(R.id.login_btn).performClick();
        Local.waitFor(() -> "短信错误".equals(ShadowToast.getTextOfLatestToast()));
        codeEt.setText(code);
        login.findViewById(R.id.login_btn).performClick();
        Local.waitFor(() -> players.size() == 1);
        // The player handed back carries the phone number used to log in.
        assertEquals(phone, players.get(0).getPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationLogsThePlayerIn() throws Exception {
        // taken01 is registered first so that the screen's attempt with that name hits the
        // server's "user exists" error.
        seed("taken01", "secret03");
        ModoUtil.login(game, loginCallback);
        ModoMainActivity main = start(ModoMainActivity.class);
        main.findViewById(R.id.account_register_btn).performClick();
        ModoRegisterActivity register = start(ModoRegisterActivity.class);
        // A short account and a three-character password are each refused on the device with their
        // own limit message.
        assertEquals(str(R.string.modo_account_limit), register(register, "abc", "secret03"));
        assertEquals(str(R.string.modo_pwd_limit), register(register, "newbie01", "123"));
        register(register, "taken01", "secret03");
        Local.waitFor(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
        register(register, "newbie01", "secret03");
        // A new name registers, then logs in through the same callback and closes the register
        // screen.
        Local.waitFor(() -> players.size() == 1);
        assertEquals("newbie01", players.get(0).getUsername());
        assertTrue(register.isFinishing());
        // After registration the main screen shows its welcome text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.modo_login_welcome_tv).getVisibility());
    }

    @Test
    public void guestPlayShowsNameAndPasswordThenLogsIn() throws Exception {
        ModoUtil.login(game, loginCallback);
        start(ModoMainActivity.class).findViewById(R.id.on_play_btn).performClick();
        // MyAlertDialog is a plain Dialog; the loading one is a ProgressDialog
        Local.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getClass() == Dialog.class);
        // Collects every view in the dialog, parents before children, so that all shown texts can
        // be joined and the last Button found.
        List<View> views = new ArrayList<>();
        flatten(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        StringBuilder shown = new StringBuilder();
        View enter = null;
        for (View view : views) {
            if (view instanceof TextView) {
                shown.append(((TextView) view).getText());
            }
            enter = view instanceof Button ? view : enter;
        }
        // The guest is not handed back until the dialog's button is pressed.
        assertTrue(players.isEmpty());
        enter.performClick();
        // The click answers at once, with no wait needed.
        assertEquals(1, players.size());
        assertTrue(shown.toString().contains(players.get(0).getUsername()));
        assertTrue(shown.toString().contains(players.get(0).getPassword()));
        // The user's toString leaves the password out even though the dialog showed it.
        assertFalse(players.get(0).toString().contains(players.get(0).getPassword()));

        // the saved guest plays again: one login, as the same guest
        closeScreens();
        ModoMainActivity.login(game, "切换账号", loginCallback);
        start(ModoMainActivity.class).findViewById(R.id.on_play_btn).performClick();
        // The saved guest gets no dialog: after the looper runs, a second answer arrives with the
        // same username.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, players.size());
        assertEquals(players.get(0).getUsername(), players.get(1).getUsername());
    }

    @Test
    public void realNameAuthTellsTheCaller() throws Exception {
        // seed returns the server's user with its token, which the auth requests need.
        ModoUserinfo player = seed("player04", "secret04");
        ModoUtil.setToken(player.getToken());
        List<String> results = new ArrayList<>();
        ModoAuthActivity.ModoAuthCallback callback = new ModoAuthActivity.ModoAuthCallback() {
            public void authSuc() {
                results.add("suc");
            }

            public void authFail() {
                results.add("fail");
            }
        };
        ModoUtil.authen(game, player, "稍后再认证", callback);
        ModoAuthActivity auth = start(ModoAuthActivity.class);
        // The later button shows its own label as a toast, answers authFail and closes the screen.
        auth.findViewById(R.id.modo_auth_later_btn).performClick();
        assertEquals("稍后再认证", ShadowToast.getTextOfLatestToast());
        assertEquals("[fail]", results.toString());
        assertTrue(auth.isFinishing());
        closeScreens();

        ModoUtil.authen(game, player, "稍后再认证", callback);
        start(ModoAuthActivity.class).findViewById(R.id.modo_auth_go_btn).performClick();
        ModoRealNameAuthenActivity form = start(ModoRealNameAuthenActivity.class);
        // Submitting with empty fields is refused first for the name, then, once a name is set,
        // for the id.
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        assertEquals(str(R.string.modo_auth_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.modo_real_name_et)).setText("张三");
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        assertEquals(str(R.string.modo_auth_ids_null), ShadowToast.getTextOfLatestToast());
        String id = "11010519491231002";
        // The eighteenth character is taken from "10X98765432" at the weighted digit sum mod 11:
        // here the sum is 167, 167 % 11 = 2, giving 'X'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        ((EditText) form.findViewById(R.id.modo_ids_et)).setText(id + "10X98765432".charAt(sum % 11));
        form.findViewById(R.id.modo_auth_submit_btn).performClick();
        // The valid form goes to the server, so the test waits for the second answer.
        Local.waitFor(() -> results.size() == 2);
        assertEquals("[fail, suc]", results.toString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void payPageAnswersThePayCallback() throws Exception {
        List<PayFinishBean> results = new ArrayList<>();
        ModoUtil.modoPay(game, "order01", "open01", "27", "gem", "6", "http://game.example/notify",
                "sign", "1700000000", "p1", "", results::add);
        ModoPayWebView pay = start(ModoPayWebView.class);
        WebView web = pay.findViewById(R.id.pay_wb);
        // The pay page's first URL is pay/init with the order id and open id as query parameters.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://sdk-test.example/pay/init?cpOrderId=order01&openid=open01"));
        // back from the wallet app, the page stays where the player left it
        web.loadUrl("http://sdk-test.example/pay/wait");
        // A pause and resume leaves the last loaded URL as it was, not back at pay/init.
        controllers.get(controllers.size() - 1).pause().resume();
        assertEquals("http://sdk-test.example/pay/wait", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("androidJs");
        // The page's payFinish is looked up and called by reflection, as the page script would
        // call it.
        Method payFinish = js.getClass().getMethod("payFinish", String.class);
        payFinish.setAccessible(true);
        payFinish.invoke(js, "{\"orderStatus\":\"1\",\"cpOrderId\":\"order01\"}");
        // The order status from the JSON reaches the pay callback, and the pay screen closes.
        assertEquals("1", results.get(0).orderStatus);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void userCenterCloseCertificationAndSwitch() throws Exception {
        ModoUtil.setToken("tok01");
        // The user-centre page opens on a URL with the app id and the current token.
        ModoUtil.showWindow(game);
        ModoUserCenterWebviewActivity center = start(ModoUserCenterWebviewActivity.class);
        WebView web = center.findViewById(R.id.user_center_wb);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("usercenter/to/page?appid=27&token=tok01"));
        UserCenterJs js = (UserCenterJs) shadowOf(web).getJavascriptInterface("androidJs");
        // certification starts the real-name form; start asserts that class.
        js.certification();
        start(ModoRealNameAuthenActivity.class);
        js.close();
        assertTrue(center.isFinishing());
        closeScreens();
        // Once destroyed, the user-centre interface is no longer registered on the shared
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(js));

        // a saved player: only the switch opens the login screen, and who logs in there reaches the switch callback
        seed("player05", "secret05");
        // A locally saved user is stored under LOCAL_USER before the page is opened again.
        SPUtil.getInstance(game).putString(ModoUtil.LOCAL_USER, "{\"username\":\"player04\"}");
        ModoUtil.setSwitchCallback(null);
        ModoUtil.showWindow(game);
        center = start(ModoUserCenterWebviewActivity.class);
        js = (UserCenterJs) shadowOf((WebView) center.findViewById(R.id.user_center_wb)).getJavascriptInterface("androidJs");
        // With no switch callback set, switching does nothing: the page stays and no screen is
        // started.
        js.swithAccount();
        assertFalse(center.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        List<ModoUserinfo> switched = new ArrayList<>();
        ModoUtil.setSwitchCallback(switched::add);
        js.swithAccount();
        // With a callback set, switching closes the page and starts the main screen.
        assertTrue(center.isFinishing());
        start(ModoMainActivity.class).findViewById(R.id.login_modo_btn).performClick();
        submit(start(ModoLoginActivity.class), "player05", "secret05");
        Local.waitFor(() -> switched.size() == 1);
        assertEquals("player05", switched.get(0).getUsername());
        // The switched login goes only to the switch callback, not to loginCallback.
        assertTrue(players.isEmpty());
        // The static callback is cleared so that later tests do not receive switch answers.
        ModoUtil.setSwitchCallback(null);
    }

    @Test
    public void antiAddictionTipShowsItsText() throws Exception {
        ModoUtil.showAntiAddiction(game, 1);
        ModoAntiAddictionActivity anti = start(ModoAntiAddictionActivity.class);
        assertEquals("您今日已累计游戏1.5小时，请合理安排游戏时间。", text(anti, R.id.modo_anti_tips_tv));
        anti.findViewById(R.id.modo_anti_close_btn).performClick();
        // The close button finishes the tip screen.
        assertTrue(anti.isFinishing());
    }

    @Test
    public void customerServiceOpensOnTheConfigUrl() throws Exception {
        // The argument is appended after "?data=" as given, and its %22 escapes stay as they are.
        ModoUtil.showConversation(game, "%22hi%22");
        ModoConversationWebviewActivity page = start(ModoConversationWebviewActivity.class);
        assertEquals("http://sdk-test.example/customer/page?data=%22hi%22",
                shadowOf((WebView) page.findViewById(R.id.conversation_wb)).getLastLoadedUrl());
    }

    /** Registers a player on the server through the SDK's own request. */
    private ModoUserinfo seed(String name, String pwd) throws Exception {
        // Holds the registered user; the failure callback adds nothing, so a failed request never
        // satisfies the wait.
        List<ModoUserinfo> user = new ArrayList<>();
        ModoLoginHttp.getInstance().registerByAccount(name, pwd, "27", "device01", new Callback<ModoBaseJson<ModoUserinfo>>() {
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                user.add(response.body().getData());
            }

            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
            }
        });
        Local.waitFor(() -> !user.isEmpty());
        return user.get(0);
    }

    /**
     * Goes from the host through the main screen's account button to the login screen.
     */
    private ModoLoginActivity openLogin() {
        ModoUtil.login(game, loginCallback);
        start(ModoMainActivity.class).findViewById(R.id.login_modo_btn).performClick();
        return start(ModoLoginActivity.class);
    }

    private String submit(Activity login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.modo_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.modo_et_pwd)).setText(pwd);
        login.findViewById(R.id.login_btn).performClick();
        // The latest toast is the on-device validation message when a check fails at once; server
        // answers toast later, so callers wait for those instead.
        return ShadowToast.getTextOfLatestToast();
    }

    private String register(Activity register, String account, String pwd) {
        ((EditText) register.findViewById(R.id.modo_register_account_et)).setText(account);
        ((EditText) register.findViewById(R.id.modo_register_pwd_et)).setText(pwd);
        register.findViewById(R.id.modo_register_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the screen the SDK just started, as the system would. */
    private <T extends Activity> T start(Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started screen is read only once.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the screen to resumed, and its controller is kept for closeScreens.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private String str(int id) {
        return game.getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that adds each view before its children.
     */
    private static void flatten(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                flatten(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
