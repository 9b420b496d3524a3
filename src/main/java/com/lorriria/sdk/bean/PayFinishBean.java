/*
 * Carries the pay page's result back to the game: the order status, the order number and the
 * game's own order number.
 */
package com.lorriria.sdk.bean;

/**
 *
 * 支付页面返回的支付结果
 */
public class PayFinishBean {
    //订单状态, 解析失败时为"-2"
    public String orderStatus;
    //订单号
    public String orderId;
    //游戏方订单号
    public String cpOrderId;

    @Override
    public String toString() {
        return "PayFinishBean{" +
                "orderStatus='" + orderStatus + '\'' +
                ", orderId='" + orderId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                '}';
    }
}
