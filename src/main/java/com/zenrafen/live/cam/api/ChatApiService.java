/*
 * Retrofit declarations for chat and live-room actions: message history, sharing, chat and room
 * gifts, likes, story and video playback, and one-on-one video sends. Most methods return a Call
 * that the caller executes or enqueues. Only the authority and purchase checks return RxJava 1
 * Observables, and the endpoints typed as ResponseBody leave parsing to the caller.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.MessReceiveGiftBean;
import com.zenrafen.live.cam.model.bean.MessSendGiftBean;
import com.zenrafen.live.cam.model.bean.PlayVideoBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.SendGiftBean;
import com.zenrafen.live.cam.model.bean.ShareScreenBean;
import com.zenrafen.live.cam.model.bean.UserAuthorityBean;
import com.zenrafen.live.cam.module.message.bean.SendVideoResult;

import io.rong.message.TextMessage;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatApiService {

    /**
     * The converter must be able to build the messaging library's TextMessage objects directly
     * from the server's response.
     */
    @FormUrlEncoded
    @POST("getRoomMessage")
    Call<List<TextMessage>> getRoomMessages(@Field("room_no") String roomNo,
                                            @Field("start") String start,
                                            @Field("end") String end);

    @FormUrlEncoded
    @POST("shareLiveRoom")
    Call<ShareScreenBean> shareLiveRoom(@Field("roomno") String roomNo,
                                        @Field("username") String username,
                                        @Field("type") String type,
                                        @Field("video") String video);

    /**
     * The freeUuid argument goes out as free_uuid here, while receiveChatGift sends its own
     * freeUuid argument under the name uuid.
     */
    @FormUrlEncoded
    @POST("sendChatGift")
    Call<MessSendGiftBean> sendChatGift(@Field("username") String username,
                                        @Field("username_2") String username_2,
                                        @Field("hash") String hash,
                                        @Field("amount") String amount,
                                        @Field("type") String type,
                                        @Field("hs2") String hs2,
                                        @Field("gift_id") String giftId,
                                        @Field("free_uuid") String freeUuid);

    @FormUrlEncoded
    @POST("getUserAuthority")
    Observable<UserAuthorityBean> getUserAuthority(@Field("username") String Username,
                                                 @Field("hs2") String hs2);


    /**
     * Returns the raw body, so the caller decides how to read the purchase result; storyid and pid
     * are sent as given.
     */
    @FormUrlEncoded
    @POST("checkIfPurchasedVideo")
    Observable<ResponseBody> checkIfPurchasedVideo(@Field("username") String Username,
                                                   @Field("storyid") String storyId,
                                                   @Field("pid") String pid,
                                                   @Field("hs2") String hs2);


    /**
     * Unlike sendGift, this combo variant sends no hs2, gift_id or free_uuid and adds a combo
     * field instead.
     */
    @FormUrlEncoded
    @POST("sendGift_combo")
    Call<SendGiftBean> sendGiftCombo(@Field("roomno") String roomNo,
                                     @Field("username") String username,
                                     @Field("username_2") String username_2,
                                     @Field("amount") String amount,
                                     @Field("hash") String hash,
                                     @Field("type") String type,
                                     @Field("combo") String combo);


    /**
     * The time is passed as a string, so the caller chooses its format.
     */
    @FormUrlEncoded
    @POST("insertRoomMessage")
    Call<ResultStatus> insertRoomMessage(@Field("message") String message,
                                         @Field("username") String username,
                                         @Field("type") String type,
                                         @Field("time") String time);

    /**
     * Story playback uses short query names; v is the only int, and the body comes back raw.
     */
    @GET("story/play")
    Call<ResponseBody> getStoryPlay(@Query("u") String username,
                                    @Query("sid") String sid,
                                    @Query("v") int video,
                                    @Query("hs2") String hs2);


    /**
     * Posts to the same playVideo path as ApiService.playVideo, but adds pid and an int propsType
     * and returns a Call instead of an Observable.
     */
    @FormUrlEncoded
    @POST("playVideo")
    Call<PlayVideoBean> playVideoWithProps(@Field("username") String username,
                                           @Field("username_2") String username_2,
                                           @Field("videoUrl") String videoUrl,
                                           @Field("pid") String pid,
                                           @Field("hash") String hash,
                                           @Field("type") String type,
                                           @Field("propsType") int propsType,
                                           @Field("hs2") String hs2);

    /**
     * The liked user goes out as like_username, next to the caller's username and the room.
     */
    @FormUrlEncoded
    @POST("like")
    Call<ResultStatus> likeUser(@Field("roomno") String roomNo,
                                @Field("username") String username,
                                @Field("like_username") String like_username,
                                @Field("type") String type);


    /**
     * The leading slash makes the path absolute, so Retrofit resolves it against the base URL's
     * host root and drops any path segment the base URL carries. The duration d is the only int
     * parameter.
     */
    @GET("/send-1on1-video")
    Call<SendVideoResult> send1on1Video(@Query("u") String username,
                                        @Query("v") String videoId,
                                        @Query("v_type") String videoType,
                                        @Query("t") String videoTime,
                                        @Query("to") String to,
                                        @Query("d") int duration,
                                        @Query("hs2") String hs2,
                                        @Query("amount") String amount,
                                        @Query("content") String content);


    /**
     * The freeUuid argument is sent under the form name uuid.
     */
    @FormUrlEncoded
    @POST("receiveChatGift")
    Call<MessReceiveGiftBean> receiveChatGift(@Field("username") String username,
                                              @Field("uuid") String freeUuid,
                                              @Field("type") String type,
                                              @Field("hs2") String hs2);

    /**
     * Room gift send; the amount stays a string, and gift_id and free_uuid are sent alongside hash
     * and hs2.
     */
    @FormUrlEncoded
    @POST("sendGift")
    Call<SendGiftBean> sendGift(@Field("roomno") String roomNo,
                                @Field("username") String username,
                                @Field("username_2") String username_2,
                                @Field("amount") String amount,
                                @Field("hash") String hash,
                                @Field("type") String type,
                                @Field("hs2") String hs2,
                                @Field("gift_id") String giftId,
                                @Field("free_uuid") String freeUuid);
}
