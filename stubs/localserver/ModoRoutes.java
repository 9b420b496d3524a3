/*
 * Stand-in for the Modo account SDK's server (the endpoints of com.lorriria.sdk.http.ModoLoginService
 * that the SDK's screens call): registration, account / guest / phone login, SMS codes, real-name
 * check, device and role records and the game config. Answers are built from the request's own input and
 * the users, codes and records kept in this class's static fields.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import localserver.LocalServer.Answer;
import localserver.LocalServer.Request;

public class ModoRoutes {
    // Codes of com.lorriria.sdk.bean.ResponseCode
    static final int SUCCESS = 0, NEED_LOGIN = 10, REG_INFO_EMPTY = 3002, REG_ALREADY_EXIST = 3003,
            SIGN_NOT_MATCH = 4002, SMS_PHONE_FORMAT = 5003, SMS_INVALID = 5004, SMS_NOT_MATCH = 5005,
            NAME_ALREADY = 6003, NAME_FORMAT = 6004;

    /** The game config that /game/config/query serves (ModoConfigBean's fields). */
    public static final Map<String, Object> CONFIG;

    static {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("isNeedNameAuth", "1");
        config.put("isAllowPay", "1");
        config.put("isShowCustomer", "1");
        config.put("customerUrl", "http://sdk-test.example/customer/page");
        config.put("isShowUser", "1");
        config.put("isShowApp", "0");
        config.put("isForceUpdate", "0");
        config.put("loginType", "[1]");
        config.put("versionNum", "1.0.2");
        config.put("versionInfo", "v1.0.2");
        config.put("apkUrl", "http://sdk-test.example/apk/game.apk");
        config.put("tipsKey", "1");
        config.put("tips", Arrays.asList(
                tip(3600, "您今日已累计游戏1小时，请注意休息。"),
                tip(5400, "您今日已累计游戏1.5小时，请合理安排游戏时间。"),
                tip(7200, "您今日累计游戏已满2小时，请停止游戏，注意休息。")));
        CONFIG = Collections.unmodifiableMap(config);
    }

    /** Users by name; each user is the map its answers carry as data. */
    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** The name of the user each token was issued to. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Channel players' real-name records, by their channel token. */
    public static final Map<String, Map<String, Object>> channelPlayers = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone, until a login uses it. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** What arrived at /device/active, /device/add and /role/add. */
    public static final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final SecureRandom random = new SecureRandom();

    public static void register(LocalServer server) {
        server.route("/user/register/username/limitByDevice", ModoRoutes::registerByAccount);
        server.route("/user/login/username/limitByDevice", ModoRoutes::loginByAccount);
        server.route("/user/register/anonymous", ModoRoutes::anonymous);
        server.route("/common/smscode/send", ModoRoutes::sendSms);
        server.route("/user/login/phone", ModoRoutes::loginByPhone);
        server.route("/user/name/auth", ModoRoutes::nameAuth);
        server.route("/device/active", request -> record(devices, request));
        server.route("/device/add", request -> record(devices, request));
        server.route("/role/add", request -> record(roles, request));
        server.route("/game/config/query", request -> Answer.json(CONFIG));
    }

    private static Answer registerByAccount(Request request) {
        String name = request.param("username");
        String password = decode(request.param("password"));
        if (isEmpty(name) || isEmpty(password)) {
            return json(REG_INFO_EMPTY, "用户名和密码不能为空", null);
        }
        if (users.containsKey(name)) {
            return json(REG_ALREADY_EXIST, "用户已存在", null);
        }
        Map<String, Object> user = newUser(name, password, "modo");
        return json(SUCCESS, "注册成功", login(user));
    }

    private static Answer loginByAccount(Request request) {
        Map<String, Object> user = users.get(String.valueOf(request.param("username")));
        String password = decode(request.param("password"));
        if (user == null || password == null || !password.equals(user.get("password"))) {
            return json(SIGN_NOT_MATCH, "用户名或密码错误", null);
        }
        return json(SUCCESS, "登录成功", login(user));
    }

    /** A guest gets a fresh name and password, which the answer shows so the player can keep them. */
    private static Answer anonymous(Request request) {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (users.containsKey(name));
        String password = UUID.randomUUID().toString().substring(0, 8);
        return json(SUCCESS, "登录成功", login(newUser(name, password, "anonymous")));
    }

    /** Makes a random code and shows it in the server log, as the phone would. */
    private static Answer sendSms(Request request) {
        String phone = request.param("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return json(SMS_PHONE_FORMAT, "手机号格式错误", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        LocalServer.log("SMS to " + phone + ": 验证码 " + code);
        return json(SUCCESS, "短信发送成功", null);
    }

    private static Answer loginByPhone(Request request) {
        String phone = String.valueOf(request.param("phone"));
        String sent = smsCodes.get(phone);
        if (sent == null) {
            return json(SMS_INVALID, "短信已失效", null);
        }
        if (!sent.equals(request.param("code"))) {
            return json(SMS_NOT_MATCH, "短信错误", null);
        }
        smsCodes.remove(phone);
        Map<String, Object> user = users.get(phone);
        if (user == null) {
            user = newUser(phone, null, "phone");
            user.put("phone", phone);
        }
        return json(SUCCESS, "登录成功", login(user));
    }

    private static Answer nameAuth(Request request) {
        String token = request.param("token");
        if (isEmpty(token)) {
            return json(NEED_LOGIN, "尚未登录", null);
        }
        // A token the Modo accounts don't know is a channel player's: it is kept under its token.
        String name = tokens.get(token);
        Map<String, Object> user = name == null ? channelPlayers.get(token) : users.get(name);
        if (user == null) {
            user = new HashMap<>();
            channelPlayers.put(token, user);
        }
        if (Integer.valueOf(1).equals(user.get("isNameAuth"))) {
            return json(NAME_ALREADY, "该用户已实名认证", null);
        }
        if (isEmpty(request.param("cardName")) || !isIdNumber(request.param("cardNo"))) {
            return json(NAME_FORMAT, "身份证号码错误", null);
        }
        user.put("isNameAuth", 1);
        user.put("cardName", request.param("cardName"));
        return json(SUCCESS, "实名认证成功", null);
    }

    /** An 18-character ID number: 17 digits and a check character (digit or X) by ISO 7064 mod 11-2. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Answer record(List<Map<String, String>> into, Request request) {
        Map<String, String> params = new HashMap<>(request.params);
        params.put("path", request.path);
        into.add(params);
        return json(SUCCESS, "SUCCESS", null);
    }

    private static Map<String, Object> newUser(String name, String password, String loginType) {
        Map<String, Object> user = new ConcurrentHashMap<>();
        user.put("username", name);
        if (password != null) {
            user.put("password", password);
        }
        user.put("userId", String.valueOf(100000 + users.size() + 1));
        user.put("nickName", name);
        user.put("isNameAuth", 0);
        user.put("loginType", loginType);
        users.put(name, user);
        return user;
    }

    /** Issues a fresh token to the user and gives the data a login answer carries. */
    private static Map<String, Object> login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        tokens.put(token, (String) user.get("username"));
        user.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> data = new HashMap<>(user);
        data.remove("cardName");
        if (!"anonymous".equals(user.get("loginType"))) {
            // Only a guest is told its password, since the server made it.
            data.remove("password");
        }
        return data;
    }

    private static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> tip(int seconds, String text) {
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("tipsTime", seconds);
        tip.put("tipsContent", text);
        return tip;
    }

    private static Answer json(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return Answer.json(answer);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
