package com.zenrafen.live.cam.utils;

import android.text.TextUtils;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.FollowBiz;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUtil {
    public static TokenUtil instance;
    public boolean sessionReady = false;
    public FollowBiz followBiz = null;

    public static synchronized TokenUtil getInstance() {
        if (instance == null) {
            instance = new TokenUtil();
        }
        return instance;
    }


    /**
     * Renews the session's access token (v20/refreshToken, sent with the stored iToken), stores the
     * new tokenV2 in the saved login and then calls the listener on the main thread so the caller
     * repeats its request. A failed renewal does not call back, which ends the caller's retry.
     */
    public void getSessionToken(final String callerTag, final IRequestListener listener) {
        Mlog.log("getSessionToken " + callerTag);
        final UserLoginBean user = LocalUserInfo.getUserInfo();
        if (user == null || TextUtils.isEmpty(user.getUuid2()) || App.userInfoBiz == null) {
            return;
        }
        App.userInfoBiz.refreshToken(user.getUuid2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Mlog.log("getSessionToken " + callerTag + " failed: " + e);
            }

            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean == null || commonBean.getSuccess() != 1 || TextUtils.isEmpty(commonBean.getTokenV2())) {
                    Mlog.log("getSessionToken " + callerTag + " refused");
                    return;
                }
                UserLoginBean current = LocalUserInfo.getUserInfo();
                current.setTokenV2(commonBean.getTokenV2());
                current.setRefreshTime(System.currentTimeMillis());
                App.saveUserLogin(current);
                sessionReady = true;
                listener.onRequestSuccess(commonBean);
            }
        });
    }
}
