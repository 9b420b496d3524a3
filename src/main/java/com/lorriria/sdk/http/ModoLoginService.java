/*
 * Declares the Retrofit endpoints for the SDK's user, device, order and config server.
 * ModoLoginHttp builds one implementation with Retrofit.create against ModoUtil.getBaseUrl() using
 * a Gson converter, and each of its wrapper methods calls one method here and enqueues the
 * returned Call. Every endpoint is a POST. All of them except googlePaySuccess send their data as
 * URL query parameters and no body, and googleInit sends nothing. Gson parses replies into
 * ModoBaseJson, with or without a typed payload, or directly into ModoConfigBean and
 * GooglePayModel.
 */
package com.lorriria.sdk.http;

import com.lorriria.sdk.bean.GoogleInitModel;
import com.lorriria.sdk.bean.GooglePayModel;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.bean.ModoUserinfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ModoLoginService {

    /**
     * The password arrives already Base64-encoded by ModoLoginHttp, so that encoded text is what
     * travels in the query string, escaped by Retrofit like any other query value.
     */
    @POST("/user/register/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> registerByAccount(@Query("platform") String platform,
                                                       @Query("pkVersion") String pkVersion,
                                                       @Query("username") String username,
                                                       @Query("password") String password,
                                                       @Query("appId") String appid,
                                                       @Query("clid") int clid,
                                                       @Query("deviceId") String deviceId);

    /**
     * Takes the same seven query keys in the same order as registerByAccount, and ModoLoginHttp
     * Base64-encodes the password the same way; only the path differs.
     */
    @POST("/user/login/username/limitByDevice")
    Call<ModoBaseJson<ModoUserinfo>> loginByAccount(@Query("platform") String platform,
                                                    @Query("pkVersion") String pkVersion,
                                                    @Query("username") String username,
                                                    @Query("password") String password,
                                                    @Query("appId") String appid,
                                                    @Query("clid") int clid,
                                                    @Query("deviceId") String deviceId);

    /**
     * Retrofit leaves null arguments out of the query string, so an absent gender or headUrl
     * simply drops that key, while the primitive clid is always sent.
     */
    @POST("/user/login/facebook")
    Call<ModoBaseJson<ModoUserinfo>> fbLogin(@Query("platform") String platform,
                                             @Query("pkVersion") String pkVersion,
                                             @Query("appId") String appid,
                                             @Query("gender") String gender,
                                             @Query("headUrl") String headUrl,
                                             @Query("nickname") String nickname,
                                             @Query("openid") String openid,
                                             @Query("unionId") String unionId,
                                             @Query("clid") int clid);

    /**
     * ModoLoginHttp fills deviceId with the IMEI read through CommonUtils, so the key name and the
     * source of its value differ.
     */
    @POST("/user/register/anonymous")
    Call<ModoBaseJson<ModoUserinfo>> anonymous(@Query("platform") String platform,
                                               @Query("pkVersion") String pkVersion,
                                               @Query("appId") String appid,
                                               @Query("clid") int clid,
                                               @Query("deviceId") String deviceId);

    /**
     * Same parameter set and order as fbLogin; only the path tells these two social logins apart.
     */
    @POST("/user/login/wechat")
    Call<ModoBaseJson<ModoUserinfo>> wxLogin(@Query("platform") String platform,
                                             @Query("pkVersion") String pkVersion,
                                             @Query("appId") String appid,
                                             @Query("gender") String gender,
                                             @Query("headUrl") String headUrl,
                                             @Query("nickname") String nickname,
                                             @Query("openid") String openid,
                                             @Query("unionId") String unionId,
                                             @Query("clid") int clid);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. appId is also the first key here, unlike in the other login endpoints.
     */
    @POST("user/login/google")
    Call<ModoBaseJson<ModoUserinfo>> googleLogin(@Query("appId") String appid,
                                             @Query("platform") String platform,
                                             @Query("pkVersion") String pkVersion,
                                             @Query("id") String id,
                                             @Query("nickName") String nickName,
                                             @Query("email") String email,
                                             @Query("headImg") String headImg,
                                             @Query("clid") int clid);

    /**
     * encoded = true makes Retrofit insert state exactly as given, with no escaping. ModoLoginHttp
     * URL-encodes it with UTF-8 first, so for example "a b&c" is sent as "a+b%26c". An unencoded
     * value containing '&' would split into extra parameters.
     */
    @POST("/user/login/phone")
    Call<ModoBaseJson<ModoUserinfo>> loginByPhone(@Query("platform") String platform,
                                                  @Query("pkVersion") String pkVersion,
                                                  @Query("phone") String phone,
                                                  @Query("code") String code,
                                                  @Query("appId") String appid,
                                                  @Query(value = "state", encoded = true) String state,
                                                  @Query("clid") int clid);

    /**
     * Returns the raw ModoBaseJson type, so Gson fills the wrapper with no typed payload; neither
     * appId nor clid is sent.
     */
    @POST("/common/smscode/send")
    Call<ModoBaseJson> sendSms(@Query("platform") String platform,
                               @Query("pkVersion") String pkVersion,
                               @Query("phone") String phone);

    /**
     * Uses the key "version" where the other endpoints use "pkVersion". area is a boxed Integer,
     * so a null would drop the key; ModoLoginHttp passes 1.
     */
    @POST("/game/config/query")
    Call<ModoConfigBean> queryConfig(@Query("platform") String platform,
                                     @Query("appId") String appId,
                                     @Query("version") String version,
                                     @Query("area") Integer area,
                                     @Query("clid") int clid);

    /**
     * The caller builds the RequestBody itself from a JSON string with a UTF-8 JSON media type, so
     * Retrofit sends it unchanged and the Gson converter is used only for the GooglePayModel
     * reply.
     */
    @POST("/order/success/google")
    Call<GooglePayModel> googlePaySuccess(@Body RequestBody requestBody);

    /**
     * cardName and cardNo are sent as query parameters next to the token, with no appId or clid.
     */
    @POST("/user/name/auth")
    Call<ModoBaseJson> auth(@Query("platform") String platform,
                            @Query("pkVersion") String pkVersion,
                            @Query("token") String token,
                            @Query("cardName") String cardName,
                            @Query("cardNo") String cardNo);

    /**
     * clid comes in from the caller here rather than being read from ModoUtil inside
     * ModoLoginHttp.
     */
    @POST("/device/active")
    Call<ModoBaseJson> deviceActive(@Query("appId") String appId,
                                    @Query("platform") String platform,
                                    @Query("pkVersion") String pkVersion,
                                    @Query("clid") int clid,
                                    @Query("deviceId") String deviceId);

    /**
     * Like deviceActive, clid is supplied by the caller; deviceToken is an extra key sent
     * alongside the session token.
     */
    @POST("/device/add")
    Call<ModoBaseJson> postDevice(@Query("appId") String appId,
                                  @Query("platform") String platform,
                                  @Query("pkVersion") String pkVersion,
                                  @Query("token") String token,
                                  @Query("clid") int clid,
                                  @Query("deviceId") String deviceId,
                                  @Query("deviceToken") String deviceToken);

    /**
     * platform is the last key in this query. ModoLoginHttp's crtime argument is sent under the
     * key roleTime.
     */
    @POST("/role/add")
    Call<ModoBaseJson> addRole(@Query("appId") String appId,
                               @Query("roleId") String roleId,
                               @Query("pkVersion") String pkVersion,
                               @Query("clid") int clid,
                               @Query("roleTime") String roleTime,
                               @Query("token") String token,
                               @Query("platform") String platform);

    /**
     * Takes no parameters. The GoogleInitModel payload comes back wrapped in ModoBaseJson.
     */
    @POST("/game/config/rsa/obtain")
    Call<ModoBaseJson<GoogleInitModel>> googleInit();
}
