/*
 * Fetches the everyone list through EveryoneBiz on an io thread and passes it to an
 * IRequestListener on the main thread, but only when the reply reports success.
 */
package com.zenrafen.live.cam.presenter;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.model.bean.PlantUserBean;
import com.zenrafen.live.cam.model.biz.EveryoneBiz;
import com.zenrafen.live.cam.model.biz.impl.IEveryoneBiz;
import com.zenrafen.live.cam.utils.Mlog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EveryonePresenter {

    EveryoneBiz biz = new IEveryoneBiz();

    public void getUserList(final IRequestListener listener) {
        biz.getEveryoneList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlantUserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Mlog.log("getUserList:" + e.toString());
            }

            @Override
            public void onNext(PlantUserBean bean) {
                // The listener hears only a non-null bean whose status is 1. Any other status, a
                // null bean, or an error (which is just logged) produces no call at all.
                if (listener != null && bean != null)
                    if (bean.getStatus() == 1)
                        listener.onRequestSuccess(bean);
            }
        });

    }
}
