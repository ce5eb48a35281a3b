/*
 * Wraps the room endpoints of RoomApiService behind RoomBiz and attaches App.hs2Token to most
 * requests. Methods that build the Call inside Observable.create read App.hs2Token and make a
 * blocking request at subscription time. They emit one body, or null after an IOException or a
 * failed or empty response, and then complete. Methods that return the service's Observable or
 * Call directly read the token when the method itself is called. updateRoomInUse and
 * updateRoomClosed share the updateRoom endpoint and differ only in a state code.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.RoomApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.RequestRoomBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.RoomBiz;

import java.io.IOException;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IRoomBiz implements RoomBiz {

    /**
     * Created once per instance and used by every method.
     */
    public RoomApiService roomApi;

    public IRoomBiz() {
        roomApi = ServiceGenerator.createService(RoomApiService.class);
    }

    @Override
    public Observable getRoomChannelKey(final String roomId, final String creatorId) {
        return Observable.create(new Observable.OnSubscribe<ChannelBean>() {
            @Override
            public void call(Subscriber<? super ChannelBean> subscriber) {
                // App.hs2Token is read here, at subscription time, so a resubscription sends
                // whatever token is current at that moment.
                Call<ChannelBean> call = roomApi.getRoomChannelKey(roomId, creatorId, App.hs2Token);
                ChannelBean channelBean;
                try {
                    // Blocks the subscribing thread, and body() is null for a non-successful
                    // response.
                    channelBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Failure is reported as a null item, not onError, so the subscriber still
                    // sees onCompleted.
                    channelBean = null;
                }
                subscriber.onNext(channelBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable sendApnsMessage(String toUsername, String message, String type) {
        // The only method in this class that does not pass App.hs2Token.
        return roomApi.sendApnsMessage(toUsername, message, type);
    }

    @Override
    public Observable updateRoomDate(final String channelName) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber<? super ResultStatus> subscriber) {
                Call<ResultStatus> call = roomApi.updateRoomDate(channelName, App.hs2Token);
                ResultStatus resultStatus;
                try {
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultStatus = null;
                }
                subscriber.onNext(resultStatus);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable updateAgoraId(String channelName, String username, String count) {
        // The token goes third, before count, following the service's argument order rather than
        // this method's.
        return roomApi.updateAgoraId(channelName, username, App.hs2Token, count);
    }

    @Override
    public Call uploadScreenshot(String imageUrl, String username, String peerUsername, String roomNo, String block, String type) {
        // The seventh argument is fixed to "0" and is inserted between type and the token.
        return roomApi.uploadScreenshot(imageUrl, username, peerUsername, roomNo, block, type, "0", App.hs2Token);
    }

    @Override
    public Observable requestHistory(final String channelName, final String type) {
        return Observable.create(new Observable.OnSubscribe<RequestRoomBean>() {
            @Override
            public void call(Subscriber<? super RequestRoomBean> subscriber) {
                // "2" and "1" are fixed arguments placed after the caller's channelName and type.
                Call<RequestRoomBean> call = roomApi.requestHistory(channelName, type, "2", "1", App.hs2Token);
                RequestRoomBean requestRoomBean;
                try {
                    requestRoomBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    requestRoomBean = null;
                }
                subscriber.onNext(requestRoomBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable updateRoomInUse(final String secondary, final String key) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber<? super ResultStatus> subscriber) {
                // State code "2" distinguishes this call from updateRoomClosed, which sends "3" to
                // the same endpoint.
                Call<ResultStatus> call = roomApi.updateRoom(secondary, key, "2", App.hs2Token);
                ResultStatus resultStatus;
                try {
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultStatus = null;
                }
                subscriber.onNext(resultStatus);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable fetchDiscoverAnswers(String topic, String channelKey, String subject, String start, int limit) {
        // The token is inserted before limit, so the service's argument order differs from this
        // method's.
        return roomApi.fetchDiscoverAnswers(topic, channelKey, subject, start, App.hs2Token, limit);
    }

    @Override
    public Observable checkRoom(final String roomId) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber<? super ResultStatus> subscriber) {
                Call<ResultStatus> call = roomApi.checkRoom(roomId, App.hs2Token);
                ResultStatus resultStatus;
                try {
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultStatus = null;
                }
                subscriber.onNext(resultStatus);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call reportRoomAbuse(String channel, String roomId, String needImage) {
        return roomApi.reportRoomAbuse(channel, roomId, needImage, App.hs2Token);
    }

    @Override
    public Observable discoveryAnswer(String channel, String sortBy, String token0) {
        return roomApi.discoveryAnswer(channel, sortBy, token0, App.hs2Token);
    }

    @Override
    public Observable updateRoomClosed(final String channel, final String mRoomId) {
        return Observable.create(new Observable.OnSubscribe<ResultStatus>() {
            @Override
            public void call(Subscriber<? super ResultStatus> subscriber) {
                // Same request as updateRoomInUse, but with state code "3".
                Call<ResultStatus> call = roomApi.updateRoom(channel, mRoomId, "3", App.hs2Token);
                ResultStatus resultStatus;
                try {
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultStatus = null;
                }
                subscriber.onNext(resultStatus);
                subscriber.onCompleted();
            }
        });
    }
}
