/*
 * Retrofit declaration of a GET game/log request that sends each log field as a query parameter.
 */
package com.lorriria.driverlibrary.postLog;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 游戏日志上报接口
 */
public interface PostService {
    /**
     * event and extend are marked encoded, so Retrofit inserts them without percent-encoding and
     * callers must pass them already encoded; any null argument leaves that parameter out of the
     * URL.
     */
    @GET("game/log")
    Call<Object> postLog(@Query("deviceId") String deviceId,
                         @Query(value = "event", encoded = true) String event,
                         @Query("startTime") String startTime,
                         @Query(value = "extend", encoded = true) String extend,
                         @Query("appId") String appId,
                         @Query("endTime") String endTime,
                         @Query("currentScreen") Integer currentScreen);
}
