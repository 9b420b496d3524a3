/*
 * Runs logins by account and password and by phone code through ModoLoginHttp, and turns each
 * asynchronous result into calls on ModoLoginCallback. Each request calls showLoading first, then
 * either loginSuccess or loginFail, then dismissLoading. A login succeeds only when the HTTP
 * status equals NET_SUCCESS_CODE and the body reports isSuccess. A body-level failure code is
 * turned into text by ResponseCode.getName, an HTTP failure reports response.message(), and a
 * transport failure reports the throwable's message.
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
 * modo 登录实现
 */

public class ModoLoginPresenter {

    /**
     * May be null; every private helper below checks it before calling.
     */
    private ModoLoginCallback mCallback;

    public ModoLoginPresenter(ModoLoginCallback callback) {
        mCallback = callback;
    }

    private void showMsg(String msg) {
        if(mCallback != null) {
            mCallback.showMes(msg);
        }
    }
    private void failed(String errorMessage) {
        if(mCallback != null ) {
            mCallback.loginFail(errorMessage);
        }
    }
    private void success(ModoUserinfo modoUserinfo) {
        if(mCallback != null) {
            mCallback.loginSuccess(modoUserinfo);
        }
    }

    private void loading() {
        if(mCallback != null) {
            mCallback.showLoading();
        }
    }

    private void closeLoading() {
        if(mCallback != null) {
            mCallback.dismissLoading();
        }
    }

    /**
     * modo 账号登录
     * @param userName
     * @param password
     * @param appid
     * @param deviceId
     */

    public void modoLogin(String userName, String password, String appid, String deviceId) {
        // Loading is shown before the request so the UI stays in a busy state until the callback
        // closes it.
        loading();

        ModoLoginHttp.getInstance().loginByAccount(userName,password, appid, deviceId, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                // Two levels of result: the HTTP status first, then the server's own success flag
                // inside the JSON body.
                if(NET_SUCCESS_CODE == response.code()){
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        success(modoUserinfo);
                    } else {
                        // The server's numeric code is mapped to readable text rather than passed
                        // on raw.
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else  {
                    failed(response.message());
                }
                // Runs after either loginSuccess or loginFail, so dismissLoading always comes
                // after the result on this path.
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                // With a null throwable only dismissLoading is reported, with no failure message.
                if (t != null) {
                    failed(t.getMessage());
                }
                closeLoading();
            }
        });
    }

    /**
     * 手机登录
     * @param mobile
     * @param vCode
     * @param appid
     * @param state
     */
    public void phoneLogin(String mobile, String vCode, String appid, String state) {
        // Same status and body checks as modoLogin; only the endpoint and its parameters differ.
        loading();
        ModoLoginHttp.getInstance().loginByPhone(mobile,vCode, appid, state, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        success(modoUserinfo);
                    } else {
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else {
                    failed(response.message());
                }
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                // Here dismissLoading comes before loginFail, the reverse of modoLogin's order.
                closeLoading();
                if(t != null) {
                    failed(t.getMessage());
                }
            }
        });
    }

    /**
     * For each login call, showLoading and dismissLoading bracket exactly one of loginSuccess or
     * loginFail, except when a transport failure comes with a null throwable.
     */
    public interface ModoLoginCallback {
        void loginSuccess(ModoUserinfo modoUserinfo);
        void loginFail(String errorMessage);
        void showMes(String mes);
        void showLoading();
        void dismissLoading();
    }
}
