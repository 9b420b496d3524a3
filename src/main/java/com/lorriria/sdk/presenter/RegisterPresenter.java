/*
 * Registers an account with username and password through ModoLoginHttp and reports the
 * asynchronous result to RegisterCallback. The order is showLoading, then registerSuccess with the
 * returned user info or registerFailed with a message, then dismissLoading. Success needs both the
 * status NET_SUCCESS_CODE and the body's isSuccess. A body failure code is mapped by
 * ResponseCode.getName, an HTTP failure reports response.message(), and a transport error reports
 * the throwable's message.
 */
package com.lorriria.sdk.presenter;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.ResponseCode;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * modo 邮箱注册
 */

public class RegisterPresenter {

    /**
     * May be null; success, failed and the loading calls all check it.
     */
    private RegisterCallback mRegisterCallback;

    public RegisterPresenter(RegisterCallback registerCallback) {
        mRegisterCallback = registerCallback;
    }
    private void success(ModoUserinfo modoUserinfo) {
        if(mRegisterCallback != null) {
            mRegisterCallback.registerSuccess(modoUserinfo);
        }
    }
    private void failed(String message) {
        if (mRegisterCallback != null) {
            mRegisterCallback.registerFailed(message);
        }
    }

    /**
     * 邮箱注册
     * @param username      账号
     * @param password      账号密码
     * @param appid         应用id
     * @param deviceId      设备id
     */

    public void register(String username, String password, String appid, String deviceId) {

        // Loading starts before the request is queued and is closed in both response callbacks.
        if(mRegisterCallback != null) {
            mRegisterCallback.showLoading();
        }
        ModoLoginHttp.getInstance().registerByAccount(username,password,appid, deviceId, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    // The server's success flag is checked only after the HTTP status has passed.
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        success(modoUserinfo);
                    } else {
                        // Turns the server's numeric code into display text.
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else {
                    failed(response.message());
                }
                // Runs after the result callback in both branches.
                if(mRegisterCallback != null) {
                    mRegisterCallback.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                // A null throwable gives no registerFailed, only dismissLoading.
                if (t != null) {
                    failed(t.getMessage());
                }
                if(mRegisterCallback != null) {
                    mRegisterCallback.dismissLoading();
                }
            }
        });
    }

    /**
     * Each register call leads to one registerSuccess or registerFailed between showLoading and
     * dismissLoading, except on a transport failure with a null throwable.
     */
    public interface RegisterCallback {
        void registerSuccess(ModoUserinfo modoUserinfo);
        void registerFailed(String errorMessage);
        void showLoading();
        void dismissLoading();
    }
}
