/*
 * Reports log events to a remote logging endpoint through Retrofit and resolves a device
 * identifier that persists across runs. setDeviceId must run before postLog, because postLog reads
 * the static BASE_URL and mDeviceId and only setDeviceId assigns them. getDeviceId tries stored
 * preferences first and then falls back through several device sources. postLog URL-encodes its
 * text fields, builds a Retrofit client, and enqueues the request asynchronously, logging only the
 * HTTP status.
 */
package com.lorriria.sdk.postLog;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import android.content.Context;
import android.text.TextUtils;

import com.lorriria.sdk.http.BaseHttp;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.SPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostLogHttp {
    private static String BASE_URL ;
    private static String mDeviceId;
    private static String TAG = "PostLogHttp";

    /**
     * Fallback order is stored value, then IMEI, then CommonUtils.getDeviceId, then a generated
     * UUID; each source is tried only if the previous one returned null or "".
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getIMEI(context); // imei
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getDeviceId(context);
                if (TextUtils.isEmpty(deviceId)) {
                    //如果deviceId 为空，则获取UUID
                    deviceId = CommonUtils.getMyUUID();
                }
            }
        }
        // Writes the id back on every call, so an id from a later fallback is found in the first
        // branch on later calls.
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * Sets both fields postLog depends on; calling it again recomputes the id but returns the
     * stored one.
     */
    public static void setDeviceId(Context context) {
        BASE_URL = "https://"+"log.sdk.example/";
        mDeviceId = getDeviceId(context);
    }


    /**
     * error and accoutId must be non-null, since URLEncoder.encode rejects null and only
     * UnsupportedEncodingException is caught.
     */
    public static void postLog(String error, String level, String action, Integer showToast, String accoutId) {
        try {
            // Form encoding turns spaces into '+' and non-ASCII characters into %XX UTF-8 bytes,
            // e.g. "a b" becomes "a+b".
            error = URLEncoder.encode(error, "utf-8");
            accoutId = URLEncoder.encode(accoutId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new Retrofit instance is built on every call, sharing the OkHttpClient from BaseHttp.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient())
                .build();
        PostService postService = retrofit.create(PostService.class);
        // appId is fixed here and not taken from any caller.
        String appId = "27";
        Call<Object> call = postService.postLog(mDeviceId, error ,level,accoutId,appId,action,showToast);
        // enqueue returns at once; the outcome only reaches the log, and transport failures in
        // onFailure are dropped without any trace.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                int code = response.code();

                if (NET_SUCCESS_CODE == code) {
                        LogUtil.i(TAG, "日志上报成功");

                }else {
                    LogUtil.e("TAG", "日志上报错误" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }
}
