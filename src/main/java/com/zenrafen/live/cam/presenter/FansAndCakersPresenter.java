/*
 * Loads ranking lists for a ChatHistoryView: top videos, top cakers and top fans, each in an
 * all-time and a 24h form. Each public loader calls its private twin with retried set to false. On
 * error, the twin asks TokenUtil for a session token and then runs itself with retried set to
 * true; an error on that second run sends null to view.showRankList. Results and final nulls reach
 * the view on the main thread, and both are dropped once the inherited finish() has set
 * isFinished.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.model.bean.FansAndCakersBean;
import com.zenrafen.live.cam.model.bean.TopVideosBean;
import com.zenrafen.live.cam.model.biz.FansAndCakersBiz;
import com.zenrafen.live.cam.model.biz.impl.IFansAndCakersBiz;
import com.zenrafen.live.cam.model.biz.impl.IFollowBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.everyone.view.ChatHistoryView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FansAndCakersPresenter extends CommonPresenter {
    /**
     * Receives every list and every final null through showRankList. It is called without a null
     * check, so the constructor needs a real view.
     */
    ChatHistoryView view;
    /**
     * Built at declaration, before the constructor body runs.
     */
    FansAndCakersBiz biz = new IFansAndCakersBiz();
    /**
     * Hides CommonPresenter.context. Code in this class reads this copy, while inherited methods
     * such as follow read the superclass one.
     */
    Context context;

    /*constructor*/
    public FansAndCakersPresenter(Context context, ChatHistoryView view) {
        // super() runs first and already builds followBiz, userBiz, mSubscriptions and a
        // LoadingDialog; these two lines replace the biz objects with new ones. CommonPresenter's
        // own context stays null, so inherited calls such as follow tag their token requests with
        // the name CommonPresenter.
        userBiz = new IUserInfoBiz();
        followBiz = new IFollowBiz();
        // The context and view fields of this class are set.
        this.context = context;
        this.view = view;
    }

    /**
     * Each loader below follows the same pattern. Any error, not only an expired session, requests
     * a session token and then re-runs the same query once with the same argument. If that run
     * fails too, the view gets null, as for any failed load.
     */
    public void getTopVideos(final String pk) {
        getTopVideos(pk, false);
    }

    /**
     * retried is false on the caller's run and true on the retry. So each public call queries at
     * most twice, and an error on the retry ends the chain instead of asking for another token.
     */
    private void getTopVideos(final String pk, final boolean retried) {
        // The query runs on an io thread, while every callback below runs on the Android main
        // thread, where view updates belong.
        biz.getTopVideos(pk).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<TopVideosBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: the first query fails while retried is false, so a token is
                        // requested. Once it arrives, getTopVideos(pk, true) runs; if that also
                        // fails, this branch sends null to the view.
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        // The tag is the simple class name of this class's context, so the context
                        // given to the constructor must not be null. The retry runs only when the
                        // token listener's onRequestSuccess fires.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopVideos(pk, true);
                            }
                        });
                    }

                    @Override
                    public void onNext(ArrayList<TopVideosBean> fansAndCakersBean) {
                        // A result that arrives after finish() is dropped here. An empty list is
                        // passed on as it is.
                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

    /**
     * Queries biz.getTopVideos24h, with the same retry-on-error rule as getTopVideos.
     */
    public void getTopVideos_24h(final String pk) {
        getTopVideos_24h(pk, false);
    }

    private void getTopVideos_24h(final String pk, final boolean retried) {
        // Same steps as getTopVideos, but with biz.getTopVideos24h. The retry calls this 24h twin
        // again, not the all-time query.
        biz.getTopVideos24h(pk).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<TopVideosBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopVideos_24h(pk, true);
                            }
                        });
                    }

                    @Override
                    public void onNext(ArrayList<TopVideosBean> fansAndCakersBean) {
                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

    /**
     * Queries biz.getTopCakers with the given pk.
     */
    public void getTopCakers(final String pk) {
        getTopCakers(pk, false);
    }

    private void getTopCakers(final String pk, final boolean retried) {
        // The cakers and fans loaders give showRankList lists of FansAndCakersBean, whereas the
        // video loaders give it TopVideosBean lists.
        biz.getTopCakers(pk).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FansAndCakersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopCakers(pk, true);
                            }
                        });
                        // Runs after the token request is issued, so the first error is logged
                        // while the retry is still pending. The retried branch returns above
                        // without logging.
                        Mlog.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<FansAndCakersBean> fansAndCakersBean) {

                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

    /**
     * Queries biz.getTopCakers24h, with the same retry and logging order as getTopCakers.
     */
    public void getTopCakers_24h(final String pk) {
        getTopCakers_24h(pk, false);
    }

    private void getTopCakers_24h(final String pk, final boolean retried) {
        // Same as getTopCakers, but with biz.getTopCakers24h. A retry stays on the 24h query.
        biz.getTopCakers24h(pk).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FansAndCakersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopCakers_24h(pk, true);
                            }
                        });
                        Mlog.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<FansAndCakersBean> fansAndCakersBean) {
                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

    /**
     * Queries biz.getTopFans with the caller's own nickname as the key.
     */
    public void getTopFans(final String selfNickname) {
        getTopFans(selfNickname, false);
    }

    private void getTopFans(final String selfNickname, final boolean retried) {
        // The nickname is the only key, and it goes unchanged to the retry.
        biz.getTopFans(selfNickname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FansAndCakersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopFans(selfNickname, true);
                            }
                        });
                        // As in the cakers loaders, only the first error is logged, after the
                        // token request is issued.
                        Mlog.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<FansAndCakersBean> fansAndCakersBean) {
                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

    /**
     * Queries biz.getTopFans24h with the caller's own nickname. The retry repeats with that
     * same nickname.
     */
    public void getTopFans_24h(final String selfNickname) {
        getTopFans_24h(selfNickname, false);
    }

    private void getTopFans_24h(final String selfNickname, final boolean retried) {
        biz.getTopFans24h(selfNickname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FansAndCakersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retried) {
                            if (!isFinished) view.showRankList(null);
                            return;
                        }
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                getTopFans_24h(selfNickname, true);
                            }
                        });
                        Mlog.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<FansAndCakersBean> fansAndCakersBean) {
                        // As in the other loaders, isFinished is the only guard before the view. A
                        // null list from the service is passed on unchanged.
                        if (isFinished) return;
                        view.showRankList(fansAndCakersBean);
                    }
                });
    }

}
