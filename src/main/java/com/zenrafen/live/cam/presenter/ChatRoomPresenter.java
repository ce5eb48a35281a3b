/*
 * Sends chat room actions for roomNo as selfName (gifts, gift combos, text messages, likes and
 * screenshot shares) and fetches messages for a time range, reporting results to ChatRoomView. Rx
 * calls run on the io scheduler and are observed on the main thread; the Retrofit calls use
 * enqueue. When a response status equals App.minimumCode, the presenter asks TokenUtil for a
 * session token and, once it arrives, repeats the same call with the same arguments. The two gift
 * calls register their Subscription with RxApiManager under Tag, and only the constructor taking a
 * Context sets Tag and context.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.SendGiftBean;
import com.zenrafen.live.cam.model.bean.ShareScreenBean;
import com.zenrafen.live.cam.model.biz.ChatBiz;
import com.zenrafen.live.cam.model.biz.impl.IChatBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.module.everyone.view.ChatRoomView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomPresenter extends CommonPresenter {
    ChatBiz biz;
    String roomNo;
    String selfName;
    ChatRoomView view;
    String Tag;
    Context context;

    /**
     * With this constructor context and Tag stay null, and both are read by sendGift and
     * sendGiftCombo2.
     */
    public ChatRoomPresenter(ChatRoomView view, String roomNo, String selfName) {
        this.view = view;
        this.roomNo = roomNo;
        this.selfName = selfName;
        biz = new IChatBiz();
    }

    public ChatRoomPresenter(Context context,ChatRoomView view, String roomNo, String selfName){
       this.view = view;
        this.roomNo = roomNo;
        this.selfName = selfName;
        this.context = context;
        biz = new IChatBiz();
        // Tag is the simple class name of context; the gift subscriptions are stored in
        // RxApiManager under this key.
        Tag = context.getClass().getSimpleName();
    }

    public void sendGift(final String otherName, final String amount, final String type, final String giftId, final TextMessage msg,final String free_uuid) {
        Subscription s = biz.sendGift(roomNo,selfName, otherName, amount, type, giftId,free_uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendGiftBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SendGiftBean bean) {
                        // The status check comes before the isFinished check, so a resend can
                        // start after the presenter has finished; this path never touches the
                        // view.
                        if(bean != null &&bean.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object data) {
                                    // The resend reuses every original argument, including msg and
                                    // free_uuid, so the gift and its message go out unchanged.
                                    sendGift(otherName, amount, type, giftId, msg,free_uuid);
                                }
                            });
                            return;
                        }
                        if(isFinished) return;
                        if (bean != null) {
                            // A success of 1 shows the gift with the original msg and amount, and
                            // a non-empty free_uuid also posts EventType.showGift on the default
                            // EventBus. A success of 0 passes the bean to showGiftSent, and any
                            // other value does nothing.
                            if (bean.getSuccess() == 1) {
                                view.showGiftMessage(bean, msg, amount);
                                if(!TextUtils.isEmpty(free_uuid)) EventBus.getDefault().post(new EventType.showGift());
                            } else if (bean.getSuccess() == 0) {
                                Mlog.log("---------"+bean.toString());
                                view.showGiftSent(bean);
                            }
                        }else{
                            Mlog.log("bean = "+bean);
                        }
                    }
                });
        // The subscription is kept in RxApiManager under Tag together with the other gift
        // subscriptions.
        RxApiManager.getInstance().addSubscription(Tag,s);
    }

    public void sendGiftCombo2(final String otherName, final String nickname, final String amount, final String type, final String combo, final GiftStruct giftStruct,final String gift_id,final String free_uuid) {
        // retry(3) resubscribes up to three more times on an error, so a failing combo is
        // attempted at most four times before onError. A minimumCode status is not an error and
        // takes the token path instead.
        Subscription s = biz.sendGiftCombo(roomNo, selfName, otherName, amount, type, combo, gift_id,free_uuid)
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendGiftBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log(e.getMessage());
                    }

                    @Override
                    public void onNext(SendGiftBean bean) {
                    if(bean != null &&bean.getStatus() == App.minimumCode){
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                sendGiftCombo2(otherName, nickname, amount, type, combo, giftStruct,gift_id,free_uuid);
                            }
                        });
                        return;
                    }
                        // Only a non-null bean is animated; nickname and giftStruct are used only
                        // here, passed through to the animation.
                        if (!isFinished && bean != null)
                            view.showGiftAnimation(bean, otherName, nickname, amount, giftStruct);
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, s);
    }

    public void sendMessage(final String message, final String time) {
        // The request is built from message, selfName and time only; roomNo is not passed.
        Call<ResultStatus> call = biz.sendChatMessage(message, selfName, time);
        call.enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                // Retrofit gives a null body for a non-successful HTTP response, and that case
                // falls through with nothing done.
                ResultStatus resultStatus = response.body();
                if(resultStatus != null &&resultStatus.getStatus() == App.minimumCode){
                    // Token requests here are keyed by the view's class name instead of Tag, so
                    // this path does not depend on context.
                    TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object data) {
                            sendMessage(message,time);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
            }
        });
    }
    /**
     * 截屏分享
     */
    public void sendScreenshot(final String type, final String videohash) {
        biz.shareLiveRoom(roomNo,selfName,type,videohash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareScreenBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ShareScreenBean bean) {
                        // A bean with the minimumCode status is never shown; only the resend after
                        // the token refresh can reach showShareScreen.
                        if(bean != null &&bean.getStatus() == App.minimumCode){
                            TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object data) {
                                    sendScreenshot(type,videohash);
                                }
                            });
                            return;
                        }
                        if(isFinished) return;
                        if(bean != null){
                            Mlog.log(bean.toString());
                            view.showShareScreen(bean);
                        }
                    }
                });
    }

    /**
     * An error refreshes the token and refetches the same time range once.
     */
    public void getMessage(final String tastart, final String taend) {
        getMessage(tastart, taend, false);
    }

    /**
     * retried is true only on the refetch, which keeps a second failure from requesting another
     * token.
     */
    private void getMessage(final String tastart, final String taend, final boolean retried) {
        biz.getChatMessages(roomNo, tastart, taend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TextMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once the refetch has failed, nothing more happens, and the view receives
                        // no messages for this range.
                        if (retried) return;
                        TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                getMessage(tastart, taend, true);
                            }
                        });
                    }

                    @Override
                    public void onNext(List<TextMessage> messages) {
                        // The list goes to the view as received, with no filtering or null check
                        // here.
                        if (!isFinished) view.showMessages(messages);
                    }
                });
    }

    /**
     * Calls likeUser. textMessage is used only to repeat this call after a token refresh.
     */
    public void sendHeart(final String toname, final TextMessage textMessage) {
        // The like request carries roomNo, selfName and the target name.
        Call<ResultStatus> call = biz.likeUser(roomNo,selfName,toname);
        call.enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                // A successful like gives the view no callback; only the minimumCode status leads
                // to any further action.
                if(resultStatus != null && resultStatus.getStatus() == App.minimumCode){
                    TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object data) {
                            sendHeart(toname,textMessage);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {

            }
        });
    }
}
