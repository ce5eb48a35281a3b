/*
 * Single parameterless GET of v20/listAccounts, emitted as an RxJava 1 Observable of
 * PlantUserBean.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.model.bean.PlantUserBean;

import retrofit2.http.GET;

import rx.Observable;

public interface EveryoneApiService {

    @GET("v20/listAccounts")
    Observable<PlantUserBean> listAccounts();
}
