/*
 * Sends analytics log events to a remote endpoint with Retrofit. setDeviceId must run first: it
 * fixes the base URL and caches a device ID. postLog then sends that ID with each event in an
 * asynchronous request, and the outcome is only logged.
 */
package com.lorriria.driverlibrary.postLog;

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

    private static String TAG = "PostLogHttp";

    private static String BASE_URL;
    private static String mDeviceId;

    /**
     * Returns the ID saved in preferences if there is one. Otherwise it falls back from IMEI to
     * device ID to a generated UUID. In both cases it writes the result back, so later calls
     * return the same value.
     */
    public static String getDeviceId(Context mContext) {
        //用于统计日志，依次尝试 IMEI、设备ID、UUID
        String deviceId = "";
        if (TextUtils.isEmpty(SPUtil.getInstance(mContext).getString("deviceId"))) {
            //若保存的设备ID为空
            deviceId = CommonUtils.getIMEI(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getDeviceId(mContext);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtils.getMyUUID();
                }
            }
        } else {
            //拿出保存的设备ID
            deviceId = SPUtil.getInstance(mContext).getString("deviceId");
        }
        //保存设备ID
        SPUtil.getInstance(mContext).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * 日志上报
     */
    public static void postLog(String event, String startTime, String endTime, Integer currentScreen, String extend) {

        // event and extend are URL-encoded before sending and must not be null; the other values
        // go out as given.
        try {
            event = URLEncoder.encode(event,"utf-8");
            extend = URLEncoder.encode(extend,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new Retrofit instance is built on every call, using the shared OkHttp client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create())//设置数据解析器
                .client(BaseHttp.getOkHttpClient()) // 设置包含拦截器的okhttp
                .build();
        PostService postService = retrofit.create(PostService.class);
        Call<Object> call = postService.postLog(mDeviceId, event, startTime, extend, "27", endTime, currentScreen);
        call.enqueue(new Callback<Object>() {
            //收到响应时回调
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Only status 200 is logged as success and any other code is logged as an error;
                // onFailure below drops network failures without logging them.
                if (200 == response.code()) {
                    LogUtil.i(TAG, "日志上报成功");
                }else {
                    LogUtil.e("TAG","日志上报错误" + response.toString());
                }
            }

            //请求失败时回调
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {

            }
        });

    }

    public static void setDeviceId(Context mContext) {
        BASE_URL = "http://log.example/";
        mDeviceId = getDeviceId(mContext);
    }
}
