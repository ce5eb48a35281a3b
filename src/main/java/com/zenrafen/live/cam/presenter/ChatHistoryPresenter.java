/*
 * Loads lists of FollowUserBean for a chat history screen and hands them to ChatHistoryView. Every
 * request runs on the io scheduler and is observed on the Android main thread, so each view call
 * happens on the UI thread. getHistoryList fetches one page. getFollowFriends fetches friends,
 * then getFollowing fetches followed users, passes each of them with the friends list to contains,
 * and shows the friends list. Any error asks TokenUtil for a session token and repeats the request
 * once it arrives, while the inherited isFinished flag stops view updates.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.model.bean.FollowUserBean;
import com.zenrafen.live.cam.model.bean.PageBean;
import com.zenrafen.live.cam.model.biz.FollowBiz;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IFollowBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.everyone.view.ChatHistoryView;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatHistoryPresenter extends CommonPresenter {
    Context context;
    ChatHistoryView view;
    FollowBiz biz;
    UserInfoBiz userBiz;

    public ChatHistoryPresenter(Context context, ChatHistoryView view) {
        this.context = context;
        this.view = view;
        biz = new IFollowBiz();
        userBiz = new IUserInfoBiz();

    }

    /**
     * 获取聊天的历史列表
     *
     * @param username
     */
    public void getHistoryList(final String username, final PageBean page) {
        // The public entry allows one retry after a token refresh; the private overload calls
        // itself with retry set to false, so a request that keeps failing is made at most twice.
        getHistoryList(username, page, true);
    }

    private void getHistoryList(final String username, final PageBean page, final boolean retry) {
        // Fetches the given history page. On success the users go to the view and the loading
        // indicator is hidden.
        biz.getHistoryPage(username, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<FollowUserBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The token is requested on every failure, even when retry is already
                        // false; only the refetch below depends on the flag.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                // Repeats the same page once with retry false, and is skipped if
                                // the presenter finished while the token was being fetched.
                                if (retry && !isFinished) getHistoryList(username, page, false);
                            }
                        });


                        // hideLoading runs right after the token request is issued, not after the
                        // retried fetch completes.
                        if (!isFinished) view.hideLoading();
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> users) {
                        if (!isFinished) view.showLastList(users);
                        if (!isFinished) view.hideLoading();
                    }
                });
    }

    public void getFollowFriends(final String username) {
        // First step of a chain: the friends are loaded first and then handed to getFollowing.
        biz.getFriendsPage(username, new PageBean<FollowUserBean>(1000))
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
                                // Restarts the whole chain, friends and then following, with no
                                // retry count, so each further failure requests another token and
                                // starts again.
                                getFollowFriends(username);
                            }
                        });
                        if (!isFinished) view.hideLoading();
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> users) {
                        if (isFinished) return;
                        // The friends list is not shown here; the view receives a list only after
                        // the second request succeeds.
                        getFollowing(username, users);
                    }
                });
    }

    /**
     * Second step: contains adds each followed user missing from the first list; the merged list
     * goes to the view.
     */
    private void getFollowing(final String username, final ArrayList<FollowUserBean> list) {
        biz.getFollowingPage(username, new PageBean<FollowUserBean>(1000))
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
                                // Retries only the second step and reuses the friends list already
                                // fetched, so the first request is not repeated.
                                getFollowing(username, list);
                            }
                        });
                        if (!isFinished) view.hideLoading();
                    }

                    @Override
                    public void onNext(ArrayList<FollowUserBean> followUserBeen) {
                        // A null result returns without calling hideLoading, so the loading state
                        // is left as it was.
                        if (isFinished || followUserBeen == null) return;
                        for (FollowUserBean user : followUserBeen) {
                            // contains is called only for its effect, and any value it returns is
                            // ignored; list itself is what the view receives afterwards.
                            user.contains(list);
                        }
                        // isFinished is checked again after the loop, before any view call.
                        if (isFinished) return;
                        view.showLastList(list);
                        view.hideLoading();
                    }
                });
    }
}
