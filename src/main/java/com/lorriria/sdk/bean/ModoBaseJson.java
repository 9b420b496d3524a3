/*
 * Wraps each server reply as a code, a message and a typed payload; isSuccess tells whether the
 * code marks a successful reply.
 */
package com.lorriria.sdk.bean;

/**
 *
 * 服务器返回的基础数据
 */
public class ModoBaseJson<T> {
    //返回码, 见ResponseCode
    private Integer code;
    //返回信息
    private String msg;
    //返回数据
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A reply without a code is never a success, whatever its data holds.
     */
    public boolean isSuccess() {
        return code != null && code == ResponseCode.SUCCESS.getCode();
    }

    @Override
    public String toString() {
        return "ModoBaseJson{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
