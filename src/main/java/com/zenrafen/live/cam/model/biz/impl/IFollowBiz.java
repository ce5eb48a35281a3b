/*
 * Wraps the follow, block and follow-list endpoints of FollowAndBlockApiService behind the
 * FollowBiz interface. Callers get either an rx Observable or an unexecuted Retrofit Call. Methods
 * built with Observable.create run the Retrofit request synchronously inside the subscription, so
 * one request is sent per subscribe, on whatever thread subscribes. The list methods share one
 * pattern: hash the username with a fixed suffix, build a parameter map with paging values from
 * the caller's PageBean and a type code, then emit the response body. The Call-returning methods
 * leave execution and threading to the caller.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.FollowAndBlockApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.BlockedList;
import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.FollowUserBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.model.biz.FollowBiz;
import com.zenrafen.live.cam.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IFollowBiz implements FollowBiz {

    /**
     * Public and built once per instance in the constructor; every method here goes through this
     * proxy, so replacing it (for example in a test) changes all requests.
     */
    public FollowAndBlockApiService followApi;

    public IFollowBiz() {
        // ServiceGenerator builds the Retrofit proxy, and each IFollowBiz creates its own.
        followApi = ServiceGenerator.createService(FollowAndBlockApiService.class);
    }

    @Override
    public Observable getConfig(String username) {
        // Returns the service's Observable unchanged, so that Observable and its subscriber decide
        // when and where the request runs.
        return followApi.getConfig(username);
    }

    @Override
    public Observable checkFollow(final String username, final String targetUser) {
        return Observable.create(new Observable.OnSubscribe<CheckFollowBean>() {
            @Override
            public void call(Subscriber<? super CheckFollowBean> subscriber) {
                // A new Call is created on every subscription, which matters because a Retrofit
                // Call can be executed only once.
                Call<CheckFollowBean> call = followApi.checkIfFollow(username, targetUser);
                CheckFollowBean bean;
                try {
                    // execute blocks the subscribing thread, and body() is null for a
                    // non-successful HTTP response, so subscribers can receive null even without
                    // an exception.
                    bean = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Unlike the following, followers, history and block-list methods further
                    // down, a network failure here ends the stream with onError and emits no
                    // value; the return keeps onNext and onCompleted from following it.
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getFriendsPage(final String username, final PageBean pageBean) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FollowUserBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FollowUserBean>> subscriber) {
                // The hash sent with the request is computed from the username plus a fixed
                // suffix, so it changes whenever the username does.
                String hash = Utils.hash(username + "_YOUR_HASH_SALT");

                Map<String, Object> map = new HashMap<>();
                map.put("username", username);
                map.put("hash", hash);
                // nextPage is called each time the Observable is subscribed, not when
                // getFriendsPage is called, so resubscribing or retrying reads the PageBean again.
                map.put("pageNo", pageBean.nextPage());
                map.put("pageSize", pageBean.getPageSize());
                // Type 3 selects this list; getFollowingPage sends 1 and getFollowersPage sends 2
                // to the same getFollowList endpoint, while getHistoryPage also sends 3 but to
                // getNewHistory.
                map.put("type", 3);
                Call<ArrayList<FollowUserBean>> call = followApi.getFollowList(map);
                ArrayList<FollowUserBean> list;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // As in checkFollow, an IOException becomes onError rather than a null item.
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call blockUser(String username, String userId, String token) {
        // Block and unblock share the blockUser endpoint and differ only in the last flag, "1"
        // here and "0" in unblockUser.
        return followApi.blockUser(username, userId, token, "1");
    }

    @Override
    public Observable showGifts(String token, String tokenType, int pageNo, int endVer, String query, String unreadOnly) {
        // App.hs2Token is read when showGifts is called, so a token change after that does not
        // reach the returned Observable.
        return followApi.showGifts(token, tokenType, pageNo, endVer, query, unreadOnly, App.hs2Token);
    }

    @Override
    public Call followUser(String token, String tokenType) {
        // followUser and unfollowUser hit the same endpoint, with flag "1" and "0" respectively.
        return followApi.followUser(token, tokenType, "1");
    }

    @Override
    public Observable getFollowingPage(final String username, final PageBean pageBean) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FollowUserBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FollowUserBean>> subscriber) {
                String hash = Utils.hash(username + "_YOUR_HASH_SALT");

                Map<String, Object> map = new HashMap<>();
                map.put("username", username);
                map.put("hash", hash);
                map.put("pageNo", pageBean.nextPage());
                map.put("pageSize", pageBean.getPageSize());
                map.put("type", 1);
                Call<ArrayList<FollowUserBean>> call = followApi.getFollowList(map);
                ArrayList<FollowUserBean> list;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Here an IOException is swallowed: the subscriber gets null through onNext
                    // and then onCompleted, so it must null-check to tell a failure or empty body
                    // from a real list.
                    list = null;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getHistoryPage(final String username, final PageBean pageBean) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FollowUserBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FollowUserBean>> subscriber) {
                String hash = Utils.hash(username + "_YOUR_HASH_SALT");

                Map<String, Object> map = new HashMap<>();
                map.put("username", username);
                map.put("hash", hash);
                map.put("pageNo", pageBean.nextPage());
                map.put("pageSize", pageBean.getPageSize());
                map.put("type", 3);
                // Same parameters as getFriendsPage, including type 3, but sent to getNewHistory
                // instead of getFollowList.
                Call<ArrayList<FollowUserBean>> call = followApi.getNewHistory(map);
                ArrayList<FollowUserBean> list;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    list = null;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getFollowersPage(final String username, final PageBean pageBean) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FollowUserBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FollowUserBean>> subscriber) {
                String hash = Utils.hash(username + "_YOUR_HASH_SALT");

                Map<String, Object> map = new HashMap<>();
                map.put("username", username);
                map.put("hash", hash);
                map.put("pageNo", pageBean.nextPage());
                map.put("pageSize", pageBean.getPageSize());
                // Type 2 distinguishes this request from the following (1) and friends (3) lists
                // on the same endpoint.
                map.put("type", 2);
                Call<ArrayList<FollowUserBean>> call = followApi.getFollowList(map);
                ArrayList<FollowUserBean> list;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    list = null;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable getUserBlockList(final String username) {
        return Observable.create(new Observable.OnSubscribe<BlockedList>() {
            @Override
            public void call(Subscriber<? super BlockedList> subscriber) {
                Call<BlockedList> call = followApi.getUserBlockList(username);
                BlockedList list;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure emits null rather than an error, as in the other non-erroring list
                    // methods.
                    list = null;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call unblockUser(String username, String userId, String token) {
        // Same call as blockUser but with flag "0".
        return followApi.blockUser(username, userId, token, "0");
    }

    @Override
    public Call unfollowUser(String token, String tokenType) {
        return followApi.followUser(token, tokenType, "0");
    }
}
