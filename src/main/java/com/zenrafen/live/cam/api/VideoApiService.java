/*
 * Declares the Retrofit endpoints for stories: playing, listing, editing, removing and saving.
 * Play, list, edit and save use GET with query parameters, while remove posts a form body. Only
 * editStory returns an Observable, so it needs the RxJava adapter on the Retrofit that builds it;
 * the other methods return Calls that the caller executes or enqueues.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.StoryResultBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

// video module api
public interface VideoApiService {

    @GET("story/play")
    Call<CommonBean> playStory(@Query("u") String username,
                               @Query("sid") String sid);

    @GET("story/list")
    Call<StoryResultBean> listStories(@Query("u") String username);

    /**
     * hidden is an int written as decimal text, the videoId argument travels as sid, and the reply
     * is the raw ResponseBody.
     */
    @GET("story/edit")
    Observable<ResponseBody> editStory(@Query("sid") String videoId,
                                       @Query("price") String price,
                                       @Query("content") String content,
                                       @Query("hs2") String hs2,
                                       @Query("username") String username,
                                       @Query("hidden") int hidden);

    @FormUrlEncoded
    @POST("story/remove")
    Call<CommonBean> removeStory(@Field("u") String username,
                                 @Field("sid") String sid,
                                 @Field("hs2") String hs2);

    /**
     * Sent as GET, so the story text travels URL-encoded in the query string, and the int type
     * goes out as t.
     */
    @GET("story/save")
    Call<CommonBean> saveStory(@Query("u") String username,
                               @Query("sid") String story_id,
                                     @Query("story") String story,
                                     @Query("t") int type,
                               @Query("hs2") String hs2);
}
