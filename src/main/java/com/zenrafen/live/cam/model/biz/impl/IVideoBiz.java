/*
 * Wraps each video API call in an RxJava Observable that emits the response body once and then
 * completes. The constructor builds a single service, which every method shares. saveStory,
 * deleteVideo and editStory also pass App.hs2Token. editStory returns the service's Observable as
 * it is. The others differ on an IOException: listStories and saveStory signal onError, while
 * playStory and deleteVideo log it and emit null.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.api.VideoApiService;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.StoryResultBean;
import com.zenrafen.live.cam.model.biz.VideoBiz;

import java.io.IOException;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

/**
 * Every method except editStory runs its request with execute() inside the subscribe body, so
 * the network call blocks whatever thread subscribes.
 */
public class IVideoBiz implements VideoBiz {
   /**
    * Set only in the constructor; every method below issues its request through this one service
    * instance.
    */
   public VideoApiService videoApi;

   public IVideoBiz() {
       videoApi = ServiceGenerator.createService(VideoApiService.class);
   }

   @Override
   public Observable playStory(String username, String storyId) {
      return  Observable.create(new Observable.OnSubscribe<CommonBean>() {
           public void call(Subscriber subscriber) {
               // A new Call is built on each subscription, so subscribing twice sends the request
               // twice.
               Call<CommonBean> callBack =videoApi.playStory(username,storyId);
               CommonBean resultBean = null;
               try {
                   resultBean = callBack.execute().body();
               } catch (IOException e) {
                   e.printStackTrace();
               }
               // When execute() threw, resultBean is still null here, so subscribers get
               // onNext(null) followed by a normal completion rather than an error. Retrofit's
               // body() is also null for a non-successful HTTP status.
               subscriber.onNext(resultBean);
               subscriber.onCompleted();
           }
       });
   }

    @Override
    public Observable listStories(String username) {
        return  Observable.create(new Observable.OnSubscribe<StoryResultBean>() {
            @Override
            public void call(Subscriber subscriber) {
                Call<StoryResultBean> callBack =videoApi.listStories(username);
                StoryResultBean resultBean = null;
                try {
                    resultBean = callBack.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning right after onError keeps onNext and onCompleted from following a
                    // terminal error.
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(resultBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable saveStory(String username, String storyId,String story,int type) {
        return  Observable.create(new Observable.OnSubscribe<CommonBean>() {
            public void call(Subscriber subscriber) {
                // App.hs2Token is read when the Observable is subscribed, not when saveStory is
                // called.
                Call<CommonBean> callBack =videoApi.saveStory(username,storyId,story,type,App.hs2Token);
                CommonBean resultBean = null;
                try {
                    resultBean = callBack.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(resultBean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable editStory(String storyId, String price, String content, String username,int hidden) {
       // The service's own Observable is returned unwrapped, so App.hs2Token is read at the moment
       // editStory is called, unlike saveStory and deleteVideo, which read it on subscription.
       return videoApi.editStory(storyId,price,content,App.hs2Token,username,hidden);
    }

    @Override
    public Observable deleteVideo(String username, String storyId) {
        return  Observable.create(new Observable.OnSubscribe<CommonBean>() {
            public void call(Subscriber subscriber) {
                // As in saveStory, the token is read only once subscribed.
                Call<CommonBean> callBack =videoApi.removeStory(username,storyId,App.hs2Token);
                CommonBean resultBean = null;
                try {
                    resultBean = callBack.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // As in playStory, a failed request reaches the subscriber as a null CommonBean,
                // not as an error.
                subscriber.onNext(resultBean);
                subscriber.onCompleted();
            }
        });
    }
}
