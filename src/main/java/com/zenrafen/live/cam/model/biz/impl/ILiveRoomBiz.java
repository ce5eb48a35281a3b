/*
 * Exposes the live-room endpoints of LiveRoomApiService through LiveRoomBiz. Each method returns
 * either an Observable that runs one blocking request per subscription or an unexecuted Retrofit
 * Call. Every Observable here has the same shape: create the Call inside the subscription, execute
 * it, and emit one item followed by onCompleted. An IOException is printed and turned into a null
 * item instead of onError, so subscribers must treat null as a failure or an empty response.
 * Several methods fix a constant argument ("1" or "2") that callers cannot change.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.LiveRoomApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.GetLiveBean;
import com.zenrafen.live.cam.model.bean.LiveUidBean;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.model.bean.LiverBean;
import com.zenrafen.live.cam.model.biz.LiveRoomBiz;

import java.io.IOException;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class ILiveRoomBiz implements LiveRoomBiz {

    /**
     * One proxy per instance, created in the constructor and shared by every method.
     */
    public LiveRoomApiService liveRoomApi;

    public ILiveRoomBiz() {
        liveRoomApi = ServiceGenerator.createService(LiveRoomApiService.class);
    }

    @Override
    public Observable getChannelKey(final String channelName, final String username) {
        return Observable.create(new Observable.OnSubscribe<ChannelBean>() {
            @Override
            public void call(Subscriber<? super ChannelBean> subscriber) {
                // Creating the Call inside call means each subscription issues a fresh request,
                // since a Retrofit Call cannot be executed twice.
                Call<ChannelBean> call = liveRoomApi.getChannelKey(channelName, username);
                ChannelBean channelBean;
                try {
                    // execute blocks the subscribing thread, and body() is null on a
                    // non-successful HTTP status, so null reaches onNext in that case too.
                    channelBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The IOException is printed and replaced by null so that the stream still
                    // completes normally.
                    channelBean = null;
                }
                subscriber.onNext(channelBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable checkLive(final String channelName, final String token) {
        return Observable.create(new Observable.OnSubscribe<LiveUidBean>() {
            @Override
            public void call(Subscriber<? super LiveUidBean> subscriber) {
                Call<LiveUidBean> call = liveRoomApi.checkLive(channelName, token);
                LiveUidBean liveUidBean;
                try {
                    liveUidBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    liveUidBean = null;
                }
                subscriber.onNext(liveUidBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable goWatch(final String username, final String token) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber<? super CommonBean> subscriber) {
                Call<CommonBean> call = liveRoomApi.goWatch(username, token);
                CommonBean commonBean;
                try {
                    commonBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    commonBean = null;
                }
                subscriber.onNext(commonBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call updateLive(String token) {
        // The returned Call is not executed; the caller must enqueue or execute it, and may do so
        // only once per Call.
        return liveRoomApi.updateLive(token);
    }

    @Override
    public Call updateWatch(String token0, String roomId) {
        return liveRoomApi.updateWatch(token0, roomId);
    }

    @Override
    public Call trackRoom(String username, String roomId) {
        return liveRoomApi.trackRoom(username, roomId);
    }

    @Override
    public Call beatLive(String roomId, String username) {
        return liveRoomApi.beatLive(roomId, username);
    }

    @Override
    public Call reportLiveAbuse(String roomId, String token, String date, String dateType) {
        // The fifth argument is always "2"; only roomId, token, date and dateType vary.
        return liveRoomApi.reportLiveAbuse(roomId, token, date, dateType, "2");
    }

    @Override
    public Call updateLiveWithAid(String token0, String token1, String date) {
        return liveRoomApi.updateLiveWithAid(token0, token1, date);
    }

    @Override
    public Observable queryLive(final String subject) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber<? super CommonBean> subscriber) {
                // The second argument is fixed to "1"; the subject is the only caller-supplied
                // value.
                Call<CommonBean> call = liveRoomApi.queryLive(subject, "1");
                CommonBean commonBean;
                try {
                    commonBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    commonBean = null;
                }
                subscriber.onNext(commonBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable listWatch(final String username) {
        return Observable.create(new Observable.OnSubscribe<LiveWatchingBean>() {
            @Override
            public void call(Subscriber<? super LiveWatchingBean> subscriber) {
                Call<LiveWatchingBean> call = liveRoomApi.listWatch(username);
                LiveWatchingBean liveWatchingBean;
                try {
                    liveWatchingBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    liveWatchingBean = null;
                }
                subscriber.onNext(liveWatchingBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getLive(final String token0, final String token1) {
        return Observable.create(new Observable.OnSubscribe<GetLiveBean>() {
            @Override
            public void call(Subscriber<? super GetLiveBean> subscriber) {
                // The middle argument is fixed to "1" and sits between the two caller tokens, in
                // that order.
                Call<GetLiveBean> call = liveRoomApi.getLive(token0, "1", token1);
                GetLiveBean liveBean;
                try {
                    liveBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    liveBean = null;
                }
                subscriber.onNext(liveBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable showLive(final String token0, final String token1) {
        return Observable.create(new Observable.OnSubscribe<LiverBean>() {
            @Override
            public void call(Subscriber<? super LiverBean> subscriber) {
                // Unlike getLive, no constant is added; the two tokens pass through in the order
                // given.
                Call<LiverBean> call = liveRoomApi.showLive(token0, token1);
                LiverBean liverBean;
                try {
                    liverBean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    liverBean = null;
                }
                // Emits the body or null, then completes, so this stream carries at most one item.
                subscriber.onNext(liverBean);
                subscriber.onCompleted();
            }
        });
    }
}
