/*
 * Pairs an int status with an untyped msg object, so a reader must cast msg to the type it
 * expects.
 */
package com.lorriria.sdk.bean;

public class GooglePayModel {

    private Object msg;

    private int status;

    public Object getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
