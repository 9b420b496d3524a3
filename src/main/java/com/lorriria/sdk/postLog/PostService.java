/*
 * Retrofit description of the log upload: a POST to log/add with every value sent as a query
 * parameter.
 */
package com.lorriria.sdk.postLog;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 日志上报接口
 */
public interface PostService {

    /**
     * error and accoutId are marked encoded, so Retrofit sends them as given and the caller must
     * percent-encode them first.
     */
    @POST("log/add")
    Call<Object> postLog(@Query("deviceId") String deviceId,
                         @Query(value = "error", encoded = true) String error,
                         @Query("level") String level,
                         @Query(value = "accoutId", encoded = true) String accoutId,
                         @Query("appId") String appId,
                         @Query("action") String action,
                         @Query("showToast") Integer showToast);
}
