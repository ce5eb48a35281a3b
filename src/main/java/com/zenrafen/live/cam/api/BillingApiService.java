/*
 * Retrofit calls that fetch the card list and report a Google purchase. Both return Call objects
 * that the caller executes or enqueues.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BillingApiService {
    @FormUrlEncoded
    @POST("getCardList")
    Call<CommonBean> getCardList(@Field("version") String version,
                                 @Field("platform") String platform,
                                 @Field("username") String username);

    /**
     * The form is built entirely from the caller's map, so field names and values are up to the
     * caller.
     */
    @FormUrlEncoded
    @POST("purchase_google")
    Call<ResultStatus> purchaseGoogle(@FieldMap Map<String, String> params);

}
