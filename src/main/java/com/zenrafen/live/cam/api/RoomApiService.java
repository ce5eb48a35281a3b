/*
 * Declares the Retrofit endpoints for one-to-one rooms: push messages, abuse reports, screenshot
 * uploads, room status and date updates, channel keys, discovery answers and request history.
 * Methods that return Observable need the RxJava call adapter on the Retrofit that builds them,
 * while Call methods run only when executed or enqueued. Apart from sendApnsMessage, every request
 * carries an hs2 value from the caller, which is sent unchanged alongside the room number or
 * usernames.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.DiscoverAnswer;
import com.zenrafen.live.cam.model.bean.RequestRoomBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RoomApiService {
    /**
     * Returns the raw ResponseBody; the toId argument is sent under the field name toUsername.
     */
    @FormUrlEncoded
    @POST("apns/send")
    Observable<ResponseBody> sendApnsMessage(@Field("toUsername") String toId,
                                             @Field("message") String message,
                                             @Field("type") String type);

    @FormUrlEncoded
    @POST("reportAbuse_New")
    Call<ResultStatus> reportRoomAbuse(@Field("username") String username,
                                      @Field("roomNo") String roomNo,
                                      @Field("reason") String reason,
                                      @Field("hs2") String hs2);

    /**
     * Sends eight form fields; the friend argument goes out as username2, and block, type and
     * headDetect are strings the caller has already formatted.
     */
    @FormUrlEncoded
    @POST("uploadScreenshot")
    Call<ResultStatus> uploadScreenshot(@Field("img_url") String url,
                                        @Field("username") String username,
                                        @Field("username2") String friend,
                                        @Field("roomNo") String roomNo,
                                        @Field("block") String block,
                                        @Field("type") String type,
                                        @Field("headDetect") String headDetect,
                                        @Field("hs2") String hs2);
    @FormUrlEncoded
    @POST("update-room")
    Call<ResultStatus> updateRoom(@Field("room_no") String no,@Field("username") String username, @Field("status") String status, @Field("hs2") String hs2);
    @FormUrlEncoded
    @POST("update-room-date")
    Call<ResultStatus> updateRoomDate(@Field("room_no") String no,@Field("hs2") String hs2);
    /**
     * Uses the same path as LiveRoomApiService.getChannelKey, with an added hs2 query parameter.
     */
    @GET("agora/get-channel-key")
    Call<ChannelBean> getRoomChannelKey(@Query("uid") String uid, @Query("c") String c, @Query("hs2") String hs2);
    /**
     * page is the only non-String field, and Retrofit writes it into the form body as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("pp-answer2")
    Observable<DiscoverAnswer> fetchDiscoverAnswers(@Field("c_name") String c_name, @Field("r_name") String r_name,@Field("charge") String charge, @Field("c") String c, @Field("hs2") String hs2,@Field("page") int page);
    @FormUrlEncoded
    @POST("request-history")
    Call<RequestRoomBean> requestHistory(@Field("caller_name") String caller_name, @Field("recipient_name") String recipient_name,@Field("type") String type, @Field("friend") String friend, @Field("hs2") String hs2);
    /**
     * Sends the same c_name, r_name, charge and hs2 fields as fetchDiscoverAnswers, but targets
     * discovery-answer and has no c or page field.
     */
    @FormUrlEncoded
    @POST("discovery-answer")
    Observable<DiscoverAnswer> discoveryAnswer(@Field("c_name") String c_name,
                                               @Field("r_name") String r_name,
                                               @Field("charge") String charge,
                                               @Field("hs2") String hs2);
    @FormUrlEncoded
    @POST("check-room")
    Call<ResultStatus> checkRoom(@Field("room_no") String no,@Field("hs2") String hs2);

    /**
     * The agoraID field carries the uid argument, and the reply comes back as an undecoded
     * ResponseBody.
     */
    @FormUrlEncoded
    @POST("updateAgoraID")
    Observable<ResponseBody> updateAgoraId(@Field("roomNo") String roomNo, @Field("agoraID") String uid, @Field("hs2") String hs2, @Field("username") String username);
}
