/*
 * Implements the billing contract by wrapping blocking Retrofit calls in Observables. Each
 * subscription builds and executes a fresh call on the subscribing thread. It then emits one
 * value, the parsed body or null, followed by completion. IO failures and unsuccessful responses
 * therefore surface as a null value rather than through onError.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.BillingApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.BillingBiz;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IBillingBiz implements BillingBiz {

    /**
     * Service proxy built once per instance, when the object is constructed.
     */
    public BillingApiService billingApi = ServiceGenerator.createService(BillingApiService.class);

    @Override
    public Observable pay(final HashMap params) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber subscriber) {

                //获取token
                params.put("hs2", App.hs2Token);

                Call<ResultStatus> call = billingApi.purchaseGoogle(params);
                ResultStatus status = null;
                try {
                      // body() is null for an unsuccessful HTTP response, so null is emitted both
                      // for server errors and for caught IO failures.
                      status = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(status);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable checkBilling(final String userId, final String number) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber subscriber) {

                Call<CommonBean> call = billingApi.getCardList(userId, ParamUtil.platform, number);
                CommonBean bean = null;
                try {
                    bean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(bean);

                subscriber.onCompleted();
            }
        });
    }

}
