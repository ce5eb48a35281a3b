/*
 * Implements the queue update by executing a Retrofit call synchronously inside Observable.create.
 * Nothing is sent until subscription. The subscriber then gets one ResultStatus, or null on an IO
 * failure or an unsuccessful response, followed by completion.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.CallEveryoneApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.CallEveryoneBiz;

import java.io.IOException;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class ICallEveryoneBiz implements CallEveryoneBiz {

    public CallEveryoneApiService callEveryoneApi = ServiceGenerator.createService(CallEveryoneApiService.class);

    @Override
    public Observable updateQueue(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber subscriber) {
                // The second argument is fixed at "1". A new Call is built for each subscription
                // because a Retrofit Call can be executed only once.
                Call<ResultStatus> call = callEveryoneApi.updateQueue(userId, "1");

                ResultStatus status = null;
                try {
                    status = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(status);

                subscriber.onCompleted();
            }
        });
    }

}
