/*
 * Loads follower, following, friend and user-search lists from the follow and user-info business
 * layers and hands each result to a ChatHistoryView. It also downloads SVGA files to disk and
 * copies a server config response into static App fields and LocalUserInfo. Each Rx request runs
 * on the io scheduler and delivers on the Android main thread. When the server reports an expired
 * session, either through an error or a status equal to App.minimumCode, TokenUtil is asked for a
 * new session token and the same call is repeated with the same arguments. The two constructors
 * set different fields: the view-taking one serves the list methods, and the context-only one
 * creates the download service.
 */
package com.zenrafen.live.cam.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrafen.live.cam.api.FileLoadApiService;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.BeautyInfo;
import com.zenrafen.live.cam.model.bean.FollowUserBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.model.bean.SearchUserList;
import com.zenrafen.live.cam.model.bean.SvgaBean;
import com.zenrafen.live.cam.model.biz.FollowBiz;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IFollowBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.module.everyone.view.ChatHistoryView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;
import com.zenrafen.live.cam.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowListPresenter extends CommonPresenter {
    /**
     * Set only by the two-argument constructor, while every list and search callback calls it, so
     * those methods need that constructor.
     */
    ChatHistoryView view;
    /**
     * Used for its simple class name, which keys both the session-token requests and the
     * subscription registered in getConfig2021.
     */
    Context context;
    FollowBiz biz;
    /**
     * Created only by the context-only constructor through
     * ServiceGenerator.createUnverifiedService; downLoadSvgaFile calls it directly, so that method
     * needs this constructor.
     */
    FileLoadApiService loadService;
    UserInfoBiz userBiz;

    public FollowListPresenter(Context context, ChatHistoryView view) {
        this.context = context;
        this.view = view;
        biz = new IFollowBiz();
        userBiz = new IUserInfoBiz();
    }

    public FollowListPresenter(Context context) {
        this.context = context;
        biz = new IFollowBiz();
        loadService = ServiceGenerator.createUnverifiedService(FileLoadApiService.class);
        userBiz = new IUserInfoBiz();
    }

    /**
     * Accepts a name only if it is non-null, non-empty, not "." or "..", and unchanged by
     * File.getName, which removes any directory part; "gift.svga" passes, while "a/gift.svga"
     * yields "gift.svga", differs, and is rejected.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * A rejected name is logged and nothing is requested; otherwise the URL is fetched
     * asynchronously and a successful body is written by Utils.writeResponseBodyToDisk under the
     * SVGA's own name, with the returned value logged.
     */
    public void downLoadSvgaFile(SvgaBean svga) {
        if (!isPlainFileName(svga.getName())) {
            Mlog.log("SVGA缓存失败--" + svga.getName());
            return;
        }
        loadService.downloadFile(svga.getUrl()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String tmp = Utils.writeResponseBodyToDisk(svga.getName(), response.body());
                    Mlog.log("SVGA缓存成功--" + tmp);
                } else {
                    // A non-2xx reply is only logged; the delayed retry below is reached only from
                    // onFailure, meaning no response arrived.
                    Mlog.log("SVGA缓存失败--" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Mlog.log("SVGA缓存失败---" + t.getMessage());
                // the download is retried every ten seconds until it succeeds
                new Handler(Looper.getMainLooper()).postDelayed(() -> downLoadSvgaFile(svga), 10000);
            }
        });

    }


    /**
     * onError and onCompleted are empty, so a failed request leaves every App value unchanged;
     * activity is not read here and is only passed on to the repeated call.
     */
    public void getConfig2021(String uid, Activity activity) {

        Subscription subscription = biz.getConfig(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The outer try covers reading and parsing the body, so an unreadable body
                        // or invalid JSON ends processing with nothing applied.
                        try {
                            String str = responseBody.string();
                            JSONObject object = new JSONObject(str);

                            try {
                                // this status asks for a new session token, after which the request is repeated
                                if (object.has("status")) {
                                    if (object.getInt("status") == App.minimumCode) {
                                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                            @Override
                                            public void onRequestSuccess(Object data) {
                                                getConfig2021(uid, activity);
                                            }
                                        });
                                        // Leaving onNext here means none of the later sections are
                                        // applied from this response; the repeated call applies
                                        // them.
                                        return;
                                    }

                                }

                                // Every name in App.beautyNames must be a key of "beauty" whose
                                // value is a JSON string that Gson parses into a BeautyInfo; the
                                // first missing key throws into the empty catch, so later names
                                // keep their previous map entries.
                                JSONObject beauty = object.getJSONObject("beauty");
                                for (int i = 0; i < App.beautyNames.size(); i++) {
                                    Type type = new TypeToken<BeautyInfo>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    BeautyInfo beautyInfo = gson.fromJson(beauty.getString(App.beautyNames.get(i)), type);
                                    App.beautyInfoMap.put(App.beautyNames.get(i), beautyInfo);

                                }

                            } catch (Exception e) {
                            }

                            try {
                                // The whole dailyReward array replaces App.localJsonArray; when
                                // the key is absent the stack trace is printed and the old array
                                // stays.
                                JSONArray fff = object.getJSONArray("dailyReward");
                                App.localJsonArray = fff;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONArray svgaList = object.getJSONArray("svga");
                                Type myType = new TypeToken<ArrayList<SvgaBean>>() {
                                }.getType();
                                Gson gson = new Gson();
                                ArrayList<SvgaBean> tmp = gson.fromJson(svgaList.toString(), myType);

                            } catch (Exception e) {
                            }

                            // These reads sit only in the outer try, so a wrong type such as
                            // "tokenBuy":"x" throws there and skips everything after it, including
                            // the price arrays and videoPrice_welcome.
                            if (object.has("tokenBuy")) {
                                App.tokenBuy = object.getInt("tokenBuy");
                            }
                            if (object.has("canUploadVid")) {
                                App.canUploadVid = object.getInt("canUploadVid");
                            }
                            if (object.has("showCrowdFunding")) {
                                App.showCrowdFunding = object.getInt("showCrowdFunding");
                            }

                            if (object.has("streamer_contest")) {
                                JSONObject myjj = object.getJSONObject("streamer_contest");
                                if (myjj != null) {
                                    // url goes to App.deviceIdfaValue and name to App.versionName;
                                    // if url is present but name is missing, deviceIdfaValue is
                                    // already updated before the throw reaches the outer catch.
                                    App.deviceIdfaValue = myjj.getString("url");
                                    App.versionName = myjj.getString("name");
                                }
                            }
                            if (object.has("ticketBuyVideo")) {
                                // The ticketBuyVideo value is stored as a double in
                                // App.scaleFactor.
                                App.scaleFactor = object.getDouble("ticketBuyVideo");
                            }
                            if (object.has("imgPurchasePercentage")) {
                                App.imgPurchasePercentage = object.getDouble("imgPurchasePercentage");
                            }


                            try {
                                // optJSONArray returns null for a missing or non-array key, so
                                // those four arrays are skipped below instead of throwing.
                                JSONArray primeVideoCost = object.optJSONArray("primeVideoCost");
                                JSONArray primeVideoGet = object.optJSONArray("primeVideoGet");
                                JSONArray primeVideoCostAll = object.optJSONArray("primeVideoCost_all");
                                JSONArray primeVideoGetAll = object.optJSONArray("primeVideoGet_all");

                                Type mType = new TypeToken<ArrayList<Integer>>() {
                                }.getType();
                                Gson gson = new Gson();
                                ArrayList<Integer> primeVideoCosts = primeVideoCost == null ? null : gson.fromJson(primeVideoCost.toString(), mType);
                                ArrayList<Integer> primeVideoGets = primeVideoGet == null ? null : gson.fromJson(primeVideoGet.toString(), mType);
                                ArrayList<Integer> primeVideoCostsAll = primeVideoCostAll == null ? null : gson.fromJson(primeVideoCostAll.toString(), mType);
                                ArrayList<Integer> primeVideoGetsAll = primeVideoGetAll == null ? null : gson.fromJson(primeVideoGetAll.toString(), mType);

                                // Slots 1 to 4 hold primeVideoCost, primeVideoGet,
                                // primeVideoCost_all and primeVideoGet_all as ArrayList text; a
                                // server array [10,20,30] is saved as "[10, 20, 30]".
                                if (primeVideoCosts != null) LocalUserInfo.savePayVideoToken(1, primeVideoCosts.toString());
                                if (primeVideoGets != null) LocalUserInfo.savePayVideoToken(2, primeVideoGets.toString());
                                if (primeVideoCostsAll != null) LocalUserInfo.savePayVideoToken(3, primeVideoCostsAll.toString());
                                if (primeVideoGetsAll != null) LocalUserInfo.savePayVideoToken(4, primeVideoGetsAll.toString());

                                // goalPrice goes to slot 5 and liveDiscoverCall to slot 6; both
                                // use getJSONArray, so a non-array value throws and skips every
                                // read after it in this block, including goalPrice_min,
                                // goalPrice_max and goalPrice_err_msg.
                                if (object.has("goalPrice")) {
                                    JSONArray goalPriceArray = object.getJSONArray("goalPrice");
                                    ArrayList<Integer> goalPrices = gson.fromJson(goalPriceArray.toString(), mType);
                                    LocalUserInfo.savePayVideoToken(5, goalPrices.toString());
                                }

                                if (object.has("liveDiscoverCall")) {
                                    JSONArray liveDiscoverCallArray = object.getJSONArray("liveDiscoverCall");
                                    ArrayList<Integer> liveDiscoverCallPrices = gson.fromJson(liveDiscoverCallArray.toString(), mType);
                                    LocalUserInfo.savePayVideoToken(6, liveDiscoverCallPrices.toString());
                                }

                                // These limits are read only after both optional arrays above were
                                // handled without an exception.
                                if (object.has("goalPrice_min")) {
                                    App.goalPriceMin = object.getInt("goalPrice_min");
                                }
                                if (object.has("goalPrice_max")) {
                                    App.goalPriceMax = object.getInt("goalPrice_max");
                                }
                                if (object.has("goalPrice_err_msg")) {
                                    App.goalPriceErrMsg = object.getString("goalPrice_err_msg");
                                }

                            } catch (Exception e) {
                            }

                            // Read only when nothing earlier reached the outer catch.
                            if (object.has("videoPrice_welcome")) {
                                App.videoPriceWelcome = object.getInt("videoPrice_welcome");
                            }

                        } catch (Exception e) {
                        }
                    }
                });

        // Stored in RxApiManager keyed by the context's simple class name; the list and search
        // methods register nothing there.
        RxApiManager.getInstance().addSubscription(context.getClass().getSimpleName(), subscription);
    }

    /**
     * Fetches one page of followers for uid as described by pageBean and passes the list to
     * view.showLastList.
     */
    public void getFollowers(String uid, PageBean pageBean) {
        biz.getFollowersPage(uid, pageBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FollowUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Every error starts a token request that repeats the same page request on
                        // success; no count is kept, so each failed repeat starts another.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                getFollowers(uid, pageBean);
                            }
                        });
                        // isFinished comes from CommonPresenter; the view is touched only while it
                        // is false, and it receives null now, before any repeated request returns.
                        if (!isFinished)
                            view.showLastList(null);
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> historyEntities) {
                        if (!isFinished)
                            view.showLastList(historyEntities);
                    }
                });
    }

    /**
     * Same flow as getFollowers, using getFollowingPage, with the same repeat on every error and
     * null shown in the meantime.
     */
    public void getFollowing(String uid, PageBean pageBean) {
        biz.getFollowingPage(uid, pageBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FollowUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                getFollowing(uid, pageBean);
                            }
                        });
                        if (!isFinished)
                            view.showLastList(null);
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> historyEntities) {
                        if (!isFinished)
                            view.showLastList(historyEntities);
                    }
                });
    }

    /**
     * Same flow as getFollowers, using getFriendsPage, with the same repeat on every error and
     * null shown in the meantime.
     */
    public void getFriends(String uid, PageBean pageBean) {
        biz.getFriendsPage(uid, pageBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FollowUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                getFriends(uid, pageBean);
                            }
                        });
                        if (!isFinished)
                            view.showLastList(null);
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> historyEntities) {
                        if (!isFinished)
                            view.showLastList(historyEntities);
                    }
                });
    }


    /**
     * Unlike the list methods, session expiry is detected from the status inside a delivered
     * result, and a transport error shows null without any repeat.
     */
    public void searchUsers(String content, String uuid2) {
        userBiz.searchUsers(content, uuid2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchUserList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (!isFinished)
                            view.showLastList(null);
                    }

                    @Override
                    public void onNext(SearchUserList lists) {

                        // A null result skips the status check and later shows an empty list.
                        if (lists != null && lists.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object data) {
                                    searchUsers(content, uuid2);
                                }
                            });
                            // Returning here keeps the expired result away from the view; the
                            // repeated search supplies the list.
                            return;
                        }

                        if (!isFinished) {
                            // the user's own entry is left out of the results
                            ArrayList<FollowUserBean> historyEntities = new ArrayList<>();
                            // A null result gives an empty list here, whereas onError passes null.
                            if (lists != null) {
                                for (FollowUserBean b : lists.getUsers()) {
                                    // With uuid2 "u1" and users u1 and u2 returned, only u2 is
                                    // shown.
                                    if (!b.getUuid2().equals(uuid2)) {
                                        historyEntities.add(b);
                                    }
                                }
                            }
                            view.showLastList(historyEntities);
                        }
                    }
                });
    }
}
