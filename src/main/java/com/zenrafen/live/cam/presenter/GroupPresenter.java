/*
 * Wraps the group chat endpoints of GroupApiservice for a screen: pinned messages, votes, group
 * info and member lists, crowd funding, loot boxes, media deletion and ending a live group
 * session. Each request method builds an observable from the service, runs it on the io scheduler,
 * delivers it on the Android main thread and registers the subscription with RxApiManager under
 * Tag, the context's simple class name. Apart from listGroupWatch2, whose caller supplies the
 * subscriber, each response is first checked for a status equal to App.minimumCode. When it
 * matches, the method asks TokenUtil for a new session token and, once that succeeds, calls itself
 * again with the same arguments, and the first response reaches no caller. Results go either to
 * the BaseView chosen by the constructor or to one of the callback interfaces declared at the
 * bottom of the class.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.ChatApiService;
import com.zenrafen.live.cam.api.GroupApiservice;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.model.bean.BaseView;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.ErrorBody;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.module.message.bean.GroupOneInfor;
import com.zenrafen.live.cam.module.message.bean.GroupUserInfo;
import com.zenrafen.live.cam.module.message.bean.LootBoxResultBean;
import com.zenrafen.live.cam.module.message.bean.PinnedMessageBean;
import com.zenrafen.live.cam.module.message.view.AcceptJoinView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ToastUtil;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPresenter extends CommonPresenter {
    /**
     * Group endpoint service, created once per presenter through ServiceGenerator; every request
     * method below goes through it, so one presenter instance can run many requests at the same
     * time.
     */
    GroupApiservice service;
    /**
     * Local user's identifier from LocalUserInfo, read once at construction and sent as the user
     * argument by most requests. If the signed-in user changes, a presenter built earlier keeps
     * the old value; getRcGroupUsers is the exception and reads it again on each call.
     */
    String selfName;
    ChatApiService chatApiService;
    private Context context;
    String sessionId;
    /**
     * Subscription that stopbeatRcGroupLive cancels; a null value means there is nothing to
     * cancel.
     */
    private Subscription beatSubscription;
    public static final int LONG_VIDEO = 1;
    public static final int SHORT_VIDEO = 0;
    /**
     * Receiver of results for getRcGroupOne, getRcGroupUsers, delRcGroupMedia, setPinMessage and
     * getPinMessage. Only the constructors that take a BaseView, or cast the context to one, set
     * it, so those five methods need a presenter built by one of them.
     */
    BaseView view;
    AcceptJoinView view1;
    /**
     * Error codes carried in ErrorBody to view.onError; in this class getRcGroupUsers reports
     * getGroupUsersError, which is 6.
     */
    public static final int createError = 1;
    public static final int joinError = 2;
    public static final int quiteError = 3;
    public static final int removeError = 4;
    public static final int getAllYourGroupError = 5;
    public static final int getGroupUsersError = 6;
    /**
     * Key for RxApiManager registration, built from the context's class name, so all requests
     * started from one screen share it. The same string is also the key handed to TokenUtil when a
     * token refresh is needed.
     */
    private String Tag;

    /**
     * For a context that itself implements BaseView: the cast throws ClassCastException for any
     * other context, and results go back to that same object.
     */
    public GroupPresenter(Context activity) {
        this.context = activity;
        service = ServiceGenerator.createService(GroupApiservice.class);
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
        selfName = LocalUserInfo.getUserInfo().getUuid2();
        view = (BaseView) activity;
        Tag = context.getClass().getSimpleName();
    }

    /**
     * Leaves both view fields null, so this instance suits only the methods that answer through a
     * listener passed in by the caller.
     */
    public GroupPresenter(Context activity, int screenType) {
        this.context = activity;
        service = ServiceGenerator.createService(GroupApiservice.class);
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
        selfName = LocalUserInfo.getUserInfo().getUuid2();
        Tag = context.getClass().getSimpleName();

    }

    /**
     * Separates the result receiver from the context, which still supplies Tag, the string
     * resources and the dialogs shown on failure.
     */
    public GroupPresenter(Context activity, BaseView view) {
        this.context = activity;
        service = ServiceGenerator.createService(GroupApiservice.class);
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
        selfName = LocalUserInfo.getUserInfo().getUuid2();
        this.view = view;
        Tag = context.getClass().getSimpleName();

    }

    /**
     * Sets only view1 and leaves view null, so the BaseView-reporting methods need a presenter
     * built by another constructor.
     */
    public GroupPresenter(Context activity, AcceptJoinView view1, String type) {
        this.context = activity;
        service = ServiceGenerator.createService(GroupApiservice.class);
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
        selfName = LocalUserInfo.getUserInfo().getUuid2();
        this.view1 = view1;
        Tag = context.getClass().getSimpleName();

    }

    /**
     * Sets both receivers; the type argument is not stored.
     */
    public GroupPresenter(Context activity, BaseView view, AcceptJoinView view1, String type) {
        this.context = activity;
        service = ServiceGenerator.createService(GroupApiservice.class);
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
        selfName = LocalUserInfo.getUserInfo().getUuid2();
        this.view = view;
        this.view1 = view1;
        Tag = context.getClass().getSimpleName();
    }


    //listGroupWatching
    public void listGroupWatch2(String groupUuid, Subscriber<LiveWatchingBean> subscriber) {

        // The caller's subscriber gets the bean directly, so this method performs no status check
        // and no token refresh. retry(3) resubscribes after an error up to three more times, four
        // attempts in all, before the subscriber's onError runs.
        service.listGroupWatching(groupUuid, App.hs2Token)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // A Subscriber is itself a Subscription, so the caller's subscriber is registered under
        // Tag just like the ones the presenter creates.
        RxApiManager.getInstance().addSubscription(Tag, subscriber);

    }

    /**
     * Percent-decodes a string as UTF-8: "a%20b+c" becomes "a b c", because URLDecoder also turns
     * '+' into a space. Null input gives "", and so does any exception, such as the
     * IllegalArgumentException thrown for a malformed escape like "%zz".
     */
    public static String toURLDecoded(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            // getBytes() encodes with the platform default charset before the bytes are read back
            // as UTF-8; with a UTF-8 default, as on Android, this round trip leaves the string
            // unchanged before decoding.
            result = URLDecoder.decode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            // undecodable input yields an empty string
        }
        return result;
    }


    /**
     * Callback that receives an int status through beatSuccess.
     */
    public interface onBeatListener {
        public void beatSuccess(int status);

    }

    public void sendRcGroupImg(String groupId, String img, String charge, String price, String messageId) {
        // Posts an image message with its charge and price. The outcome is only logged and no
        // caller is told. retry(5) allows up to six attempts before onError.
        Subscription subscription = service.sendRcGroupImg(selfName, groupId, img, charge, price, messageId, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure that outlives the retries is only logged.
                        Mlog.log(e.getMessage() + "BBBBBBBBBBB");

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            JSONObject json = new JSONObject(s);
                            // A status of App.minimumCode marks the session token as stale.
                            // getSessionToken fetches a new one, its success callback repeats the
                            // whole send with the same arguments, and the return drops this
                            // response.
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        sendRcGroupImg(groupId, img, charge, price, messageId);
                                    }
                                });
                                return;
                            }
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for any other status and also after an IOException or a
                        // JSONException, so this log line alone does not show that the server
                        // accepted the image.
                        Mlog.log("SuccessAAAAAAAAAAAAAA");
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void delRcGroupMedia(String host, String groupId, String url, String messageId) {
        // The server gets the decoded url, while view.onSuccess and the token-refresh repeat use
        // the url as passed in. A repeat therefore decodes the original string again instead of
        // decoding twice.
        String decodedUrl = toURLDecoded(url);
        Subscription subscription = service.deleteRcGroupMedia(selfName, host, groupId, messageId, decodedUrl, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log(e.getMessage() + "BBBBBBBBBBB");

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            JSONObject json = new JSONObject(s);
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        delRcGroupMedia(host, groupId, url, messageId);
                                    }
                                });
                                return;
                            }
                            // getInt throws JSONException when "success" is absent; the catch
                            // below swallows it, so in that case the view hears nothing either.
                            if (json.getInt("success") != 1) return; // refused: nothing was deleted
                            // The view gets the url the caller passed, not the decoded one, so it
                            // can match the media item it already holds.
                            view.onSuccess(url);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void createRCGroupVote(String name, String group, String question, String options, int voteType, int voteId, String messageId, final GetRequest request) {
        // Has no retry, so one network failure goes straight to the empty onError and request gets
        // neither callback. The refresh path passes the same request object, so only one of its
        // callbacks fires, and only on the final response.
        Subscription subscription = service.createGroupVote(name, group, question, options, voteType, voteId, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            JSONObject object = new JSONObject(result);
                            if (object.has("status") && object.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        createRCGroupVote(name, group, question, options, voteType, voteId, messageId, request);
                                    }
                                });
                                return;
                            }
                            // success 1 calls requestSuccess; any other value passes the server's
                            // "message" to requestError. A missing "success" or "message" key
                            // throws into the catch-all below and no callback runs.
                            int success = object.getInt("success");
                            if (success == 1) {
                                request.requestSuccess();

                            } else {
                                String errorMsg = object.getString("message");
                                request.requestError(errorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void doRCGroupVote(String name, String group, int voteId, int optionId, final GetRequest request) {
        // Same flow as createRCGroupVote, with the session token App.hs2Token sent along; optionId
        // picks the choice within voteId.
        Subscription subscription = service.doGroupVote(name, group, voteId, optionId, App.hs2Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            JSONObject object = new JSONObject(result);
                            if (object.has("status") && object.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        doRCGroupVote(name, group, voteId, optionId, request);
                                    }
                                });
                                return;
                            }
                            int success = object.getInt("success");
                            if (success == 1) {
                                request.requestSuccess();

                            } else {
                                String errorMsg = object.getString("message");
                                request.requestError(errorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void getRCGroupVote(String name, String group, final ResponListener responListener) {
        // Passes the parsed JSONObject to responListener.onSuccess without reading any success
        // flag, so the listener must read the vote data and any error itself. onFailed is not
        // called here, and a network error reaches no one.
        Subscription subscription = service.getGroupVote(name, group, App.hs2Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        getRCGroupVote(name, group, responListener);
                                    }
                                });
                                return;
                            }
                            responListener.onSuccess(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

        RxApiManager.getInstance().addSubscription(Tag, subscription);

    }

    public void getRcGroupOne(String name, String groupId) {
        // Gson-style beans come back already typed, so the stale-token check reads getStatus on
        // the bean. A null infor skips that check and is handed to view.onSuccess as is.
        Subscription subscription = service.getRcGroupOne(name, groupId, App.hs2Token)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupOneInfor>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(GroupOneInfor infor) {
                        if (infor != null && infor.getStatus() == App.minimumCode) {
                            // context.getClass().getSimpleName() is the same string as Tag, so
                            // this refresh is keyed like the others.
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    getRcGroupOne(name, groupId);
                                }
                            });
                            return;
                        }
                        view.onSuccess(infor);

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);

    }

    public void getRcGroupUsers(String group, int order) {
        // Reads the user id at call time rather than using selfName; order is passed through
        // unchanged to choose how the server sorts the member list.
        Subscription subscription = service.getRcGroupUsers(group, LocalUserInfo.getUserInfo().getUuid2(), App.hs2Token, order)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupUserInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        // After four failed attempts the throwable's message goes to the view with
                        // code getGroupUsersError; no other onError in this class reaches the
                        // view.
                        view.onError(new ErrorBody(getGroupUsersError, e.getMessage()));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(GroupUserInfo infor) {
                        if (infor != null && infor.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    getRcGroupUsers(group, order);
                                }
                            });
                            return;
                        }
                        view.onSuccess(infor);

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void endRcGroupLive2(String group) {
        // Ends the live group session identified by sessionId. Once the result is known, whether a
        // reply or a failure after four attempts, the heartbeat subscription is stopped, except
        // when a token refresh repeats the call.
        Subscription subscription = service.endRcGroupLive(selfName, group, sessionId, App.hs2Token)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the heartbeat even when the end request fails, so the beat cannot
                        // keep running after the user has left the session.
                        stopbeatRcGroupLive();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            JSONObject json = new JSONObject(s);
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        endRcGroupLive2(group);
                                    }
                                });
                                return;
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a normal reply and also after a parse or read exception,
                        // because neither catch returns. The refresh branch returns before this
                        // line and leaves the stop to the repeated call.
                        stopbeatRcGroupLive();
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);

    }

    /**
     * Does nothing when no beat exists or it is already cancelled, so a second call has no further
     * effect.
     */
    public void stopbeatRcGroupLive() {
        if (beatSubscription != null && !beatSubscription.isUnsubscribed())
            beatSubscription.unsubscribe();
    }

    public void setPinMessage(String naturalKey, String messgaeContent) {
        // retry(1) gives two attempts, and failures after that are ignored. No token argument is
        // sent, but a minimumCode status still triggers the refresh-and-repeat path.
        Subscription subscription = service.setPinMessage(naturalKey, messgaeContent)
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean != null && commonBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    setPinMessage(naturalKey, messgaeContent);
                                }
                            });
                            return;
                        }
                        if (commonBean.getSuccess() == 1) {
                            // The reply only carries a success flag, so the pinned bean for the
                            // view is built locally from the content just sent. sender is true
                            // here, while getPinMessage sets it to false for a fetched pin.
                            PinnedMessageBean messageBean = new PinnedMessageBean();
                            messageBean.setSuccess(1);
                            messageBean.setMessage(messgaeContent);
                            messageBean.setSender(true);
                            view.onSuccess(messageBean);
                        } else if (!TextUtils.isEmpty(commonBean.getMessage())) {
                            // A dialog appears only when the failure reply carries a non-empty
                            // message; otherwise the failure is silent.
                            AlertDialogUtil.showMessage(context, commonBean.getMessage());
                        }
                    }

                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }


    public void getPinMessage(String naturalKey) {
        Subscription subscription = service.getPinMessage(naturalKey)
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PinnedMessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PinnedMessageBean pinnedMessageBean) {
                        if (pinnedMessageBean != null && pinnedMessageBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    getPinMessage(naturalKey);
                                }
                            });
                            return;
                        }
                        if (pinnedMessageBean.getSuccess() == 1) {
                            // Marks the pin as fetched from the server rather than set locally,
                            // the opposite of setPinMessage, so the view can tell the two sources
                            // apart.
                            pinnedMessageBean.setSender(false);
                            view.onSuccess(pinnedMessageBean);
                        } else if (!TextUtils.isEmpty(pinnedMessageBean.getMessage())) {
                            AlertDialogUtil.showMessage(context, pinnedMessageBean.getMessage());
                        }
                    }

                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void joinCrowdFunding(String fundingId, String groupId, String messageId, final BoxRequestListener listener) {
        // Joins a crowd funding attached to a group message; retry(5) allows up to six attempts.
        Subscription subscription = service.joinCrowdFunding(fundingId, groupId, messageId)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure after all retries is reported with an empty message,
                        // so the listener cannot tell it apart from an empty server message.
                        listener.requestError("");
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        joinCrowdFunding(fundingId, groupId, messageId, listener);
                                    }
                                });
                                return;
                            }
                            // Unlike the vote and loot box senders, this reads "status", not
                            // "success". Status 1 means the join succeeded, and "message" and
                            // "tokens" are passed on. A reply without "status", "tokens" or
                            // "message" throws into the catch-all and the listener gets no
                            // callback.
                            if (jsonObject.getInt("status") == 1) {
                                int tokens = jsonObject.getInt("tokens");
                                listener.requestSuccess(jsonObject.getString("message"), tokens);
                            } else
                                listener.requestError(jsonObject.getString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void sendCrowdFunding(String message, int amount, int count, String groupId, int join, final BoxRequestListener sendBoxSuccess) {
        // Starts a crowd funding of amount split into count shares in groupId; join is sent to the
        // server unchanged.
        Subscription subscription = service.sendCrowdFunding(message, amount, count, groupId, join)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure gives the listener the localized Network_failed text
                        // and shows the throwable's own message as a toast for 1000.
                        sendBoxSuccess.requestError(context.getResources().getString(R.string.Network_failed));
                        ToastUtil.showToast(e.getMessage(), 1000);
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String result = responseBody.string();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        sendCrowdFunding(message, amount, count, groupId, join, sendBoxSuccess);
                                    }
                                });
                                return;
                            }
                            // As in joinCrowdFunding, the outcome is read from "status": 1 passes
                            // "message" and "tokens" to requestSuccess, any other value passes
                            // "message" to requestError.
                            int success = jsonObject.getInt("status");
                            String msg = jsonObject.getString("message");
                            if (success == 1) {
                                int tokens = jsonObject.getInt("tokens");
                                sendBoxSuccess.requestSuccess(msg, tokens);
                            } else
                                sendBoxSuccess.requestError(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void liveLootBox(String boxId, String groupId, final LootBoxResult lootBoxResult) {
        // Claims a loot box in a live room. The bean goes to the callback whatever its contents,
        // so the callback must tell success from failure itself. Errors are ignored, so after six
        // failed attempts the callback never runs.
        Subscription subscription = service.getLootBox(selfName, boxId, groupId, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LootBoxResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LootBoxResultBean lootBoxResultBean) {
                        if (lootBoxResultBean != null && lootBoxResultBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    liveLootBox(boxId, groupId, lootBoxResult);
                                }
                            });
                            return;
                        }
                        // Every non-refresh reply, success or refusal, reaches the same single
                        // callback method.
                        lootBoxResult.lootBoxSuccessOrFail(lootBoxResultBean);
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void listLootBoxInfo(String lootBoxId, final LootBoxResult lootBoxResult) {
        // Fetches the details of one loot box. Its reply, refresh handling and silent errors
        // follow liveLootBox exactly.
        Subscription subscription = service.listLootBoxInfo(selfName, lootBoxId, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LootBoxResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LootBoxResultBean lootBoxResultBean) {
                        if (lootBoxResultBean != null && lootBoxResultBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    listLootBoxInfo(lootBoxId, lootBoxResult);
                                }
                            });
                            return;
                        }
                        lootBoxResult.lootBoxSuccessOrFail(lootBoxResultBean);
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void lootBox(String boxId, String groupId, final LootBoxResult lootBoxResult) {
        // Claims a loot box inside a group chat rather than a live room; otherwise it behaves like
        // liveLootBox.
        Subscription subscription = service.getLootBoxInGroup(selfName, boxId, groupId, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LootBoxResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LootBoxResultBean lootBoxResultBean) {
                        if (lootBoxResultBean != null && lootBoxResultBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    lootBox(boxId, groupId, lootBoxResult);
                                }
                            });
                            return;
                        }
                        lootBoxResult.lootBoxSuccessOrFail(lootBoxResultBean);
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void sendLiveLootBox(String lootName, int tokens, int cutNum, String group, final BoxRequestListener sendBoxSuccess) {
        // Sends a loot box to a live room, with tokens split into cutNum shares. On success the
        // listener gets an empty message and zero tokens, so it cannot read a new balance from
        // this call.
        Subscription subscription = service.sendLootBoxRoom(selfName, lootName, tokens, cutNum, group, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure handling as sendCrowdFunding: localized text for the
                        // listener and a toast with the raw error.
                        sendBoxSuccess.requestError(context.getResources().getString(R.string.Network_failed));
                        ToastUtil.showToast(e.getMessage(), 1000);
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            JSONObject json = new JSONObject(s);
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        sendLiveLootBox(lootName, tokens, cutNum, group, sendBoxSuccess);
                                    }
                                });
                                return;
                            }
                            // A reply without "success" throws JSONException. The catch only
                            // prints it, so neither listener callback runs.
                            int success = json.getInt("success");
                            if (success == 1)
                                sendBoxSuccess.requestSuccess("", 0);
                            else {
                                String s1 = json.getString("message");
                                sendBoxSuccess.requestError(s1);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void sendPartyLootBox(String lootName, int tokens, int cutNum, String group, final BoxRequestListener sendBoxSuccess) {
        // Party-room version of sendLiveLootBox, with the same reply contract. The raw body is
        // logged before parsing, so the log shows the reply even when parsing fails.
        Subscription subscription = service.sendLootBoxParty(selfName, lootName, tokens, cutNum, group, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendBoxSuccess.requestError(context.getResources().getString(R.string.Network_failed));
                        ToastUtil.showToast(e.getMessage(), 1000);
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            Mlog.log("sendPartyLootBox----" + s);
                            JSONObject json = new JSONObject(s);
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        sendPartyLootBox(lootName, tokens, cutNum, group, sendBoxSuccess);
                                    }
                                });
                                return;
                            }
                            int success = json.getInt("success");
                            if (success == 1)
                                sendBoxSuccess.requestSuccess("", 0);
                            else {
                                String s1 = json.getString("message");
                                sendBoxSuccess.requestError(s1);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }


    public void sendLootBox(String lootName, int tokens, int cutNum, String group, final BoxRequestListener sendBoxSuccess) {
        // Group-chat version of the loot box senders. It uses the same success flag, the same
        // empty-message and zero-token success call, and the same network-failure handling.
        Subscription subscription = service.sendLootBox(selfName, lootName, tokens, cutNum, group, App.hs2Token)
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendBoxSuccess.requestError(context.getResources().getString(R.string.Network_failed));
                        ToastUtil.showToast(e.getMessage(), 1000);
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            s = responseBody.string();
                            JSONObject json = new JSONObject(s);
                            if (json.has("status") && json.getInt("status") == App.minimumCode) {
                                TokenUtil.getInstance().getSessionToken(Tag, new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        sendLootBox(lootName, tokens, cutNum, group, sendBoxSuccess);
                                    }
                                });
                                return;
                            }
                            int success = json.getInt("success");
                            if (success == 1)
                                sendBoxSuccess.requestSuccess("", 0);
                            else {
                                String s1 = json.getString("message");
                                sendBoxSuccess.requestError(s1);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }

    public void atUserInGroup(String group, String users) {
        // Notifies the users listed in users about a mention in group. It has no retry and no
        // callback: only the stale-token branch acts, and other replies and errors are dropped.
        Subscription subscription = service.atUsersInGroup(group, users)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CommonBean bean) {
                        if (bean != null && bean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    atUserInGroup(group, users);
                                }
                            });
                            return;
                        }
                    }
                });
        RxApiManager.getInstance().addSubscription(Tag, subscription);
    }


    /**
     * Single callback for both outcomes of the loot box requests; the implementer reads the bean
     * to find out which one happened.
     */
    public interface LootBoxResult {
        void lootBoxSuccessOrFail(LootBoxResultBean lootBoxResultBean);
    }

    /**
     * requestSuccess gets the server message and token count from the crowd funding calls, but ""
     * and 0 from the loot box senders. requestError may get a server message, the localized
     * network text, or "".
     */
    public interface BoxRequestListener {
        void requestSuccess(String message, int tokens);

        void requestError(String message);

    }

    /**
     * Generic result callback; getRCGroupVote uses it raw and passes a JSONObject to onSuccess.
     */
    public interface ResponListener<T> {
        void onSuccess(T t);

        void onFailed(String message);
    }

    /**
     * No-op defaults, so an anonymous subclass overrides only the callback it needs. It is
     * declared abstract, so it has to be subclassed even though it declares no abstract methods.
     */
    public static abstract class SimpleResponlistener<T> implements ResponListener<T> {

        @Override
        public void onSuccess(T t) {

        }

        @Override
        public void onFailed(String message) {

        }
    }


    public interface OnVideoUnLockListener {
        void onUnlock();

    }

    public interface OnImageUnLockListener {
        void imgOnUnLock();

    }

    public interface OnTipListener {
        void onSuccess();
    }

    /**
     * Callback pair: one method reports an error string together with an anchor flag, the other
     * reports that a heartbeat found the user offline.
     */
    public interface JoinRcGroupLiveCallBack {
        public void joinGroupLiveCallBack(String error, boolean isAnchor);
        public void beatUserOffline();
    }
    /**
     * Result callback for the vote methods: requestSuccess carries no data, and requestError
     * carries the server's "message" text.
     */
    public interface GetRequest {
        void requestSuccess();

        void requestError(String errorMsg);
    }

}
