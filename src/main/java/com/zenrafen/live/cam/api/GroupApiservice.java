/*
 * Retrofit declarations for group features: info and members, ending a group live, votes,
 * mentions, loot boxes, image posts and deletion, crowdfunding, pinned messages and group
 * watching. Paths with a leading slash resolve from the base URL's host root, while the others
 * stay relative to the base URL path. Most calls are GETs with query parameters, vote and
 * crowdfunding calls post forms, and sendLootBoxParty posts with query parameters only. All of
 * them return RxJava 1 Observables, several of raw bodies that the caller parses.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.module.message.bean.GroupOneInfor;
import com.zenrafen.live.cam.module.message.bean.GroupUserInfo;
import com.zenrafen.live.cam.module.message.bean.LootBoxResultBean;
import com.zenrafen.live.cam.module.message.bean.PinnedMessageBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GroupApiservice {

    /**
     * Group info takes username first, while getRcGroupUsers takes groupId first; both send hs2.
     */
    @GET("/rc/getRcGroupOne")
    Observable<GroupOneInfor> getRcGroupOne(@Query("username") String username,
                                            @Query("groupId") String groupId,
                                            @Query("hs2") String hs2);

    /**
     * The int sort value is passed through unchanged as a query parameter.
     */
    @GET("/rc/getRcGroupUsers")
    Observable<GroupUserInfo> getRcGroupUsers(@Query("groupId") String groupId,
                                              @Query("username") String username,
                                              @Query("hs2") String hs2,
                                              @Query("sort") int sort);


    /**
     * The path is relative, unlike the nearby /rc/ calls, so it keeps any path segment from the
     * base URL.
     */
    @GET("rc/endRcGroupLive2")
    Observable<ResponseBody> endRcGroupLive(@Query("username") String username,
                                            @Query("groupId") String groupId,
                                            @Query("sessionId") String sessionId,
                                            @Query("hs2") String hs2);

    /**
     * Posts to createRCGroupVote. The options arrive as one string in a format the caller defines,
     * and voteId and messageId are sent as given.
     */
    @FormUrlEncoded
    @POST("rc/createRCGroupVote")
    Observable<ResponseBody> createGroupVote(@Field("username") String username,
                                             @Field("groupId") String groupId,
                                             @Field("title") String title,
                                             @Field("options") String options,
                                             @Field("type") int type,
                                             @Field("voteId") int voteId,
                                             @Field("messageId") String messageId);


    /**
     * voteId and optionId are ints; hs2 is sent here but not when a vote is created.
     */
    @FormUrlEncoded
    @POST("rc/doRCGroupVote")
    Observable<ResponseBody> doGroupVote(@Field("username") String username,
                                         @Field("groupId") String groupId,
                                         @Field("voteId") int voteId,
                                         @Field("optionId") int optionId,
                                         @Field("hs2") String hs2);

    /**
     * Fetches vote data as a raw body keyed by username and groupId.
     */
    @FormUrlEncoded
    @POST("rc/getRCGroupVote")
    Observable<ResponseBody> getGroupVote(@Field("username") String username,
                                          @Field("groupId") String groupId,
                                          @Field("hs2") String hs2);

    /**
     * Users travel as a single string, so the caller must join several names into the form the
     * server expects.
     */
    @GET("/rc/atUserInGroup")
    Observable<CommonBean> atUsersInGroup(@Query("groupId") String groupId,
                                          @Query("users") String userNames);



    /**
     * Sends only username, boxId and hs2; getLootBox adds a room.
     */
    @GET("/rc/listLootBoxInfo")
    Observable<LootBoxResultBean> listLootBoxInfo(@Query("username") String username,
                                                  @Query("boxId")String boxId,
                                                  @Query("hs2")String hs2);

    /**
     * Shares /rc/getLootBox with getLootBoxInGroup; the two differ only in sending room or
     * groupId.
     */
    @GET("/rc/getLootBox")
    Observable<LootBoxResultBean> getLootBox(@Query("username") String username,
                                             @Query("boxId")String boxId,
                                             @Query("room")String room,
                                             @Query("hs2")String hs2);

    @GET("/rc/getLootBox")
    Observable<LootBoxResultBean> getLootBoxInGroup(@Query("username") String username,
                                             @Query("boxId")String boxId,
                                             @Query("groupId")String groupId,
                                             @Query("hs2")String hs2);

    /**
     * Image, charge and price all go in the query string, where Retrofit URL-encodes each value.
     */
    @GET("/rc/sendRcGroupImg")
    Observable<ResponseBody> sendRcGroupImg(@Query("username")String username,
                                            @Query("groupId") String groupId,
                                            @Query("img")String img,
                                            @Query("charge")String charge,
                                            @Query("price")String price,
                                            @Query("messageId")String messageId,
                                            @Query("hs2")String hs2);


    /**
     * Names the media by both messageId and url, together with the host and group.
     */
    @GET("/rc/delRcGroupMedia")
    Observable<ResponseBody> deleteRcGroupMedia(@Query("username") String username,
                                                @Query("host") String host,
                                                @Query("groupId") String groupId,
                                                @Query("messageId") String messageId,
                                                @Query("url") String url,
                                                @Query("hs2") String hs2);


    /**
     * Form post that carries no username or hs2, only the funding, group and message ids.
     */
    @FormUrlEncoded
    @POST("/rc/joinCrowdFunding")
    Observable<ResponseBody> joinCrowdFunding(@Field("fundingId") String fundingId,
                                              @Field("groupId") String groupId,
                                              @Field("messageId") String messageId);


    @POST("/rc/sendLootBoxParty")
    Observable<ResponseBody> sendLootBoxParty(@Query("username") String username,
                                        @Query("message") String message,
                                        @Query("amount") int amount,
                                        @Query("cut") int cut,
                                        @Query("room") String groupId,
                                        @Query("hs2") String hs2);

    /**
     * Same parameters as sendLootBoxParty, sent by GET to sendLootBoxRoom.
     */
    @GET("/rc/sendLootBoxRoom")
    Observable<ResponseBody> sendLootBoxRoom(@Query("username") String username,
                                              @Query("message") String message,
                                              @Query("amount") int amount,
                                              @Query("cut") int cut,
                                              @Query("room") String groupId,
                                              @Query("hs2") String hs2);


    /**
     * Sends groupId under its own name, while the Party and Room variants send it as room.
     */
    @GET("/rc/sendLootBox")
    Observable<ResponseBody> sendLootBox(@Query("username") String username,
                                         @Query("message") String message,
                                         @Query("amount") int amount,
                                         @Query("cut") int cut,
                                         @Query("groupId") String groupId,
                                         @Query("hs2") String hs2);


    /**
     * The int join flag travels as a form field; no username or hs2 is sent.
     */
    @FormUrlEncoded
    @POST("/rc/sendCrowdFunding")
    Observable<ResponseBody> sendCrowdFunding(@Field("message") String message,
                                              @Field("amount") int amount,
                                              @Field("count") int count,
                                              @Field("groupId") String groupId,
                                              @Field("join") int join);

    /**
     * Both pinned-message calls key on groupId; the setter sends the message id under the query
     * name message.
     */
    @GET("/rc/getPinMessage")
    Observable<PinnedMessageBean> getPinMessage(@Query("groupId") String groupId);


    @GET("/rc/setPinMessage")
    Observable<CommonBean> setPinMessage(@Query("groupId") String groupId, @Query("message") String messageId);


    /**
     * Relative path; the group number goes out under the query name no.
     */
    @GET("list-group-watch2")
    Observable<LiveWatchingBean> listGroupWatching(@Query("no") String groupNo,
                                                   @Query("hs2") String hs2);
}
