/*
 * Declares the Retrofit calls for logging in, signing up, registering a device and editing a
 * profile, plus fetching a token and a server address. Most login variants take a field map whose
 * entries become form fields, so the caller chooses which keys are sent. Every method returns a
 * Call that runs only when executed or enqueued.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.TokenBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登陆相关接口
 */
public interface LoginApiService {
    @FormUrlEncoded
    @POST("v20/login")
    Call<UserLoginBean> login(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("v20/editProfile")
    Call<UserLoginBean> editProfile(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("v20/signupDevice")
    Call<UserLoginBean> signUpDevice(@FieldMap Map<String, String> body);

    @GET("v20/getRcToken")
    Call<TokenBean> getRcToken(@Query("userId") String userId, @Query("last_platform") String last_platform,
                               @Query("version") String version, @Query("name") String name);

    @FormUrlEncoded
    @POST("v20/signUp")
    Call<UserLoginBean> signUp(@FieldMap Map<String, String> body);

    @GET("xmpp/getHippoServer")
    Call<ResponseBody> getHippoServer();

    /**
     * Sends a prebuilt RequestBody with explicit JSON content-type and accept headers, and returns
     * the undecoded ResponseBody so the caller parses it.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("postJson")
    Call<ResponseBody> postJson(@Body RequestBody requestBody);

    /**
     * The form body has only version, platform and uuid fields, and the reply decodes into
     * UserLoginBean like the other login calls.
     */
    @FormUrlEncoded
    @POST("login_fbuuid")
    Call<UserLoginBean> loginFbUuid(@Field("version") String version, @Field("platform") String platform, @Field("uuid") String uuid);

    /**
     * The leading slash makes this path absolute to the host, so any path in the base URL is
     * dropped; paths without the slash resolve relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/v20/loginFb")
    Call<UserLoginBean> loginWithFacebook(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/v20/loginGoogle")
    Call<UserLoginBean> loginWithGoogle(@FieldMap Map<String, String> body);
}
