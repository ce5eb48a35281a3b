package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.FansInfoBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.module.settings.view.RefreshView;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutFollowPresenter extends CommonPresenter{

    RefreshView<FansInfoBean> view;
    Context context;

    public AboutFollowPresenter(Context context, RefreshView<FansInfoBean> view){
        this.view = view;
        this.context = context;
    }

    /**
     * page.nextPage() runs again on every retry from onError, with the same page object.
     */
    public void execute(String username,int type, PageBean page){
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("username2", App.getLoginUser().getUuid2());
        map.put("pageNo", page.nextPage() + "");
        map.put("pageSize", page.getPageSize() + "");
        map.put("type",type + "");
        userBiz.saveUserSettings(map)
                // 异步调用
                .subscribeOn(Schedulers.io())
                // 回调线程
                .observeOn(AndroidSchedulers.mainThread())
                // 结果
                .subscribe(new Subscriber<List<FansInfoBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error is handled as an expired session: a new token is fetched and
                        // execute reruns with the same arguments.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                execute(username,type,page);
                            }
                        });
                    }

                    @Override
                    public void onNext(List<FansInfoBean> list) {
                        // Drops the result once the presenter is finished, since it can arrive
                        // after the screen has closed.
                        if (!isFinished) {
                            view.showItems(list);
                        }
                    }
                });
    }
}
