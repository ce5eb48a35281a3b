/*
 * Retrofit declarations for the ticket wheel, the live lucky wheel and a game token. Each posts a
 * form and returns an RxJava 1 Observable of the raw body, so callers parse the response
 * themselves.
 */
package com.zenrafen.live.cam.api;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ActivityApiService {

    @FormUrlEncoded
    @POST("spinTicketWheel")
    Observable<ResponseBody> spinTicketWheel(@Field("day") int day);

    @FormUrlEncoded
    @POST("spinLiveLuckyWheel")
    Observable<ResponseBody> spinLiveLuckyWheel(@Field("username") String username,
                                                @Field("amount") String amount,
                                                @Field("giftID") String giftID,
                                                @Field("username2") String broadcaster,
                                                @Field("roomno") String roomNo,
                                                @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("joy/game/getToken")
    Observable<ResponseBody> getGameToken(@Field("uid") String uid,
                                          @Field("gameId") int gameId);
}
