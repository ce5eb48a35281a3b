/*
 * Six Retrofit form posts for ranking lists: top fans, top cakers and top videos, each in an
 * all-time and a _24h variant. All take the same username and hs2 pair and return Calls of
 * ArrayLists.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.FansAndCakersBean;
import com.zenrafen.live.cam.model.bean.TopVideosBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FansAndCakersApiService {

    /**
     * The fan and caker endpoints share FansAndCakersBean, so both kinds of ranking parse to the
     * same element type.
     */
    @FormUrlEncoded
    @POST("topfans")
    Call<ArrayList<FansAndCakersBean>> getTopFans(@Field("username") String username,
                                                  @Field("hs2") String hs2);

    @FormUrlEncoded
    @POST("topcakers_24h")
    Call<ArrayList<FansAndCakersBean>> getTopCakers24h(@Field("username") String username,
                                                       @Field("hs2") String hs2);

    @FormUrlEncoded
    @POST("topcakers")
    Call<ArrayList<FansAndCakersBean>> getTopCakers(@Field("username") String username,
                                                    @Field("hs2") String hs2);

    @FormUrlEncoded
    @POST("topfans_24h")
    Call<ArrayList<FansAndCakersBean>> getTopFans24h(@Field("username") String username,
                                                     @Field("hs2") String hs2);


    /**
     * Only the two video rankings parse to TopVideosBean.
     */
    @FormUrlEncoded
    @POST("topVideos_24h")
    Call<ArrayList<TopVideosBean>> getTopVideos24h(@Field("username") String username,
                                                   @Field("hs2") String hs2);

    @FormUrlEncoded
    @POST("topVideos")
    Call<ArrayList<TopVideosBean>> getTopVideos(@Field("username") String username,
                                                @Field("hs2") String hs2);
}
