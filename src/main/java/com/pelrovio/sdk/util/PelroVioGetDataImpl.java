/*
 * Sends login checks and order requests as form POSTs through the shared OkHttp client from
 * BaseHttp. Both public calls go through post, which runs asynchronously. post hands every outcome
 * back to the listener on the main thread. A transport failure, or a failure to read the body,
 * calls onFail. Any reply that was read calls onSuccess, even if its status is not 2xx.
 */
package com.pelrovio.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorriria.sdk.http.BaseHttp;
import com.pelrovio.sdk.interfaces.OnFrameHttpResultListener;
import com.pelrovio.sdk.model.eneity.Args;
import com.pelrovio.sdk.model.eneity.HttpResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 联运服务器的请求：登录校验和获取订单，结果在主线程回调
 */
public class PelroVioGetDataImpl {
    private static final String TAG = "PelroVioGetDataImpl";
    private static PelroVioGetDataImpl instance;

    /**
     * Lazily creates one shared instance on first call; the context argument is not used here.
     */
    public static PelroVioGetDataImpl getIntance(Context context) {
        if (instance == null) {
            instance = new PelroVioGetDataImpl();
        }
        return instance;
    }

    /**
     * 校验渠道登录的token
     */
    public void checkLoginToken(Args args, OnFrameHttpResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", args.getuId());
        params.put("uToken", args.getuToken());
        params.put("uName", args.getuName());
        // CHECK_LOGIN_URL is empty until Constants.SetDemo runs, so SetDemo must be called before
        // any request is posted.
        post(Constants.CHECK_LOGIN_URL, params, listener);
    }

    /**
     * 向服务器获取订单
     */
    public void getOrderByServer(Map<String, String> params, OnFrameHttpResultListener listener) {
        post(Constants.GET_ORDER_URL, params, listener);
    }

    private void post(String url, Map<String, String> params, final OnFrameHttpResultListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, so a missing user name is posted as
            // "uName=" rather than being dropped.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + e);
                // OkHttp runs callbacks on its own thread, so the listener call is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final HttpResult result;
                try {
                    // A non-2xx reply still reaches onSuccess: a 404 with body "x" becomes
                    // HttpResult(404, "x"), while a 200 becomes HttpResult(0, body).
                    result = new HttpResult(response.isSuccessful() ? 0 : response.code(),
                            response.body().string());
                } catch (IOException e) {
                    // A body that cannot be read is treated like a network failure, so the
                    // listener gets onFail and never onSuccess. The finally block still closes the
                    // response first.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result, 0);
                    }
                });
            }
        });
    }
}
