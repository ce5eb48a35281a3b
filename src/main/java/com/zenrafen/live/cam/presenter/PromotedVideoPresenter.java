/*
 * Checks whether the logged-in user may watch a promoted video, and loads pages of promoted
 * videos. Outcomes go to a PromotedView or to dialogs over the current activity. Both requests run
 * on the io scheduler with callbacks on the main thread, and their subscriptions are added to the
 * inherited mSubscriptions. A playVideo reply whose status equals App.minimumCode, or any error
 * left in promote_list2, leads to a session token fetch and then a repeat of the same call with
 * the same arguments. A successful play also writes the token balance returned by the server into
 * the saved login user.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.content.Intent;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.model.bean.PageBeanTwo;
import com.zenrafen.live.cam.model.bean.PlayVideoBean;
import com.zenrafen.live.cam.model.bean.PromotedListBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.PromotedBiz;
import com.zenrafen.live.cam.model.biz.impl.IPromotedBiz;
import com.zenrafen.live.cam.module.message.view.PromotedView;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PromotedVideoPresenter extends CommonPresenter {

    PromotedBiz biz;
    PromotedView promotedView;
    Context context;

    /**
     * One dialog is made per presenter and reused by every playVideo call.
     */
    LoadingDialog loadingDialog;

    public PromotedVideoPresenter(Context context, PromotedView view){
        this.context = context;
        biz = new IPromotedBiz();
        promotedView = view;
        loadingDialog = new LoadingDialog(context);
    }

    /*
    * 判断当前用户是否可以观看视频*/
    public void playVideo(final String username, final String username_2, final String videoId){

   // The Action0 below shows the loading dialog when the request starts; onCompleted and onError
   // dismiss it.
   Subscription subscription = biz.playVideo(username,username_2,videoId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because doOnSubscribe sits below subscribeOn, this runs on the thread
                        // that called playVideo, before the request moves to the io scheduler.
                        loadingDialog.show();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayVideoBean>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed before the message so the dialog does not stay on screen over
                        // the error.
                        loadingDialog.dismiss();
                        // the error's text is shown
                        promotedView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(PlayVideoBean playVideoBean) {

                        // The return skips the outcome handling. onCompleted still dismisses the
                        // dialog, and the repeated call started after the token arrives shows it
                        // again.
                        if(playVideoBean!=null&& playVideoBean.getStatus() == App.minimumCode)
                        {
                            //需要传session
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    playVideo(username, username_2, videoId);
                                }
                            });

                            return;
                        }
                        Mlog.log("playVideo:"+playVideoBean.toString());
                        // getSuccess() selects the outcome. A value of 1 plays the video and -2
                        // shows the message through the view. Any other value shows a dialog whose
                        // kind depends on the remaining token balance.
                        if(playVideoBean.getSuccess()==1){
                            //付费成功,看video吧
                            Mlog.log("付费成功，看video吧");
                            // The returned token count replaces the stored balance, so later reads
                            // of App.getLoginUser() see the updated value.
                            UserLoginBean user = App.getLoginUser();
                            user.setTokens(playVideoBean.getTokens());
                            App.saveUserLogin(user);

                            // the view opens the video
                            promotedView.playVideo(videoId);
                        }else{
                            if(playVideoBean.getSuccess()==-2){
                                // -2: the video is gone; the view shows why
                                promotedView.showMessage(playVideoBean.getMessage());
                            }else{
                                // A balance of 0 gets a dialog whose button opens
                                // BuyTokenActivity. A nonzero balance, for example 5, gets a plain
                                // message dialog with no action.
                                if(playVideoBean.getTokens()==0){
                                    AlertDialogUtil.showMessageWithListener(App.getCurrentActivity(),
                                            playVideoBean.getMessage(), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(CustomDialog dialog) {
                                                    // The dialog's own activity is not used. A new
                                                    // intent is built against whatever activity is
                                                    // current when the button is pressed.
                                                    App.getCurrentActivity().startActivity(new Intent(App.getCurrentActivity(), BuyTokenActivity.class));
                                                }
                                            });
                                }else{
                                    AlertDialogUtil.showMessage(App.getCurrentActivity(), playVideoBean.getMessage());
                                }
                            }
                        }
                    }
                });
// Stored in the inherited mSubscriptions, as is the list request's subscription, so
// CommonPresenter holds both.
mSubscriptions.add(subscription);
    }

    /**
     * 获取推荐视频列表
     * @param username
     * @param pageBean
     */
    public void promote_list2(final String username, final PageBeanTwo pageBean){

        // The server page is always one past pageBean.currentPage(). For example, a currentPage()
        // of 2 requests page 3, and onNext reports 3 to the view.
        Subscription subscription = biz.getPromotedList(username,pageBean.currentPage()+1)
                .retry(2L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<PromotedListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error still left after those tries is treated as a missing session.
                        // A token is fetched and promote_list2 restarts with the same pageBean, so
                        // currentPage() is read again at that point.
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                promote_list2(username,pageBean);
                            }
                        });
                    }

                    @Override
                    public void onNext(ArrayList<PromotedListBean> promotedView1) {
                        // the page loaded is currentPage() + 1
                        promotedView.showVideos(promotedView1, pageBean.currentPage() + 1);
                    }
                });
        mSubscriptions.add(subscription);
    }

}
