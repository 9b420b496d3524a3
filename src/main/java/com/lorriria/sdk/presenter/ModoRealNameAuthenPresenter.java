/*
 * Submits a name and card number, along with the user's token, for real-name authentication. It
 * reports the result through AuthCallback. showLoading is called first. authSuccess carries the
 * server's message when the status equals NET_SUCCESS_CODE and the body reports isSuccess, and
 * authFailed carries text otherwise. dismissLoading is called last on each path, and the callback
 * may be null.
 */
package com.lorriria.sdk.presenter;

import static com.lorriria.sdk.contents.ModoContents.NET_SUCCESS_CODE;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ResponseCode;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoRealNameAuthenPresenter {
    /**
     * May be null; each call on it is checked first.
     */
    private final AuthCallback mAuthCallback;

    public ModoRealNameAuthenPresenter(AuthCallback authCallback) {
        mAuthCallback = authCallback;
    }

    public void auth(String token,String cardName,String cardNo) {
        if(mAuthCallback != null) {
            mAuthCallback.showLoading();
        }

        ModoLoginHttp.getInstance().auth( token,cardName,cardNo,new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                // The body is read before the status check but used only inside the success-status
                // branch.
                ModoBaseJson body = response.body();
                if(NET_SUCCESS_CODE == response.code()) {
                    if(body.isSuccess()) {
                        if(mAuthCallback != null) {
                            // Passes the server's own message rather than fixed text.
                            mAuthCallback.authSuccess(body.getMsg());
                        }
                    } else {
                        if(mAuthCallback != null) {
                            // Turns the server code into readable text through
                            // ResponseCode.getName.
                            mAuthCallback.authFailed(ResponseCode.getName(body.getCode()));
                        }
                    }
                } else {
                    if(mAuthCallback != null) {
                        mAuthCallback.authFailed(response.message());
                    }
                }
                // Runs after either outcome, so dismissLoading always follows the result on the
                // response path.
                if(mAuthCallback != null) {
                    mAuthCallback.dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // A null throwable skips authFailed, leaving only dismissLoading.
                if(t != null) {
                    if(mAuthCallback != null) {
                        mAuthCallback.authFailed(t.getMessage());
                    }
                }
                if(mAuthCallback != null) {
                    mAuthCallback.dismissLoading();
                }
            }
        });
    }

    public interface AuthCallback {
        void authSuccess(String message);
        void authFailed(String message);
        void showLoading();
        void dismissLoading();
    }

}
