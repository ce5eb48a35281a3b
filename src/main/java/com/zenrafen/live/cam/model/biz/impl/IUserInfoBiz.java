/*
 * Routes account, login, profile and user-search requests to UserInfoApiService, plus one
 * discovery call to ApiService, through the UserInfoBiz interface. The login-style methods pass
 * the caller's map straight to the service and return its Observable, so the caller decides the
 * request fields. The Observables built here run a blocking Retrofit request per subscription and
 * emit the response body, or null after an IOException or a failed response, followed by
 * onCompleted. None of them reports an IOException through onError. searchUsers also computes a
 * hash of its first argument before sending.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.ApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.api.UserInfoApiService;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.FansInfoBean;
import com.zenrafen.live.cam.model.bean.SearchUserList;
import com.zenrafen.live.cam.model.bean.UserInfoBean;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IUserInfoBiz implements UserInfoBiz {

    /**
     * Holds the proxy used by every method except getUserDiscoverInfo.
     */
    public UserInfoApiService userInfoApi;
    /**
     * Used only by getUserDiscoverInfo.
     */
    public ApiService apiService;

    public IUserInfoBiz() {
        userInfoApi = ServiceGenerator.createService(UserInfoApiService.class);
        // Two separate proxies are built per instance, one for each service interface.
        apiService = ServiceGenerator.createService(ApiService.class);
    }

    @Override
    public Observable loginWithFacebook(Map map) {
        // The map is handed over unchanged; which keys it needs is defined by the service and not
        // checked here.
        return userInfoApi.loginWithFacebook(map);
    }

    @Override
    public Observable login(Map map) {
        return userInfoApi.login(map);
    }

    @Override
    public Observable getTokens(final String username) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber<? super CommonBean> subscriber) {
                // Built inside the subscription, so every subscribe sends a new request.
                Call<CommonBean> call = userInfoApi.getTokens(username);
                CommonBean resultStatus;
                try {
                    // execute blocks the subscribing thread, and body() is null when the server
                    // answers with a non-success status.
                    resultStatus = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure yields a null item and a normal completion, so subscribers must
                    // null-check.
                    resultStatus = null;
                }
                subscriber.onNext(resultStatus);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call postUserActivity(Map map) {
        // Returned unexecuted; the caller must execute or enqueue it.
        return userInfoApi.postUserActivity(map);
    }

    @Override
    public Observable checkUpdate() {
        return userInfoApi.checkUpdate();
    }

    @Override
    public Observable getUserProfileDetail(final Map map) {
        return Observable.create(new Observable.OnSubscribe<List<FansInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<FansInfoBean>> subscriber) {
                // The map is captured by reference and used only when the Observable is
                // subscribed.
                Call<List<FansInfoBean>> call = userInfoApi.getUserProfileDetail(map);
                List<FansInfoBean> list;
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
    public Observable deleteAccount(final String token) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber<? super CommonBean> subscriber) {
                Call<CommonBean> call = userInfoApi.deleteAccount(token);
                CommonBean resultStatus;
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
    public Observable updateUserProfile(String username, String imgUrl, String birthday, String gender) {
        return userInfoApi.updateUserInfo(username, imgUrl, birthday, gender);
    }

    @Override
    public Observable getTopContributors(final String username, final String scope) {
        return Observable.create(new Observable.OnSubscribe<ArrayList<FansInfoBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FansInfoBean>> subscriber) {
                // scope is passed through as given, with no default applied here.
                Call<ArrayList<FansInfoBean>> call = userInfoApi.getTopContributors(username, scope);
                ArrayList<FansInfoBean> list;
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
    public Observable loginTemporary(Map map) {
        return userInfoApi.loginTemporary(map);
    }

    @Override
    public Observable refreshToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<CommonBean>() {
            @Override
            public void call(Subscriber<? super CommonBean> subscriber) {
                Call<CommonBean> call = userInfoApi.refreshToken(token);
                CommonBean list;
                try {
                    // Emits a single CommonBean, or null on failure.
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
    public Observable getAdminList() {
        return userInfoApi.getAdminList();
    }

    @Override
    public Observable getUserInfoDetail(final String token0, final String adLabel) {

        return Observable.create(new Observable.OnSubscribe<UserInfoBean>() {
            @Override
            public void call(Subscriber<? super UserInfoBean> subscriber) {
                // App.hs2Token is read at subscription time and sent after adLabel.
                Call<UserInfoBean> call = userInfoApi.getUserInfoDetail(token0, adLabel, App.hs2Token);
                UserInfoBean list;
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
    public Observable getUserInfo(final String userid) {
        return Observable.create(new Observable.OnSubscribe<UserInfoBean>() {
            @Override
            public void call(Subscriber<? super UserInfoBean> subscriber) {
                // Same token handling as getUserInfoDetail, with the user id as the only
                // caller-supplied value.
                Call<UserInfoBean> call = userInfoApi.getUserInfo(userid, App.hs2Token);
                UserInfoBean list;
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
    public Observable searchUsers(final String token0, final String token1) {
        return Observable.create(new Observable.OnSubscribe<SearchUserList>() {
            @Override
            public void call(Subscriber<? super SearchUserList> subscriber) {
                // The hash input is token0 followed directly by a fixed suffix with no separator,
                // whereas the follow-list methods put an underscore between the username and their
                // suffix.
                String hash = Utils.hash(token0 + "YOUR_HASH_SALT");
                // Only token0 is hashed; token1 is sent as given, as the third argument.
                Call<SearchUserList> call = userInfoApi.searchUsers(token0, hash, token1);
                SearchUserList list;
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
    public Observable getUserDiscoverInfo(String token0, String token1) {
        // Uses the second proxy, apiService, and reads App.hs2Token when this method is called,
        // not when the Observable is subscribed.
        return apiService.getUserDiscoverInfo(token0, token1, App.hs2Token);
    }

}
