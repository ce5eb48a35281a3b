/*
 * Single Retrofit form post that sends a username and a status to update-queue and returns a Call
 * of ResultStatus.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.ResultStatus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CallEveryoneApiService {
    @FormUrlEncoded
    @POST("update-queue")
    Call<ResultStatus> updateQueue(@Field("username") String username,
                                   @Field("status") String status
    );
}
