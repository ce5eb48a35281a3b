/*
 * Retrofit endpoints for the promoted list, video playback and a user's discover page. Responses
 * are converted to the bean types through the Retrofit instance's converter and delivered as
 * RxJava 1 Observables.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.PlayVideoBean;
import com.zenrafen.live.cam.model.bean.PromotedListBean;
import com.zenrafen.live.cam.module.message.bean.UserDiscoverBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method sends its request argument under the name hs2. Discover info uses query parameters
 * on a GET, while the other two post forms.
 */
public interface ApiService {

    /**
     * 获取推广列表
     */
    @FormUrlEncoded
    @POST("promote_list2")
    Observable<ArrayList<PromotedListBean>> getPromotedList(@Field("username") String username, @Field("pageNo") int page, @Field("hs2") String request);


    /**
     * 获取视频播放地址
     */
    @FormUrlEncoded
    @POST("playVideo")
    Observable<PlayVideoBean> playVideo(@Field("username") String username, @Field("username_2") String username2, @Field("videoUrl") String videoUrl, @Field("hash") String hash, @Field("type") String type, @Field("hs2") String request);

    /**
     * 获取用户的发现页信息
     */
    @GET("getUserDiscoverInfo")
    Observable<UserDiscoverBean> getUserDiscoverInfo(@Query("selfname") String selfname, @Query("username") String username, @Query("hs2") String request);

}
