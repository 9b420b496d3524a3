package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.BASE64Encoder;
import com.lorriria.sdk.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModoLoginHttp {
    private final String mPlatform = "Android";
    private static ModoLoginHttp mInstance;
    private Retrofit mRetrofit;
    private ModoLoginService mModoLoginService;

    private ModoLoginHttp() {

    }

    public static ModoLoginHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ModoLoginHttp();
        }
        return mInstance;
    }

    private Retrofit getRetrofit() {
        if (mRetrofit == null)
            mRetrofit = new Retrofit.Builder().baseUrl(ModoUtil.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(BaseHttp.getOkHttpClient()).build();
        return mRetrofit;
    }

    private ModoLoginService getService() {
        if (mModoLoginService == null)
            mModoLoginService = getRetrofit().create(ModoLoginService.class);
        return mModoLoginService;
    }

    /**
     * 邮箱注册
     *
     * @param username
     * @param password
     * @param appid
     * @param deviceId
     * @param callback
     */
    public void registerByAccount(String username, String password, String appid, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String newpassword = new BASE64Encoder().encode(password.getBytes());
        getService().registerByAccount(mPlatform, "v1.0.2", username, newpassword, appid, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * 邮箱登陆
     *
     * @param username
     * @param password
     * @param appid
     * @param deviceId
     * @param callback
     */
    public void loginByAccount(String username, String password, String appid, String deviceId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String newpassword = new BASE64Encoder().encode(password.getBytes());
        getService().loginByAccount(mPlatform, "v1.0.2", username, newpassword, appid, ModoUtil.getClid(), deviceId).enqueue(callback);
    }

    /**
     * Facebook登陆
     *
     * @param appid
     * @param gender
     * @param headUrl
     * @param nickname
     * @param openid
     * @param unionId
     * @param callback
     */
    public void fbLogin(String appid, String gender, String headUrl, String nickname, String openid, String unionId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService().fbLogin(mPlatform, "v1.0.2", appid, gender, headUrl, nickname, openid, unionId, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 游客登陆
     *
     * @param context
     * @param appid
     * @param callback
     */
    public void anonymous(Context context, String appid, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        String imei = CommonUtils.getIMEI(context);
        getService().anonymous(mPlatform, "v1.0.2", appid, ModoUtil.getClid(), imei).enqueue(callback);
    }

    /**
     * 微信登陆
     *
     * @param appid
     * @param gender
     * @param headUrl
     * @param nickname
     * @param openid
     * @param unionId
     * @param callback
     */
    public void wxLogin(String appid, String gender, String headUrl, String nickname, String openid, String unionId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService().wxLogin(mPlatform, "v1.0.2", appid, gender, headUrl, nickname, openid, unionId, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 谷歌登陆
     *
     * @param appid
     * @param id
     * @param nickName
     * @param email
     * @param headImg
     * @param callback
     */
    public void googleLogin(String appid, String id, String nickName, String email, String headImg, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        getService().googleLogin(appid, mPlatform, "v1.0.2", id, nickName, email, headImg, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 手机号登陆
     *
     * @param phone
     * @param code
     * @param appid
     * @param state
     * @param callback
     */
    public void loginByPhone(String phone, String code, String appid, String state, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        try {
            state = URLEncoder.encode(state, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getService().loginByPhone(mPlatform, "v1.0.2", phone, code, appid, state, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 发送短信
     *
     * @param phone
     * @param callback
     */
    public void sendSms(String phone, Callback<ModoBaseJson> callback) {
        getService().sendSms(mPlatform, "v1.0.2", phone).enqueue(callback);
    }

    /**
     * 查询配置
     *
     * @param appId
     * @param callback
     */
    public void queryConfig(String appId, Callback<ModoConfigBean> callback) {
        getService().queryConfig(mPlatform, appId, "v1.0.2", 1, ModoUtil.getClid()).enqueue(callback);
    }

    /**
     * 提交订单
     *
     * @param params
     * @param callback
     */
    public void googlePay(String params, Callback<GooglePayModel> callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        getService().googlePaySuccess(requestBody).enqueue(callback);
    }

    /**
     * 实名认证
     *
     * @param token
     * @param cardName
     * @param cardNo
     * @param callback
     */
    public void auth(String token, String cardName, String cardNo, Callback<ModoBaseJson> callback) {
        getService().auth(mPlatform, "v1.0.2", token, cardName, cardNo).enqueue(callback);
    }

    /**
     * 使用deviceId激活设备
     *
     * @param appId
     * @param clid
     * @param deviceId
     * @param callback
     */
    public void deviceActive(String appId, int clid, String deviceId, Callback<ModoBaseJson> callback) {
        getService().deviceActive(appId, mPlatform, "v1.0.2", clid, deviceId).enqueue(callback);
    }

    /**
     * 上传设备信息
     *
     * @param appid
     * @param token
     * @param clid
     * @param deviceId
     * @param deviceToken
     * @param callback
     */
    public void postDevice(String appid, String token, int clid, String deviceId, String deviceToken, Callback<ModoBaseJson> callback) {
        getService().postDevice(appid, mPlatform, "v1.0.2", token, clid, deviceId, deviceToken).enqueue(callback);
    }

    /**
     * 提交角色等信息
     *
     * @param appid
     * @param roleid
     * @param clid
     * @param crtime
     * @param token
     * @param callback
     */
    public void addRole(String appid, String roleid, int clid, String crtime, String token, Callback<ModoBaseJson> callback) {
        getService().addRole(appid, roleid, "v1.0.2", clid, crtime, token, mPlatform).enqueue(callback);
    }

    /**
     * 获取RSA
     *
     * @param callback
     */
    public void googleInit(Callback<ModoBaseJson<GoogleInitModel>> callback) {
        getService().googleInit().enqueue(callback);
    }
}
