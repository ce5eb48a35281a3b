/*
 * Gives screens one place to call the user, follow, room and online services. Most public methods
 * start a request on a background thread and hand the reply on the Android main thread to the
 * caller's Subscriber, IRequestListener or FollowCallBack, or handle it here. The Retrofit
 * Callback methods (follow, unFollow, block, unBlock, uploadScreenshot) treat a status equal to
 * App.minimumCode as a session that must be renewed: they ask TokenUtil for a session token, then
 * send the same request again. Only the Context constructor sets context and onlineApiService,
 * which handlerOneonOneCall and updateUsername2 need, and only the no-argument constructor builds
 * the loading dialog. finish() sets isFinished, which FansAndCakersPresenter checks before it
 * updates its view.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.OnlineApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.CustomDialog.Builder.CustomDialogInterface.OnClickListener;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.model.bean.EventMessRefresh;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GetRoomBean;
import com.zenrafen.live.cam.model.bean.NewGiftBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.FollowBiz;
import com.zenrafen.live.cam.model.biz.RoomBiz;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IFollowBiz;
import com.zenrafen.live.cam.model.biz.impl.IRoomBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.message.bean.UserDiscoverBean;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommonPresenter {
    /**
     * Set only by the one-argument constructor. The no-argument constructor, and subclasses that
     * run it, leave it null; tokenTag allows for that, and handlerOneonOneCall throws on it.
     */
    Context context;
    /**
     * Set by finish() and never cleared. FansAndCakersPresenter reads it to drop replies that
     * arrive after that point.
     */
    boolean isFinished = false;
    /**
     * Built at declaration rather than in a constructor, so every construction path, subclass ones
     * included, gets a room service.
     */
    RoomBiz roomBiz = new IRoomBiz();
    FollowBiz followBiz;
    UserInfoBiz userBiz;
    CompositeSubscription mSubscriptions;
    /**
     * Built only by the no-argument constructor, on the application context. After the Context
     * constructor it stays null, so showLoading and dismissLoading then do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built only by the Context constructor. updateUsername2 is the one method that calls through
     * it.
     */
    private OnlineApiService onlineApiService;

    public CommonPresenter() {
        followBiz = new IFollowBiz();
        userBiz = new IUserInfoBiz();
        mSubscriptions = new CompositeSubscription();
        loadingDialog = new LoadingDialog(App.getAppContext());
    }

    public CommonPresenter(Context context) {
        this.context = context;
        followBiz = new IFollowBiz();
        userBiz = new IUserInfoBiz();
        onlineApiService = ServiceGenerator.createService(OnlineApiService.class);
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Moves subscription to the io scheduler and delivery to the Android main thread. This is the
     * same pair the other methods apply inline; it is used through compose(), as in
     * getUserDiscoverInfo.
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The tag for a token request: the class of context, or of this presenter when a subclass left
     * context unset.
     */
    private String tokenTag() {
        return (context != null ? context.getClass() : CommonPresenter.class).getSimpleName();
    }

    public void getUserInfo3(String username, final String friendUsername, Subscriber subscriber) {
        // Passes both names to userBiz.getUserInfoDetail. The caller's subscriber gets the reply,
        // or any error, on the main thread, with nothing checked here.
        userBiz.getUserInfoDetail(username, friendUsername)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    public void updateInfo_hip(String username, String imageUrl, String birthday, String gender, Subscriber subscriber) {
        userBiz.updateUserProfile(username, imageUrl, birthday, gender).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void login(Map<String, String> stringMap, Subscriber subscriber) {
        // The login variants differ only in which userBiz call they make. Each hands the raw
        // result to the caller's subscriber, so the caller must judge whether the login succeeded.
        userBiz.login(stringMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void loginFb(Map<String, String> stringMap, Subscriber subscriber) {
        userBiz.loginWithFacebook(stringMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * POST /v20/loginGoogle with the Google ID token; the reply is a login like the others.
     */
    public void loginGoogle(final Map<String, String> stringMap, Subscriber subscriber) {
        // fromCallable runs the blocking execute() on the io thread. An IOException from it goes
        // to the subscriber's onError. A reply without a successful HTTP code has a null body(),
        // and that null reaches onNext.
        Observable.fromCallable(new Callable<UserLoginBean>() {
            @Override
            public UserLoginBean call() throws Exception {
                return ServiceGenerator.createService(LoginApiService.class).loginWithGoogle(stringMap).execute().body();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void v2_login(Map<String, String> stringMap, Subscriber subscriber) {
        userBiz.loginTemporary(stringMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void updateUsername2(String fcmToken, String nickname, String username, Subscriber subscriber) {
        // App.hs2Token is read when this method runs. onlineApiService exists only on instances
        // built with the Context constructor.
        onlineApiService.updateUsername(fcmToken, nickname, username, App.hs2Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void deleteAccount(String uuid, Subscriber subscriber) {
        userBiz.deleteAccount(uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getUserInfo2(String username, Subscriber subscriber) {
        userBiz.getUserInfo(username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getUserDiscoverInfo(String selfName, String username, Subscriber<UserDiscoverBean> subscriber) {
        userBiz.getUserDiscoverInfo(selfName, username).compose(io_main()).subscribe(subscriber);
    }

    public void sendPushNotification(String toUsername, String message, String type, Subscriber<ResponseBody> subscriber) {
        roomBiz.sendApnsMessage(toUsername, message, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void unFollow(String username, String toUsername) {
        // With no callback, the only signs of the result are the local db change and the
        // FollowStatus event.
        unFollow(username, toUsername, null);
    }

    public void follow(String username, String toUsername) {
        follow(username, toUsername, null);
    }

    public void handlerOneonOneCall(final UserDiscoverBean userDiscoverBean, String name) {
        // context is set only by the one-argument constructor, so any other instance stops here
        // before a dialog is built.
        if (context == null) {
            throw new NullPointerException("请使用一参构造方法初始化");
        }
        // The dialog text is R.string.Wanna_Call formatted with name. The listener below gets the
        // dialog but does not use it.
        AlertDialogUtil.showNegativeDialog(context,
                String.format(context.getResources().getString(R.string.Wanna_Call), name),
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.Continue),
                new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        // Both close events are posted before toOneOrOne starts RoomActivity. The
                        // 1 given to CloseChatRoom is passed on unchanged.
                        EventBus.getDefault().post(new EventType.CloseRoom());
                        EventBus.getDefault().post(new EventType.CloseChatRoom(1));
                        toOneOrOne(userDiscoverBean, context);
                    }
                });
    }

    public void isUpdate(IRequestListener listener) {
        // Only a body that parses as a JSONObject reaches the listener, as that object's text. A
        // read or parse failure is printed, and a request error goes to onError; in both cases the
        // listener is not called.
        userBiz.checkUpdate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                new StringBuilder().append("8").append(e.toString());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    JSONObject jsonObject = new JSONObject(data);
                    listener.onRequestSuccess(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the activity from the context argument rather than the field, so it works on
     * instances without the one-argument constructor. The GetRoomBean travels under the extra key
     * MAtCh_gEt_roOm_BEan.
     */
    public void toOneOrOne(UserDiscoverBean bean, Context context) {
        GetRoomBean getRoomBean = new GetRoomBean();
        getRoomBean.setName(bean.getUsername());
        getRoomBean.setNickname(bean.getNickname());
        getRoomBean.setIcon(bean.getAvatar());
        getRoomBean.setGender(bean.getGender());
        getRoomBean.setCountry(bean.getCountry());
        getRoomBean.setCountry_code(bean.getCountry_code());
        getRoomBean.setRecording_flag(0);
        getRoomBean.setTimeout(new String[0]);
        // fromCall is the inverse of isPaid == 1. isPaid 1 gives false; any other value, such as 0
        // or 2, gives true.
        if (bean.getIsPaid() == 1) {
            getRoomBean.setFromCall(false);
        } else {
            getRoomBean.setFromCall(true);
        }
        getRoomBean.setIsPaid(bean.getIsPaid());
        getRoomBean.setPrice(bean.getPrice());
        getRoomBean.setPostType(bean.getPostType());

        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("MAtCh_gEt_roOm_BEan", getRoomBean);
        intent.putExtra("maTch_sEX", 0);
        context.startActivity(intent);
    }

    public void finish() {
        // isFinished is set before the unsubscribe, so main-thread callbacks that run after this
        // call already see it.
        isFinished = true;
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }

    }

    public void uploadScreenshot(String imageUrl, String username, String peerUsername, String roomNo, String block, String type) {
        roomBiz.uploadScreenshot(imageUrl, username, peerUsername, roomNo, block, type).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                // tokenTag() is the tag for the token request.
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode) {
                    // After the token arrives, the whole upload is sent again with the same
                    // arguments, and each new reply is checked against App.minimumCode in the same
                    // way.
                    TokenUtil.getInstance().getSessionToken(tokenTag(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            uploadScreenshot(imageUrl, username, peerUsername, roomNo, block, type);
                        }
                    });
                } else {
                    // Any other status, and also a missing body, ends here in a single log line
                    // that includes type.
                    Mlog.log("已完成通知"+type);
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                // A network failure is only logged. Nothing is retried and no caller is told.
                Mlog.log("通知失败，" + t.getMessage());

            }
        });
    }

    public void showLoading() {
        if (loadingDialog != null)
            loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void checkIfFollow(String username, String toUsername, Subscriber subscriber) {
        followBiz.checkFollow(username, toUsername).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * followCallBack may be null. A body whose status is App.minimumCode renews the token and
     * re-sends. Any other body saves the relation, posts FollowStatus(toUsername, true) and then
     * calls onSuccess. A null body calls neither callback method.
     */
    public void follow(String username, String toUsername, final FollowCallBack followCallBack) {
        followBiz.followUser(username, toUsername).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(tokenTag(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            follow(username, toUsername, followCallBack);
                        }
                    });
                } else {
                    if (response.body() != null) {
                        Mlog.log(response.body().getMessage());
                        //更新db
                        GreenDaoUtil.saveRelation(username, toUsername, "2");
                        EventBus.getDefault().post(new EventType.FollowStatus(toUsername, true));
                        if (followCallBack != null) {
                            // onSuccess fires for every status other than App.minimumCode, because
                            // the status is not checked further. It receives the whole Retrofit
                            // Response.
                            followCallBack.onSuccess(response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                t.printStackTrace();
                // onFailed gets t.getMessage(), which can be null.
                if (followCallBack != null)
                    followCallBack.onFailed(t.getMessage());
            }
        });
    }

    /**
     * Sends followBiz.unfollowUser, with the same retry and null-body rules as follow.
     */
    public void unFollow(String username, String toUsername, final FollowCallBack followCallBack) {
        followBiz.unfollowUser(username, toUsername).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(tokenTag(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            unFollow(username, toUsername, followCallBack);
                        }
                    });
                } else {
                    if (response.body() != null) {
                        Mlog.log(response.body().getMessage());
                        // Here the FollowStatus(toUsername, false) event is posted before the
                        // relation is deleted, the reverse of the order in follow.
                        EventBus.getDefault().post(new EventType.FollowStatus(toUsername, false));
                        //更新db
                        GreenDaoUtil.deleteRelation(username, toUsername, "2");
                        if (followCallBack != null) {
                            followCallBack.onSuccess(response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                t.printStackTrace();
                if (followCallBack != null)
                    followCallBack.onFailed(t.getMessage());
            }
        });
    }

    public void block(final String username, final String toUsername, final String type) {
        // There is no callback. Every status other than App.minimumCode ends in an
        // EventMessRefresh post, and a network failure only prints the stack trace.
        followBiz.blockUser(username, toUsername, type).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(tokenTag(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            block(username, toUsername, type);
                        }
                    });
                } else {
                    if (response.body() != null) {
                        Mlog.log(response.body().getMessage());
                    }
                    // Posted outside the body check, so a reply with no body still sends the
                    // refresh event.
                    EventBus.getDefault().post(new EventMessRefresh());
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends followBiz.unblockUser with the given type. The retry and refresh rules match block.
     */
    public void unBlock(final String username, final String toUsername, final String type) {
        followBiz.unblockUser(username, toUsername, type).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus resultStatus = response.body();
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(tokenTag(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            unBlock(username, toUsername, type);
                        }
                    });
                } else {
                    if (response.body() != null) {
                        Mlog.log(response.body().getMessage());
                    }
                    EventBus.getDefault().post(new EventMessRefresh());
                }
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void show_gift(String fcmToken, String username, int pageNo, int pageSize,
                          String from, String giftVideoId, IRequestListener giftCallBack) {
        // pageNo, pageSize, from and giftVideoId go to followBiz.showGifts unchanged. giftCallBack
        // receives the parsed list.
        followBiz.showGifts(fcmToken, username, pageNo, pageSize, from, giftVideoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                new StringBuilder().append("onError: ").append(e.toString());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    // The anonymous TypeToken subclass keeps the generic ArrayList<NewGiftBean>
                    // type that erasure would drop. That lets Gson build NewGiftBean elements
                    // rather than maps.
                    Type listType = new TypeToken<ArrayList<NewGiftBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that null is passed to
                    // giftCallBack. Only the IOException from reading the body is caught here.
                    ArrayList<NewGiftBean> bean = gson.fromJson(data, listType);
                    giftCallBack.onRequestSuccess(bean);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onSuccess gets the raw Response of a reply that did not ask for a token renewal. onFailed
     * gets only the network error's message.
     */
    public interface FollowCallBack {
        void onSuccess(Response response);

        void onFailed(String msg);
    }
}
