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
    private final ModoConfigCallback mModoInitCallback;

    public ModoInitPresenter(ModoConfigCallback modoConfigCallback) {
        mModoInitCallback = modoConfigCallback;
    }

    /**
     * 上传角色信息
     * @param userId
     * @param roleId
     * @param serverId
     * @param level
     * @param roleName
     */
    public void addRole(String userId, String roleId, String serverId, int level, String roleName) {
        // Note the argument order: level goes before serverId in ModoLoginHttp.addRole.
        ModoLoginHttp.getInstance().addRole(userId, roleId, level, serverId, roleName, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // onResponse runs for any HTTP status, so this message is logged whatever status
                // the server returns.
                LogUtil.i(TAG, "上传角色成功");
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.i(TAG, "上传角色失败");
            }
        });
    }

    /**
     * 数据埋点激活
     * @param rId
     * @param catche
     * @param os
     */
    public void deviceActive( String rId, int catche, String os) {


        ModoLoginHttp.getInstance().deviceActive( rId, catche, os, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // As in addRole, this is logged for any HTTP status; only a transport failure
                // reaches onFailure.
                LogUtil.i(TAG, "device active post success");

            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, "device active post failed");
            }
        });
    }

    /**
     * Each reply gives one outcome to the callback, if one is set: success with a non-null body on
     * 200. Otherwise failed is called, with a fixed text for a 200 without body or with the HTTP
     * reason phrase.
     */
    public void queryConfi( String apiKey) {
        ModoLoginHttp.getInstance().queryConfig( apiKey, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                   ModoConfigBean data = response.body();
                    if(data != null) {
                        if(mModoInitCallback != null) {
                            mModoInitCallback.success(data);
                        }
                    } else {
                        if(mModoInitCallback != null) {
                            mModoInitCallback.failed("init失败,请求配置参数返回为空");
                        }
                    }
                } else  {
                    if(mModoInitCallback != null) {
                        mModoInitCallback.failed(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                // A null Throwable reports nothing, so the caller gets no outcome in that case.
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
