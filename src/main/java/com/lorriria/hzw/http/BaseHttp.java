/*
 * Holds the callback InitHttp uses to return a response text or a failure message.
 */
package com.lorriria.hzw.http;

/**
 * 请求结果回调
 */
public class BaseHttp {

    public interface RequestCallback {
        void fail(String msg);

        void success(String content);
    }
}
