/*
 * Returns the API service's Observable for the account list directly, without wrapping a blocking
 * call as the other implementations do.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.EveryoneApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.model.biz.EveryoneBiz;

import rx.Observable;

public class IEveryoneBiz implements EveryoneBiz {

    public EveryoneApiService everyoneApi = ServiceGenerator.createService(EveryoneApiService.class);


    @Override
    public Observable getEveryoneList() {
        return everyoneApi.listAccounts();
    }

}
