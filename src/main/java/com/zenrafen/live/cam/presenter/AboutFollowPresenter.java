/*
 * Loads one page of a user's profile detail list for a given type code and passes the FansInfoBean
 * list to a RefreshView on the main thread. execute moves the page forward and hands the page
 * number to load. load builds the request map from the target user, the logged-in user's uuid2 and
 * the page size. On any error, load fetches a new session token through TokenUtil and calls itself
 * once more with the same page number. Results and retries are dropped once the inherited
 * isFinished flag is set.
 */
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
     * page.nextPage() runs once per call; a retry from onError reuses the same page number.
     */
    public void execute(String username,int type, PageBean page){
        load(username, type, page, page.nextPage() + "", false);
    }

    /**
     * retried allows only one retry: the rerun passes true, so a second failure returns without
     * fetching another token.
     */
    private void load(String username, int type, PageBean page, String pageNo, boolean retried){
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        // App.getLoginUser() must return a user here, because its uuid2 is read directly.
        map.put("username2", App.getLoginUser().getUuid2());
        // pageNo is passed in rather than read from page, so a retry sends the same number that
        // execute computed, for example "3" both times.
        map.put("pageNo", pageNo);
        map.put("pageSize", page.getPageSize() + "");
        map.put("type",type + "");
        userBiz.getUserProfileDetail(map)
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
                        // An error is handled as an expired session once: a new token is fetched and
                        // the same page is requested again while the presenter is not finished.
                        if (retried || isFinished) {
                            return;
                        }
                        // The token request is tagged with the context's simple class name; the
                        // reload waits for its success callback.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object result) {
                                if (!isFinished) {
                                    load(username, type, page, pageNo, true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(List<FansInfoBean> list) {
                        // A result that arrives after the presenter is finished is discarded. On
                        // error the view gets nothing; only a successful retry reaches showItems.
                        if (!isFinished) {
                            view.showItems(list);
                        }
                    }
                });
    }
}
