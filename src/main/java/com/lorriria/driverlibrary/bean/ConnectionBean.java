package com.lorriria.driverlibrary.bean;

import com.google.gson.JsonObject;

/**
 * 游戏调用原生的一条消息：{"func":"login","callbackId":3,"data":{...}}
 */
public class ConnectionBean {
    /** 调用的方法名 */
    public String func;
    /** 游戏用来对应回调的编号 */
    public int callbackId;
    /** 调用参数 */
    public JsonObject data;
}
