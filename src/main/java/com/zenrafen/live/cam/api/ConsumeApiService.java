/*
 * Retrofit calls that charge a user. They cover a room consume request and the start and end of a
 * one-on-one call, each posted as a form and returned as a Call.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.ConsumeCallBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The start and end calls name the second user differently, username2 versus username_2, so the
 * partner must go into the matching field of each.
 */
public interface ConsumeApiService {

    /**
     * The room consume sends both hash and hs2. Only payCallEnd adds hs3, and it returns a raw
     * body for the caller to parse.
     */
    @FormUrlEncoded
    @POST("consume")
    Call<ResultStatus> consume(@Field("username") String username,
                               @Field("roomno") String roomNo,
                               @Field("hash") String hash,
                               @Field("hs2") String hs2);


    // Start 1 on 1
    @FormUrlEncoded
    @POST("consume_discoverCall_new_v2")
    Call<ConsumeCallBean> consumeDiscoverCall(@Field("username") String username,// 当前用户
                                              @Field("username2") String username2,// 对方用户
                                              @Field("roomno") String roomNo,
                                              @Field("hash") String hash,
                                              @Field("hs2") String hs2);


    // End 1 on 1
    @FormUrlEncoded
    @POST("payCall_end_v2")
    Call<ResponseBody> payCallEnd(@Field("username") String username,
                                  @Field("username_2") String username2,
                                  @Field("roomno") String roomNo,
                                  @Field("c") String call,
                                  @Field("end") String end,
                                  @Field("hs2") String hs2,
                                  @Field("hash") String hash,
                                  @Field("hs3") String hs3);
}
