/*
 * Implements coin and call charging against the consume API. Each method builds a signature hash
 * inside Observable.create, executes the Retrofit call synchronously on subscription, and emits
 * one result before completing; the result is null on an IO failure or an unsuccessful response.
 * Signatures use two helpers with differing separators: MD5Help for payCallEnd and Utils.getHash
 * for the other two methods. Each layout must stay exactly as written.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.ConsumeApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.ConsumeCallBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.ConsumeBiz;
import com.zenrafen.live.cam.utils.MD5Help;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IConsumeBiz implements ConsumeBiz {

    public ConsumeApiService consumeApi = ServiceGenerator.createService(ConsumeApiService.class);
    @Override
    public Observable payCallEnd(final String userId, final String toUserId, final String roomId, final String callId, final String price) {
        return Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(Subscriber subscriber) {
                // Hashes the four ids joined by underscores, followed by the salt suffix. For
                // example, 1, 2, 30 and 40 give 1_2_30_40_ followed by the suffix.
                String hash = MD5Help.getMD5(userId + "_" + toUserId + "_"+ roomId + "_" + callId + "_" + "YOUR_SIGN_SALT");
                // A second digest, with no salt, over the local user's invite code, toUserId and
                // callId, sent as extra.
                String extra = MD5Help.getMD5(LocalUserInfo.getUserInfo().getInvite_code() + "_"  + toUserId + "_"  + callId);
                Call<ResponseBody> call = consumeApi.payCallEnd(userId, toUserId, roomId, callId, price, App.hs2Token, hash, extra);

                ResponseBody body = null;
                try {
                    body = call.execute().body();
                    if (body != null) {
                        // An OkHttp response body can be read only once. It is read here for
                        // logging and then replaced with a fresh body holding the same content and
                        // content type, so the subscriber can still read it.
                        String content = body.string();
                        Mlog.log("payCall_end:" + content);
                        body = ResponseBody.create(body.contentType(), content);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(body);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable consumeCoins(final String userId, final String type) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber subscriber) {
                // Here the salt sits between the two values, wrapped in hyphens. For example,
                // userId 42 and type 5 give 42-, then the salt text, then -5.
                String hash = Utils.getHash(userId + "-YOUR_SIGN_SALT-" + type);
                Call<ResultStatus> call = consumeApi.consume(userId, type, hash, App.hs2Token);

                ResultStatus resultStatus = null;
                try {
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(resultStatus);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable consumeDiscoverCall(final String userId, final String roomId, final String callId) {
        return Observable.create(new Observable.OnSubscribe<ConsumeCallBean>() {
            @Override
            public void call(Subscriber subscriber) {
                String hash = Utils.getHash(userId + "_" + roomId + "_"+ callId + "_" + "YOUR_SIGN_SALT");
                Call<ConsumeCallBean> call = consumeApi.consumeDiscoverCall(userId, roomId, callId, hash, App.hs2Token);

                ConsumeCallBean consumeCallBean = null;
                try {
                    consumeCallBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Logs the result even when it is null, so failures show up as null in the log.
                Mlog.log("consume_discoverCall----" + consumeCallBean);

                subscriber.onNext(consumeCallBean);

                subscriber.onCompleted();
            }
        });
    }

}
