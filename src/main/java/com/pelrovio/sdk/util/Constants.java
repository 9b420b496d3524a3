/*
 * Keeps the server addresses used for login checks and order requests. The addresses stay empty
 * until SetDemo fills them from the demo base address.
 */
package com.pelrovio.sdk.util;

import android.content.Context;

public class Constants {
    // 联运演示服务器
    public static final String DEMO_URL = "http://channel-test.example/";
    // 登录校验、获取订单的地址，由选用的服务器设置
    public static String CHECK_LOGIN_URL = "";
    public static String GET_ORDER_URL = "";

    /**
     * 使用演示服务器
     */
    public static void SetDemo(Context context) {
        // DEMO_URL ends with a slash, so the paths are appended without one, giving
        // ".../channel/user/checkToken".
        CHECK_LOGIN_URL = DEMO_URL + "channel/user/checkToken";
        GET_ORDER_URL = DEMO_URL + "channel/order/getOrderId";
    }
}
