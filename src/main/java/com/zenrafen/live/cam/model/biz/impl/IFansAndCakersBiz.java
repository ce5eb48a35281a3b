/*
 * Implements the six ranking queries, which all share one shape. Inside Observable.create, each
 * builds a Retrofit call from the user id and the current hs2 token and executes it synchronously
 * on the subscribing thread. It emits one list, or null on an IO failure or an unsuccessful
 * response, and then completes. Caker and fan queries return FansAndCakersBean lists, and the
 * video variants return TopVideosBean lists. Because the request is made per subscription,
 * subscribing twice fetches twice, and callers should subscribe on a background scheduler to keep
 * their own thread from blocking.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.FansAndCakersApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.FansAndCakersBean;
import com.zenrafen.live.cam.model.bean.TopVideosBean;
import com.zenrafen.live.cam.model.biz.FansAndCakersBiz;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IFansAndCakersBiz implements FansAndCakersBiz {

    /**
     * Created at construction and shared by all six queries on this instance.
     */
    public FansAndCakersApiService fansAndCakersApi = ServiceGenerator.createService(FansAndCakersApiService.class);
    @Override
    public Observable getTopCakers(final String userId) {

        return Observable.create(new Observable.OnSubscribe<ArrayList<FansAndCakersBean>>() {
            @Override
            public void call(Subscriber subscriber) {

                // App.hs2Token is read here, when the Observable is subscribed, not when
                // getTopCakers was called.
                Call<ArrayList<FansAndCakersBean>> call = fansAndCakersApi.getTopCakers(userId, App.hs2Token);
                ArrayList<FansAndCakersBean> list = null;
                try {
                    // A Retrofit Call can run only once, which is why each subscription builds its
                    // own Call above.
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null is passed on instead of calling onError, so subscribers must check for null
                // before using the list.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getTopFans(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FansAndCakersBean>>() {
            @Override
            public void call(Subscriber subscriber) {

                // Same flow as getTopCakers; only the service method differs.
                Call<ArrayList<FansAndCakersBean>> call = fansAndCakersApi.getTopFans(userId, App.hs2Token);
                ArrayList<FansAndCakersBean> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getTopCakers24h(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FansAndCakersBean>>() {
            @Override
            public void call(Subscriber subscriber) {
                // Same request shape as getTopCakers, sent to the 24-hour service method.
                Call<ArrayList<FansAndCakersBean>> call = fansAndCakersApi.getTopCakers24h(userId, App.hs2Token);
                ArrayList<FansAndCakersBean> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getTopFans24h(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FansAndCakersBean>>() {
            @Override
            public void call(Subscriber subscriber) {
                Call<ArrayList<FansAndCakersBean>> call = fansAndCakersApi.getTopFans24h(userId, App.hs2Token);
                ArrayList<FansAndCakersBean> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Emitted on the subscribing thread, right after the blocking request returns.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getTopVideos(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<TopVideosBean>>() {
            @Override
            public void call(Subscriber subscriber) {

                // The element type changes to TopVideosBean; the rest mirrors the fan and caker
                // queries.
                Call<ArrayList<TopVideosBean>> call = fansAndCakersApi.getTopVideos(userId, App.hs2Token);
                ArrayList<TopVideosBean> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getTopVideos24h(final String userId) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<TopVideosBean>>() {
            @Override
            public void call(Subscriber subscriber) {

                // 24-hour video ranking; a null list can mean a failed request rather than an
                // empty ranking.
                Call<ArrayList<TopVideosBean>> call = fansAndCakersApi.getTopVideos24h(userId, App.hs2Token);
                ArrayList<TopVideosBean> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

}
