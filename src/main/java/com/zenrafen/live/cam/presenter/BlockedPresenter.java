/*
 * Loads the current user's blocked users and removes blocks through FollowBiz. getBlockedList runs
 * on the IO scheduler, turns a successful BlockedList into a plain list for the RefreshView, and
 * sends null on error. unBlock uses a Retrofit callback and, on a response, posts
 * RefreshBlockActivty with the unblocked user id and then EventMessRefresh. Both treat a status
 * equal to App.minimumCode as an expired session: they fetch a new token through TokenUtil and
 * call themselves again with the same arguments. Nothing in the code limits how often that
 * repeats.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.BlockedBean;
import com.zenrafen.live.cam.model.bean.BlockedList;
import com.zenrafen.live.cam.model.bean.EventMessRefresh;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.FollowBiz;
import com.zenrafen.live.cam.model.biz.impl.IFollowBiz;
import com.zenrafen.live.cam.module.settings.view.RefreshView;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockedPresenter extends CommonPresenter {

    RefreshView view;
    Context context;
    FollowBiz biz;

    public BlockedPresenter(Context context,RefreshView view){
        this.view = view;
        this.context = context;
        // The presenter always uses IFollowBiz; no other FollowBiz can be passed in.
        biz = new IFollowBiz();
    }

    /**
     * Fetched through getUserBlockList. A minimumCode status refreshes the session and reruns with
     * the same uuid2.
     */
    public void getBlockedList(final String uuid2){
        biz.getUserBlockList(uuid2)
                // 异步调用
                .subscribeOn(Schedulers.io())
                // 回调线程
                .observeOn(AndroidSchedulers.mainThread())
                // 结果
                .subscribe(new Subscriber<BlockedList>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Null signals failure to the view, as RefreshView documents.
                        if (!isFinished) {
                            view.showItems(null);
                        }
                    }

                    @Override
                    public void onNext(BlockedList blockedList) {
                        // The minimumCode check runs before the isFinished check, so a finished
                        // presenter still refreshes the token and requests the list again.
                        if (blockedList != null && blockedList.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object result) {
                                    getBlockedList(uuid2);
                                }
                            });
                            return;
                        }
                        if (!isFinished) {
                            ArrayList<BlockedBean> list = new ArrayList<>();
                            // Any success value other than 1 yields an empty list, not null, so
                            // the view sees an empty result rather than a failure.
                            if (blockedList.getSuccess() == 1) {
                                for (BlockedBean bl : blockedList.getList()) {
                                    list.add(bl);
                                }
                            }
                            view.showItems(list);
                        }
                    }
                });
    }

    /**
     * Sends unblockUser with the three ids. A minimumCode status refreshes the session and
     * resends.
     */
    @Override
    public void unBlock(final String selfUid, final String otherUid, final String userId) {
        // The enqueued call delivers its result through Callback on the main thread, so the events
        // below are posted from there.
        biz.unblockUser(selfUid,otherUid,userId).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                // body() is null for an unsuccessful HTTP response; that case skips the retry and
                // falls through to the events.
                ResultStatus status = response.body();
                if (status != null && status.getStatus() == App.minimumCode){
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            unBlock(selfUid,otherUid,userId);
                        }
                    });
                    return;
                }
                // Both events are posted for any status other than minimumCode, including a null
                // body.
                EventBus.getDefault().post(new EventType.RefreshBlockActivty(userId));
                EventBus.getDefault().post(new EventMessRefresh());
            }

            // A transport failure posts no events, so listeners keep their current state.
            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {

            }
        });
    }
}
