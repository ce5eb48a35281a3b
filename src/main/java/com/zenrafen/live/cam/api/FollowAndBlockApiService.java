/*
 * Retrofit declarations for configuration, gift lists, follow checks, following, blocking, and
 * follow and history lists. The config and gift calls return RxJava 1 Observables of raw bodies.
 * The rest return Calls parsed into status or list beans.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.BlockedList;
import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.FollowUserBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;

import java.util.ArrayList;
import java.util.HashMap;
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

public interface FollowAndBlockApiService {

    @FormUrlEncoded
    @POST("getConfig2021")
    Observable<ResponseBody> getConfig(@Field("username") String username);


    /**
     * GET with query parameters; type and ifFanclub are ints and the rest are strings.
     */
    @GET("show-gifts")
    Observable<ResponseBody> showGifts(@Query("username") String username,
                                       @Query("username2") String username2,
                                       @Query("type") int type,
                                       @Query("ifFanclub") int ifFanclub,
                                       @Query("groupID") String groupID,
                                       @Query("roomNo") String roomNo,
                                       @Query("hs2") String hs2);


    @FormUrlEncoded
    @POST("checkIfFollow")
    Call<CheckFollowBean> checkIfFollow(@Field("username") String user1,
                                        @Field("username2") String user2);

    /**
     * Same form names as checkIfFollow, plus hs2.
     */
    @FormUrlEncoded
    @POST("checkIfFollow_new")
    Call<CheckFollowBean> checkIfFollowNew(@Field("username") String user1,
                                        @Field("username2") String user2,
                                           @Field("hs2") String hs2);

    @FormUrlEncoded
    @POST("follow")
    Call<ResultStatus> followUser(@Field("username") String username,
                                  @Field("follow_username") String followUserName,
                                  @Field("type") String type);


    /**
     * The leading slash resolves against the base URL's host root. The uuid is sent as uuid2, the
     * caller's name as uid and the blocked name as userId.
     */
    @FormUrlEncoded
    @POST("/v20/block")
    Call<ResultStatus> blockUser(@Field("uuid2") String uuid,
                                 @Field("uid") String mineName,
                                 @Field("userId") String blockName,
                                 @Field("type") String type);

    /**
     * Sends only uuid2, the same name blockUser uses.
     */
    @FormUrlEncoded
    @POST("/v20/getUserBlock")
    Call<BlockedList> getUserBlockList(@Field("uuid2") String uuid);

    /**
     * The whole form comes from the caller's map, so field names are not fixed here; Retrofit
     * converts each value to a string and rejects null values.
     */
    @FormUrlEncoded
    @POST("getFollowList")
    Call<ArrayList<FollowUserBean>> getFollowList(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("getNewHistory")
    Call<ArrayList<FollowUserBean>> getNewHistory(@FieldMap Map<String, Object> params);
}
