/*
 * Builds one OkHttpClient on first use, with 15-second connect, read and write timeouts, and
 * returns that same client on every later call.
 */
package com.lorriria.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用的网络客户端
 */
public class BaseHttp {
    private static OkHttpClient mOkHttpClient;

    /**
     * Synchronized so that two simultaneous first calls can't build two clients.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }
}
