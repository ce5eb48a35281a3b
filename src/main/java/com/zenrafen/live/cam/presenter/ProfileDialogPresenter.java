/*
 * Fetches another user's FansInfoBean list through the user-info biz layer and hands it to a
 * ProfileView on the main thread. The public getUserData starts an attempt with retried set to
 * false. The private overload carries that flag, so an error fetches a session token and repeats
 * the request at most once. Results are not passed on while the inherited isFinished flag is set.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.model.bean.FansInfoBean;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.settings.view.ProfileView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that requests a FansInfoBean list for another user, as seen by selfName, through
 * biz.getTopContributors.
 */
public class ProfileDialogPresenter extends CommonPresenter {
    ProfileView view;
    Context context;
    String selfName;
    /**
     * biz is created here as IUserInfoBiz. The view and selfName come from the caller and are kept
     * for every request.
     */
    UserInfoBiz biz;

    public ProfileDialogPresenter(Context context, ProfileView view, String selfName){
        this.context = context;
        this.biz = new IUserInfoBiz();
        this.selfName = selfName;
        this.view = view;
    }

    /**
     * Every error is treated as a missing session. A new session token is requested, and the whole
     * request is repeated once for the same otherName when the token arrives.
     */
    public void getUserData(final String otherName){
        getUserData(otherName, false);
    }

    /**
     * retried is false on the first attempt and true on the repeat, so a second failure is only
     * logged and never triggers another token request.
     */
    private void getUserData(final String otherName, final boolean retried){
        biz.getTopContributors(otherName, selfName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FansInfoBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (!retried) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    getUserData(otherName, true);
                                }
                            });
                        }
                        // Logging runs on every error, including the first one that also starts
                        // the token request.
                        Mlog.log(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ArrayList<FansInfoBean> item) {
                        // isFinished comes from CommonPresenter. While it is set, the fetched list
                        // is not passed to the view.
                        if(!isFinished){
                            view.showUserData(item);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
