/*
 * Stand-in for the channel's token and order server (the URLs in com.pelrovio.sdk.util.Constants):
 * checks a channel login token against the channel's signature over the user id, and hands out
 * order ids for the game's payments, refusing requests that lack what an order needs or carry a
 * bad sign. Orders are kept in the server's state.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xinxin.gamesdk.XxAPI;
import com.xinxin.gamesdk.net.utilss.MD5;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ChannelRoutes {
    /** The key the app signs its order requests with. */
    static final String ORDER_SIGN_KEY = "YOUR_SIGN_KEY";
    /** How long after the request's time its sign may have been made, in ms. */
    private static final long SIGN_WINDOW = 10 * 1000;
    /** Orders by order id: the request's parameters. */
    public static final Map<String, Map<String, String>> orders =
            Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private static final AtomicLong nextOrder = new AtomicLong(1);

    public static void register(LocalServer server) {
        server.route("/channel/user/checkToken", ChannelRoutes::checkToken);
        server.route("/channel/order/getOrderId", ChannelRoutes::getOrderId);
    }

    private static LocalServer.Answer checkToken(LocalServer.Request request) {
        String uid = request.param("uId");
        String token = request.param("uToken");
        Map<String, Object> answer = new HashMap<>();
        if (empty(uid) || empty(token) || !token.equals(MD5.getMD5String(XxAPI.TOKEN_KEY + uid))) {
            LocalServer.log("channel token rejected for " + uid);
            answer.put("ret", 0);
            return LocalServer.Answer.json(answer);
        }
        String username = "";
        try {
            JsonObject login = JsonParser.parseString(request.param("uName")).getAsJsonObject();
            username = login.get("username").getAsString();
        } catch (Exception e) {
            LocalServer.log("channel login without a user name: " + e);
        }
        answer.put("ret", 1);
        answer.put("userID", uid);
        answer.put("token", token);
        answer.put("username", username);
        return LocalServer.Answer.json(answer);
    }

    private static LocalServer.Answer getOrderId(LocalServer.Request request) {
        Map<String, Object> answer = new HashMap<>();
        String refused = checkOrder(request);
        if (refused != null) {
            LocalServer.log("order refused: " + refused);
            answer.put("ret", 0);
            answer.put("msg", refused);
            return LocalServer.Answer.json(answer);
        }
        String orderId = "XX" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        orders.put(orderId, new HashMap<>(request.params));
        Map<String, Object> data = new HashMap<>();
        data.put("oi", orderId);
        // the game's extension, carried with the order id so the payment notice names both
        data.put("extension", orderId + "|" + nz(request.param("ext")));
        data.put("ntfUrl", "http://" + request.host + "/channel/order/notify");
        answer.put("ret", 1);
        answer.put("data", data);
        return LocalServer.Answer.json(answer);
    }

    /** Why the order request is refused, or null when it may become an order. */
    private static String checkOrder(LocalServer.Request request) {
        if (!"get_oi".equals(request.param("op"))) {
            return "unknown op";
        }
        for (String name : new String[]{"uri", "rli", "srvri", "prdti"}) {
            if (empty(request.param(name))) {
                return "missing " + name;
            }
        }
        try {
            if (Integer.parseInt(request.param("oiM")) <= 0) {
                return "bad price";
            }
        } catch (NumberFormatException e) {
            return "bad price";
        }
        // the sign is the MD5 of the key and the time it was made, taken just after the request's time
        long time;
        try {
            time = Long.parseLong(request.param("time"));
        } catch (NumberFormatException e) {
            return "bad time";
        }
        String sign = nz(request.param("sign"));
        for (long t = time; t <= time + SIGN_WINDOW; t++) {
            if (sign.equals(MD5.getMD5String(ORDER_SIGN_KEY + t))) {
                return null;
            }
        }
        return "bad sign";
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }
}
