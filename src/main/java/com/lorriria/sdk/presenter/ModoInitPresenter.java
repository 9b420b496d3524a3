/*
 * Sends three start-up requests through the ModoLoginHttp singleton. addRole and deviceActive only
 * log their outcome. queryConfig hands its result to the ModoConfigCallback given at construction:
 * success with the parsed body only when the status equals NET_SUCCESS_CODE and the body is
 * non-null, failed with a message otherwise. The callback may be null, and every use of it is
 * checked first.
 */
package com.lorriria.sdk.presenter;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * modo 初始化接口
 */

public class ModoInitPresenter {

    private final String TAG = "ModoInitPresenter.class";
    /**
     * May be null; queryConfig skips every report in that case.
     */
    private final ModoConfigCallback mModoInitCallback;

    public ModoInitPresenter(ModoConfigCallback modoConfigCallback) {
        mModoInitCallback = modoConfigCallback;
    }

    /**
     * 上传角色信息
     * @param appid
     * @param roleid
     * @param crtime
     * @param clid
     * @param token
     */
    public void addRole(String appid, String roleid, String crtime, int clid, String token) {
        // Note the argument order: clid goes before crtime in ModoLoginHttp.addRole.
        ModoLoginHttp.getInstance().addRole(appid, roleid, clid, crtime, token, new Callback<ModoBaseJson>() {
            // Logs success for any HTTP response, including error statuses, because the status
            // code is not checked.
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                LogUtil.i(TAG, "上传角色成功");
            }

            // Called only when no HTTP response arrived, such as on a network error.
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.i(TAG, "上传角色失败");
            }
        });
    }

    /**
     * 数据埋点激活
     * @param appId
     * @param clid
     * @param deviceId
     */
    public void deviceActive( String appId, int clid, String deviceId) {


        ModoLoginHttp.getInstance().deviceActive( appId, clid, deviceId, new Callback<ModoBaseJson>() {
            // As in addRole, any response counts as success, whatever its status code.
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                LogUtil.i(TAG, "device active post success");

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, "device active post failed");
            }
        });
    }

    /**
     * Exactly one of success or failed is reported, except when a transport failure comes with a
     * null throwable.
     */
    public void queryConfig( String appId) {
        ModoLoginHttp.getInstance().queryConfig( appId, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                // The status is checked before the body, because Retrofit leaves body() null for a
                // response that is not successful.
                if(NET_SUCCESS_CODE == response.code()) {
                   ModoConfigBean data = response.body();
                    if(data != null) {
                        if(mModoInitCallback != null) {
                            mModoInitCallback.success(data);
                        }
                    } else {
                        // Covers a success status whose body is empty or could not be parsed.
                        if(mModoInitCallback != null) {
                            mModoInitCallback.failed("init失败,请求配置参数返回为空");
                        }
                    }
                } else  {
                    if(mModoInitCallback != null) {
                        // response.message() is the HTTP reason phrase, e.g. "Not Found" for
                        // status 404.
                        mModoInitCallback.failed(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                // A null throwable produces no callback at all.
                if(t != null) {
                    if(mModoInitCallback != null) {
                        mModoInitCallback.failed(t.getMessage());
                    }
                }
            }
        });
    }

    public interface ModoConfigCallback {
        void success(ModoConfigBean data);
        void failed(String message);
    }
}
