/*
 * Drives the entry flows of the main screen: posting device data, anonymous login, and
 * googleLogin, wxLogin and fbLogin. Each login calls showLoading, sends its request through
 * ModoLoginHttp, and checks the HTTP status against NET_SUCCESS_CODE and then the body's
 * isSuccess. A success goes to a separate method per login (anonymousSuccess, ggLoginSuccess,
 * wxLoginSuccess, fbLoginSuccess), while every failure goes to the shared loginFail.
 * dismissLoading closes each flow. postDevice reports nothing but transport failures.
 */
package com.lorriria.sdk.presenter;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.ResponseCode;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面中登入
 *
 */

public class ModoMainPresenter {
    private final String TAG = "ModoMainPresenter.class";
    /**
     * May be null; every private helper checks it before forwarding.
     */
    private final ModoMainCallback mCallback;

    public ModoMainPresenter(ModoMainCallback callback) {
        mCallback = callback;
    }

    /**
     * Used only by anonymous; the other logins each have their own success method.
     */
    private void success (ModoUserinfo userinfo) {
        if(mCallback != null) {
            mCallback.anonymousSuccess(userinfo);
        }
    }
    /**
     * Shared failure path for every request in this class, including postDevice.
     */
    private void failed (String error) {
        if(mCallback != null) {
            mCallback.loginFail(error);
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

    private void wxSuccess(ModoUserinfo modoUserinfo) {
        if(mCallback != null) {
            mCallback.wxLoginSuccess(modoUserinfo);
        }
    }
    private void fbSuccess(ModoUserinfo modoUserinfo) {
        if(mCallback != null) {
            mCallback.fbLoginSuccess(modoUserinfo);
        }
    }

    /**
     * 提交激活信息
     * @param appid
     * @param token
     * @param clid
     * @param deviceId
     * @param deviceToken
     */
    public void postDevice(String appid, String token, int clid, String deviceId, String deviceToken) {
        // Unlike the login methods, this gives no success callback; callers only see loading
        // close, or loginFail on a transport error.
        loading();
        ModoLoginHttp.getInstance().postDevice(appid,token,clid,deviceId, deviceToken, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // Any HTTP response, even an error status, ends with nothing but dismissLoading.
                closeLoading();
            }
            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // Loading is dismissed before the failure is reported.
                closeLoading();
                if(t != null) {
                    failed(t.getMessage());
                }
            }
        });
    }

    /**
     * The Context is only passed on to ModoLoginHttp.anonymous.
     */
    public void anonymous(Context context,String appid) {
        loading();
        ModoLoginHttp.getInstance().anonymous(context, appid, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        // Goes to anonymousSuccess, which tells this path apart from the other
                        // login types.
                        success(modoUserinfo);
                    } else {
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else {
                    failed(response.message());
                }
                // Called after the result callback for both the success and the failure branch.
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                if(t != null) {
                    failed(t.getMessage());
                }
                closeLoading();
            }
        });
    }


    public void googleLogin(String appid, String id, String nickName, String email, String headImg) {
        loading();
        // Unlike wxLogin and fbLogin, no unionId is sent with this request.
        ModoLoginHttp.getInstance().googleLogin(appid, id, nickName, email, headImg, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        // Calls the callback directly with its own null check, since no private
                        // helper exists for ggLoginSuccess.
                        if(mCallback != null) {
                            mCallback.ggLoginSuccess(modoUserinfo);
                        }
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
                // Order differs from the other logins here: dismissLoading comes before loginFail.
                closeLoading();
                if(t != null) {
                    failed(t.getMessage());
                }

            }
        });
    }

    /**
     * Arguments go to ModoLoginHttp.wxLogin in the same order they are received.
     */
    public void wxLogin(String appid, String gender, String headUrl, String nickname, String openid, String unionId) {
        loading();
        ModoLoginHttp.getInstance().wxLogin(appid, gender, headUrl, nickname, openid, unionId, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        wxSuccess(modoUserinfo);
                    } else {
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else {
                    failed(response.message());
                }
                // Dismisses after wxLoginSuccess or loginFail has been called.
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                if(t != null) {
                    failed(t.getMessage());
                }
                closeLoading();

            }
        });
    }


    /**
     * Takes the same parameters as wxLogin; only the endpoint and the success callback
     * (fbLoginSuccess) differ.
     */
    public void fbLogin(String appid, String gender, String headUrl, String nickname,String openid, String unionId) {
        loading();
        ModoLoginHttp.getInstance().fbLogin(appid, gender, headUrl, nickname, openid, unionId, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if(NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> body = response.body();
                    if(body.isSuccess()){
                        ModoUserinfo modoUserinfo = response.body().getData();
                        fbSuccess(modoUserinfo);
                    } else {
                        failed(ResponseCode.getName(body.getCode()));
                    }
                } else {
                    failed(response.message());
                }
                // Dismisses after fbLoginSuccess or loginFail has been called.
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                if(t != null) {
                    failed(t.getMessage());
                }
                closeLoading();
            }
        });
    }


    /**
     * Each login has its own success method, while loginFail is shared, so failure messages do not
     * say which login type failed.
     */
    public interface ModoMainCallback {
        void anonymousSuccess(ModoUserinfo modoUserinfo);
        void fbLoginSuccess(ModoUserinfo modoUserinfo);
        void wxLoginSuccess(ModoUserinfo modoUserinfo);
        void ggLoginSuccess(ModoUserinfo modoUserinfo);
        void loginFail(String error);
        void showLoading();
        void dismissLoading();
    }
}
