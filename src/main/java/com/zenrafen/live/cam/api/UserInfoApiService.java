/*
 * Declares the Retrofit endpoints for account and profile data: logins, tokens, activity posts,
 * update checks, profile details, top contributors, user lookup and search, and account deletion.
 * The login, update-check, profile-update and admin-list methods return Observables and so depend
 * on the RxJava adapter, while the rest return Calls. Methods that take a map send every key the
 * caller puts in it as a form field.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.FansInfoBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.SearchUserList;
import com.zenrafen.live.cam.model.bean.UserInfoBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInfoApiService {
    /**
     * Targets the same endpoint as LoginApiService.loginWithFacebook but wraps the reply in an
     * Observable; the leading slash resolves the path from the host root.
     */
    @FormUrlEncoded
    @POST("/v20/loginFb")
    Observable<UserLoginBean> loginWithFacebook(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("v20/login")
    Observable<UserLoginBean> login(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("v20/getTokens")
    Call<CommonBean> getTokens(@Field("uuid2") String uuid);

    @FormUrlEncoded
    @POST("uactivity")
    Call<ResultStatus> postUserActivity(@FieldMap Map<String, String> body);

    @GET("ifUpdate")
    Observable<ResponseBody> checkUpdate();

    /**
     * The reply is decoded as a JSON array into a list of FansInfoBean, and each Object map value
     * is written into the form as its string form.
     */
    @FormUrlEncoded
    @POST("getUserProfile_detail")
    Call<List<FansInfoBean>> getUserProfileDetail(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("v20/delAccount")
    Call<CommonBean> deleteAccount(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("v2/updateInfo_hip")
    Observable<ResponseBody> updateUserInfo(@Field("username") String username,
                                            @Field("imgurl") String imgUrl,
                                            @Field("birthday") String birthday,
                                            @Field("gender") String gender);

    /**
     * The id argument is sent as username2, and the array reply decodes into an ArrayList.
     */
    @FormUrlEncoded
    @POST("topContributer")
    Call<ArrayList<FansInfoBean>> getTopContributors(@Field("username") String username,
                                                     @Field("username2") String id);

    @FormUrlEncoded
    @POST("v20/loginTmp")
    Observable<UserLoginBean> loginTemporary(@FieldMap Map<String, String> body);

    /**
     * refreshToken and getTokens each post the single uuid2 field, to different paths, and both
     * decode into CommonBean.
     */
    @FormUrlEncoded
    @POST("v20/refreshToken")
    Call<CommonBean> refreshToken(@Field("uuid2") String uuid);

    @GET("getAdminList")
    Observable<ResponseBody> getAdminList();

    @FormUrlEncoded
    @POST("getUserInfo_2")
    Call<UserInfoBean> getUserInfo(@Field("username") String username,
                                   @Field("hs2") String hs2);

    /**
     * Sends three query parameters, q, sig and u, and Retrofit URL-encodes each value.
     */
    @GET("search-users")
    Call<SearchUserList> searchUsers(@Query("q") String q,
                                     @Query("sig") String sig,
                                     @Query("u") String u);

    /**
     * Works like getUserInfo, with the friend argument added as username2.
     */
    @FormUrlEncoded
    @POST("getUserInfo_3")
    Call<UserInfoBean> getUserInfoDetail(@Field("username") String username,
                                   @Field("username2") String friend,
                                   @Field("hs2") String hs2);
}
