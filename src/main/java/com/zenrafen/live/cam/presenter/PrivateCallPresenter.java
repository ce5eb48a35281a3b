/*
 * Sends a discovery-call request from the locally stored user to another user name and shows the
 * reply in a dialog over the current activity. The request runs on the io scheduler and its
 * callbacks run on the main thread. A reply whose status equals App.minimumCode makes the
 * presenter fetch a session token and then repeat the same call.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.OnlineApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.model.bean.DiscoverCall;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivateCallPresenter extends CommonPresenter {

    Context context;
    String selfname;

    /**
     * Built once per presenter and reused by every discovery_call.
     */
    OnlineApiService onlineApiService = ServiceGenerator.createService(OnlineApiService.class);

    public PrivateCallPresenter(Context context){

        this.context = context;
        // Read once at construction, so the caller id stays fixed for this presenter even if the
        // stored user changes later.
        selfname = LocalUserInfo.getUserInfo().getUuid2();

    }

    public void discovery_call(final String callname){
        onlineApiService.discoveryCall(selfname, callname, "1", App.hs2Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscoverCall>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Mlog.log("selfname:"+selfname+"----callname:"+callname+"---discovery_call error-----" + e);
                // The raw error text goes straight into the dialog, with no fallback when
                // getMessage() is null.
                AlertDialogUtil.showMessage(App.getCurrentActivity(), e.getMessage());
            }

            @Override
            public void onNext(DiscoverCall discoverCall) {

                // On a minimumCode status the call is redone with the same callname once TokenUtil
                // reports success. The return keeps this reply from being logged or shown.
                if(discoverCall!=null&& discoverCall.getStatus() == App.minimumCode)
                {
                    //需要传session
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            discovery_call(callname);
                        }
                    });

                    return;
                }
                Mlog.log("selfname:"+selfname+"----callname:"+callname+"---discovery_call-----" +discoverCall.toString());

                // Status 1 shows the message and also sends page action "42". Any other status
                // only shows the message.
                if(discoverCall.getStatus() == 1){

                    AlertDialogUtil.showMessage(App.getCurrentActivity(),discoverCall.getMsg());
                    App.sendPageAction("42");
                }else{
                    AlertDialogUtil.showMessage(App.getCurrentActivity(),discoverCall.getMsg());
                }

            }

        });
    }

}
