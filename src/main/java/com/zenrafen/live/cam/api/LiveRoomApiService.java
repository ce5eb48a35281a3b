/*
 * Declares the Retrofit endpoints for live rooms: fetching a channel key, checking, starting,
 * updating and beating a live session, showing and querying lives, listing watchers, and reporting
 * abuse. Each method returns a Call that runs only when the caller executes or enqueues it. GET
 * methods put their parameters in the query string, and the single POST sends a form body. Room
 * number and username are passed on every call, so this interface holds no state of its own.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.BeatBean;
import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.GetLiveBean;
import com.zenrafen.live.cam.model.bean.LiveUidBean;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.model.bean.LiverBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveRoomApiService {
    @GET("agora/get-channel-key")
    Call<ChannelBean> getChannelKey(@Query("uid") String uid, @Query("c") String c);

    @GET("check-live")
    Call<LiveUidBean> checkLive(@Query("no") String no, @Query("username") String username);

    @GET("go-watch")
    Call<CommonBean> goWatch(@Query("no") String no, @Query("username") String username);

    @GET("update-live")
    Call<ResultStatus> updateLive(@Query("no") String no);

    @GET("update-watch")
    Call<ResultStatus> updateWatch(@Query("username") String username, @Query("no") String no);

    @GET("track-room")
    Call<ResultStatus> trackRoom(@Query("username") String username, @Query("no") String no);

    @GET("beat-live")
    Call<BeatBean> beatLive(@Query("no") String no, @Query("username") String username);

    /**
     * Uses the same update-live path as updateLive but adds username and aid, and decodes the
     * reply as CommonBean instead of ResultStatus.
     */
    @GET("update-live")
    Call<CommonBean> updateLiveWithAid(@Query("no") String no, @Query("username") String username, @Query("aid") String aid);

    @GET("show-live")
    Call<LiverBean> showLive(@Query("no") String no, @Query("username") String username);

    @GET("query-live")
    Call<CommonBean> queryLive(@Query("username") String username, @Query("type") String type);

    @GET("get-live")
    Call<GetLiveBean> getLive(@Query("username") String username, @Query("mode") String mode, @Query("no") String no);

    @GET("list-watch")
    Call<LiveWatchingBean> listWatch(@Query("no") String no);

    /**
     * Sent form-encoded; the channelName argument goes out under the field name username2, next to
     * the caller's own username.
     */
    @FormUrlEncoded
    @POST("reportAbuse_live")
    Call<ResultStatus> reportLiveAbuse(@Field("username") String username, @Field("username2") String channelName, @Field("roomNo") String roomNo,
                                   @Field("reason") String reason, @Field("type") String type);
}
