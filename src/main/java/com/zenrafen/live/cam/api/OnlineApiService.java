/*
 * Declares two form-encoded POST calls that return RxJava Observables. The service must therefore
 * come from a Retrofit builder that registers the RxJava call adapter, as the main and games
 * builders in ServiceGenerator do.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.DiscoverCall;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OnlineApiService {

    @FormUrlEncoded
    @POST("updateUsername2")
    Observable<ResponseBody> updateUsername(@Field("username") String username,
                                            @Field("username2") String username2,
                                            @Field("password") String password,
                                            @Field("hs2") String hs2);

    /**
     * The Java parameter filter is sent as field f, and the reply is decoded into DiscoverCall by
     * the builder's converter.
     */
    @FormUrlEncoded
    @POST("discovery-call")
    Observable<DiscoverCall> discoveryCall(@Field("c_name") String cName,
                                           @Field("r_name") String rName,
                                           @Field("f") String filter,
                                           @Field("hs2") String hs2);


}
