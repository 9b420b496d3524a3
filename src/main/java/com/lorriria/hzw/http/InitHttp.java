/*
 * Posts a game init query to the SDK base URL with Retrofit. It reports the raw response body
 * text, or an error message, through RequestCallback.
 */
package com.lorriria.hzw.http;

import com.lorriria.sdk.contents.ModoUtil;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 请求游戏初始化配置
 */
public class InitHttp {

    interface InitService {
        /**
         * The leading slash resolves the path from the base URL's host root, dropping any path the
         * base URL has.
         */
        @POST("/game/init/query")
        Call<ResponseBody> queryInit(@Query("platform") String platform,
                                     @Query("gameId") String gameId,
                                     @Query("version") String version);
    }

    /**
     * 成功时返回配置的JSON文本
     */
    public static void queryInitUrl(String gameId, String version, final BaseHttp.RequestCallback callback) {
        // Builds a new Retrofit instance on every call, using the client from getOkHttpClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ModoUtil.getBaseUrl())
                .client(com.lorriria.sdk.http.BaseHttp.getOkHttpClient())
                .build();
        // enqueue is asynchronous; on Android, Retrofit delivers these callbacks on the main
        // thread.
        retrofit.create(InitService.class).queryInit("Android", gameId, version).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only exactly 200 with a body counts as success; a 204 or 304 goes to fail with
                // the HTTP status message.
                if (200 == response.code() && response.body() != null) {
                    try {
                        // string() reads the whole body; an IOException while reading becomes fail
                        // with its message.
                        callback.success(response.body().string());
                    } catch (IOException e) {
                        callback.fail(e.getMessage());
                    }
                } else {
                    callback.fail(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and request errors end here; getMessage can be null.
                callback.fail(t.getMessage());
            }
        });
    }
}
