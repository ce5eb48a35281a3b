/*
 * Manages one account's server calls for one live room, sent through the biz layer as Retrofit
 * enqueues or as RxJava observables that run on the io scheduler and deliver results on the main
 * thread. Each success handler treats a status equal to App.minimumCode as a cue to fetch a
 * session token through TokenUtil and then repeat the same call with the same arguments. Most
 * failed or empty results are retried by a Runnable on a single-thread executor that sleeps 3 s
 * first, or 5 s for getNewLive, and those retries stop once the inherited isFinished flag is set.
 * joinRoomSuccess(token) chains updateLive into getLiver and checkFollow, beside getWatchers and
 * beat; queryLive sets roomNo and leads through goWatch to getChannelKey.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.BeatBean;
import com.zenrafen.live.cam.model.bean.ChannelBean;
import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GetLiveBean;
import com.zenrafen.live.cam.model.bean.LiveUidBean;
import com.zenrafen.live.cam.model.bean.LiveWatchingBean;
import com.zenrafen.live.cam.model.bean.LiverBean;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.LiveRoomBiz;
import com.zenrafen.live.cam.model.biz.impl.ILiveRoomBiz;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on isFinished and checkIfFollow from CommonPresenter. closeRoom, updateLiveClose and
 * leaveWatch set isFinished before sending their request, which halts pending retries and the
 * heartbeat loop at their next check.
 */
public class LiveRoomPresenter extends CommonPresenter {
    /**
     * All delayed retries share this one worker thread, so each queued Runnable's sleep runs only
     * after the one before it finishes. Two retries queued at the same moment fire about 3 s and 6
     * s later, not both at 3 s.
     */
    ExecutorService pool = Executors.newSingleThreadExecutor();
    LiveRoomBiz biz;
    Context context;
    String selfName;
    String roomNo;
    /**
     * Limits updateLiveClose to a single extra attempt after a network failure. This class does
     * not reset it, so the extra attempt happens at most once per presenter.
     */
    boolean retryClose = false;
    /**
     * Bumped by each beat call. A heartbeat thread keeps looping only while this still equals the
     * value it took at start, and volatile makes a newer value visible to the older threads.
     */
    private volatile int beatGeneration = 0;

    /**
     * srcAccount becomes selfName, the user name sent with most requests. context is used only for
     * its class's simple name, which is passed to TokenUtil as a tag.
     */
    public LiveRoomPresenter(Context context, String srcAccount, String roomNo) {
        this.biz = new ILiveRoomBiz();
        this.context = context;
        this.selfName = srcAccount;
        this.roomNo = roomNo;
    }

    /**
     * Blocks the calling thread, which for the retry Runnables is the pool thread. An interruption
     * is printed and only cuts the pause short; the caller still sends its request.
     */
    private void nap(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the executor if the field is null, then queues the Runnable behind any retries
     * that are still sleeping.
     */
    private void run(Runnable runnable) {
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor();
        }
        pool.execute(runnable);
    }

    /**
     * 主播退出房间
     */
    public void closeRoom() {
        // Set before the request so that queued retries and the heartbeat loop stop at their next
        // isFinished check, whatever the server replies.
        isFinished = true;
        biz.trackRoom(selfName, roomNo).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                // Logged for any HTTP response, before the body's status is looked at.
                Mlog.log("主播退出房间成功");
                ResultStatus status = response.body();
                // A minimumCode status means the session token must be refreshed, after which
                // closeRoom is sent again. Other statuses and network failures end the call with
                // no retry.
                if (status != null && status.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                            new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object message) {
                                    closeRoom();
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
     * 获取主播资料
     */
    public void getLiver() {
        // Fetches the room record for roomNo and selfName. It is not returned to callers; it
        // drives checkFollow for each talker named in the record.
        biz.showLive(roomNo, selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiverBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("获取主播资料出错 : " + e.getMessage());
                        // Retries after 3 s through the pool. Once the room is closed, the error
                        // is only logged.
                        if (!isFinished) {
                            run(new GetLiverRunnable());
                        }
                    }

                    @Override
                    public void onNext(LiverBean liverBean) {
                        if (liverBean != null && liverBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            getLiver();
                                        }
                                    });
                            // Returning here keeps the stale bean from being treated as a result;
                            // the repeated getLiver call supplies the real one.
                            return;
                        }
                        if (!isFinished) {
                            if (liverBean != null) {
                                // The room carries up to two talker names, and each non-empty one
                                // gets its own checkFollow. A room with both names set therefore
                                // produces two FollowStatus events.
                                String liverOne = liverBean.getRoom().getTalker_username1();
                                String liverTwo = liverBean.getRoom().getTalker_username2();
                                if (!TextUtils.isEmpty(liverOne)) {
                                    checkFollow(liverOne);
                                }
                                if (!TextUtils.isEmpty(liverTwo)) {
                                    checkFollow(liverTwo);
                                }

                            } else {
                                // A null bean counts as a failure and is retried in 3 s, the same
                                // as an error.
                                run(new GetLiverRunnable());
                            }
                        }
                    }
                });
    }

    /**
     * Sleeps 3 s on the pool thread and then issues a fresh getLiver, whose callbacks come back on
     * the main thread.
     */
    public class GetLiverRunnable implements Runnable {

        @Override
        public void run() {
            nap(3000L);

            getLiver();
        }
    }

    /**
     * Asks, through the inherited checkIfFollow, whether selfName follows username. Errors are
     * dropped with no retry, so no FollowStatus event is posted for that name.
     */
    public void checkFollow(final String username) {
        checkIfFollow(selfName, username, new Subscriber<CheckFollowBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final CheckFollowBean checkFollowBean) {
                if (checkFollowBean != null && checkFollowBean.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object message) {
                            checkFollow(username);
                        }
                    });

                } else if (!isFinished && checkFollowBean != null) {
                    // Any non-zero message counts as following: a message of 1 posts
                    // FollowStatus(username, true), and 0 posts false.
                    int followResult = checkFollowBean.getMessage();
                    EventBus.getDefault().post(new EventType.FollowStatus(username, followResult != 0));
                }

            }
        });
    }

    public void getWatchers() {
        // Requests the watcher list for roomNo and keeps no state of its own between calls.
        biz.listWatch(roomNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveWatchingBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // This error path schedules the 3 s retry while not finished.
                        if (!isFinished) {
                            run(new GetWatchersRunnable());
                        }
                    }

                    @Override
                    public void onNext(LiveWatchingBean liveWatchingBean) {
                        // A minimumCode status refreshes the token and repeats the request. Any
                        // other non-null reply ends the chain without scheduling another poll.
                        if (liveWatchingBean != null && liveWatchingBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            getWatchers();
                                        }
                                    });
                            return;
                        }
                        if (!isFinished && liveWatchingBean != null) {
                            liveWatchingBean.getOnair();
                        }
                    }
                });
    }

    /**
     * Pauses 3 s on the shared pool thread before issuing getWatchers again.
     */
    public class GetWatchersRunnable implements Runnable {

        @Override
        public void run() {
            nap(3000L);

            getWatchers();

        }
    }

    /**
     * Sends the given token with roomNo and selfName. A successful reply continues into getLiver,
     * so this is the first link of the chain that joinRoomSuccess(token) starts.
     */
    public void updateLive(String token) {
        biz.updateLiveWithAid(roomNo, selfName,
                token).enqueue(new Callback<CommonBean>() {
            @Override
            public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                try {
                    // The body is read by parsing its toString() as a JSONObject. If that throws,
                    // for example on a null body or on text that isn't JSON, the exception is
                    // printed and handling falls through to the checks below.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                        TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object message) {
                                        updateLive(token);
                                    }
                                });
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isFinished) {
                    // Any non-null body counts as success unless its status was minimumCode.
                    // Retrofit gives a null body for a non-2xx reply, and that case is retried in
                    // 3 s with the same token.
                    if (response.body() != null) {
                        getLiver();

                    } else {
                        Mlog.log("uid更新失败,重试");
                        run(new UpdateUidRunnable(token));
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonBean> call, Throwable t) {
                Mlog.log("uid更新错误,重试");
                // Network failures also retry with the same token every 3 s until isFinished is
                // set, with no cap on attempts.
                if (!isFinished) {
                    run(new UpdateUidRunnable(token));
                }
            }
        });

    }

    /**
     * The uid field holds the token that was passed to updateLive, and it is re-sent unchanged
     * after the 3 s pause.
     */
    public class UpdateUidRunnable implements Runnable {
        String uid;

        public UpdateUidRunnable(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            nap(3000L);

            updateLive(uid);

        }
    }

    /**
     * 无人了，调用该接口关闭房间
     */
    public void updateLiveClose() {
        Mlog.log("没人了，关闭房间");
        // Marked finished before the request, so retry loops and the heartbeat stop even if the
        // close call itself fails.
        isFinished = true;
        biz.updateLive(roomNo).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus status = response.body();
                if (status != null && status.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                            new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object message) {
                                    updateLiveClose();
                                }
                            });
                    return;
                }
                // Reached for any non-minimumCode reply, including a null body, which is logged as
                // "null".
                Mlog.log("房间已关闭 state = " + (status != null ? String.valueOf(status.getStatus()) : "null"));
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {
                Mlog.log("关闭房间失败");
                // Only the first network failure triggers another attempt. retryClose is set right
                // after the asynchronous enqueue returns, before the repeat's own callback can
                // arrive, so a second failure is only logged.
                if (!retryClose) {
                    updateLiveClose();
                    retryClose = true;
                }
            }
        });
    }


    /**
     * 开始直播
     */
    public void getNewLive() {
        // Asks the server to start a live session for selfName in roomNo. It keeps asking every 5
        // s until a status of 1 or -2 arrives or isFinished is set.
        biz.getLive(selfName,
                roomNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetLiveBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("申请出错 : " + e.getMessage());
                        if (!isFinished) {
                            run(new GetNewLive());
                        }
                    }

                    @Override
                    public void onNext(GetLiveBean getLiveBean) {
                        if (getLiveBean != null && getLiveBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            getNewLive();
                                        }
                                    });
                            return;
                        }
                        if (!isFinished) {
                            if (getLiveBean != null) {
                                // Only statuses 1 and -2 end the loop. For example, status 0 is
                                // logged together with its value and retried after 5 s.
                                if (getLiveBean.getStatus() != 1 && getLiveBean.getStatus() != -2) {
                                    Mlog.log("重新申请 " + getLiveBean.getStatus());
                                    run(new GetNewLive());
                                }
                            } else {
                                Mlog.log("重新申请");
                                run(new GetNewLive());
                            }
                        }
                    }
                });

    }

    /**
     * Uses a 5 s pause, longer than the other retries, and holds the single pool thread for the
     * whole pause.
     */
    public class GetNewLive implements Runnable {

        @Override
        public void run() {
            nap(5000L);

            getNewLive();
        }
    }

    /**
     * Only a minimumCode status has an effect: it causes a token refresh and a resend with the
     * same username and reason. Other replies and failures are ignored.
     */
    public void reportAbuse(String username, String reason) {
        biz.reportLiveAbuse(selfName, username, roomNo, reason).enqueue(
                new Callback<ResultStatus>() {
                    @Override
                    public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                        ResultStatus status = response.body();
                        if (status != null && status.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            reportAbuse(username, reason);
                                        }
                                    });
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultStatus> call, Throwable t) {

                    }
                });
    }

    /**
     * 观众退出房间
     */
    public void leaveWatch() {
        // Set first so that viewer-side retries such as getChannelKey and checkLiveWatch stop at
        // their next check.
        isFinished = true;
        biz.updateWatch(selfName, roomNo).enqueue(new Callback<ResultStatus>() {
            @Override
            public void onResponse(Call<ResultStatus> call, Response<ResultStatus> response) {
                ResultStatus status = response.body();
                if (status != null && status.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                            new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object message) {
                                    leaveWatch();
                                }
                            });
                    return;
                }
                Mlog.log("观众离开房间成功");
            }

            @Override
            public void onFailure(Call<ResultStatus> call, Throwable t) {

            }
        });
    }

    /**
     * Starts three chains at once with no ordering between them: updateLive, which calls getLiver
     * on success, the watcher request, and the heartbeat thread.
     */
    public void joinRoomSuccess(String token) {
        updateLive(token);
        getWatchers();
        beat();
    }

    /**
     * Token-less variant: the room record and watcher list are requested directly, and no
     * heartbeat starts.
     */
    public void joinRoomSuccess() {
        getLiver();
        getWatchers();
    }

    /**
     * Looks up the room of username. On error it re-queries at once, with no pause and without the
     * pool, for as long as isFinished is false.
     */
    public void queryLive(final String username) {
        biz.queryLive(username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (!isFinished) {
                            queryLive(username);
                        }
                    }

                    @Override
                    public void onNext(CommonBean queryRoom) {
                        if (queryRoom != null && queryRoom.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            queryLive(username);
                                        }
                                    });
                            return;
                        }
                        if (!isFinished && queryRoom != null) {
                            // Status -1 leaves roomNo unchanged and stops here. Any other status
                            // replaces roomNo with the returned number before goWatch, so every
                            // later call on this presenter uses the new room.
                            if (queryRoom.getStatus() == -1) {

                            } else {
                                roomNo = queryRoom.getNo();
                                goWatch();

                            }
                        }
                    }
                });
    }

    /**
     * 观众进入房间
     */
    public void goWatch() {
        // Registers selfName as a viewer of roomNo. A channel key with uid "0" is requested
        // afterwards whether this request succeeds or fails.
        biz.goWatch(roomNo, selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (!isFinished) {
                            getChannelKey("0");
                        }

                    }

                    @Override
                    public void onNext(CommonBean fast) {
                        if (fast != null && fast.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            goWatch();
                                        }
                                    });
                            return;
                        }
                        if (!isFinished) {
                            if (fast != null) {
                                // A returned room number overrides roomNo before getChannelKey
                                // reads it.
                                roomNo = fast.getRoom_no();
                            }

                            getChannelKey("0");
                        }
                    }
                });
        // Subscribed right after goWatch's request is made, so getLiver runs alongside it with
        // roomNo as it stands now, before goWatch's reply may change it. Each repeat of goWatch,
        // token-refresh repeats included, starts another getLiver.
        getLiver();
    }

    public void getChannelKey(String uid) {
        // Requests the channel key for the given uid and the current roomNo; the key is not stored
        // by this class.
        biz.getChannelKey(uid, roomNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("获取频道密钥错误：" + e.getMessage());
                        if (!isFinished) {
                            run(new GetChannelKeyRunnable(uid));
                        }
                    }

                    @Override
                    public void onNext(ChannelBean channelBean) {
                        if (channelBean != null && channelBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            getChannelKey(uid);
                                        }
                                    });
                            return;
                        }

                        // Only a null bean is retried, after 3 s. Any other reply that is not
                        // minimumCode ends the chain here.
                        if (!isFinished && channelBean == null) {
                            Mlog.log("获取频道密钥失败，重新获取");
                            run(new GetChannelKeyRunnable(uid));
                        }
                    }
                });
    }

    /**
     * Keeps the uid so that the retry after 3 s asks for the same key.
     */
    public class GetChannelKeyRunnable implements Runnable {
        String uid;

        public GetChannelKeyRunnable(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            nap(3000L);

            getChannelKey(uid);
        }
    }

    /**
     * Fetches the room's talker uids through checkLive and posts CheckLiveSuccess with both
     * returned uids when isContains(uid) holds. A null bean is retried every 3 s.
     */
    public void checkLiveWatch(final long uid) {
        biz.checkLive(roomNo, selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveUidBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Mlog.log("检测主播状态错误：" + e.getMessage());
                        if (!isFinished) {
                            run(new CheckLiveWatchRunnable(uid));
                        }
                    }

                    @Override
                    public void onNext(LiveUidBean liveUidBean) {
                        if (liveUidBean != null && liveUidBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {
                                            checkLiveWatch(uid);
                                        }
                                    });
                            return;
                        }

                        // A reply that does not contain uid is only logged and is not retried.
                        if (!isFinished) {
                            if (liveUidBean != null) {
                                if (liveUidBean.isContains(uid)) {
                                    EventBus.getDefault().post(new EventType.CheckLiveSuccess(uid, liveUidBean.getLongUid1(),
                                            liveUidBean.getLongUid2()));
                                } else {
                                    Mlog.log("检测到不是主播，不操作");
                                }
                            } else {
                                run(new CheckLiveWatchRunnable(uid));
                            }
                        }
                    }
                });
    }

    /**
     * Stores the uid so that the delayed check repeats with the same value.
     */
    public class CheckLiveWatchRunnable implements Runnable {
        long uid;

        public CheckLiveWatchRunnable(long uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            nap(3000L);

            checkLiveWatch(uid);
        }
    }


    /**
     * Sends the same request as checkLiveWatch but posts CheckLiveSuccess for otherUid only when
     * isContains holds for both selfUid and otherUid. Every other non-null outcome is only logged.
     */
    public void checkLive(final long otherUid, final long selfUid) {
        biz.checkLive(roomNo, selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveUidBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("检测主播状态错误：" + e.getMessage());

                        if (!isFinished) {
                            run(new CheckLiveRunnable(otherUid, selfUid));
                        }
                    }

                    @Override
                    public void onNext(LiveUidBean liveUidBean) {
                        if (liveUidBean != null && liveUidBean.getStatus() == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                    new IRequestListener() {
                                        @Override
                                        public void onRequestSuccess(Object message) {

                                            checkLive(otherUid, selfUid);
                                        }
                                    });
                            return;
                        }

                        if (!isFinished) {
                            if (liveUidBean != null) {
                                if (liveUidBean.isContains(selfUid)) {
                                    if (liveUidBean.isContains(otherUid)) {
                                        EventBus.getDefault()
                                                .post(new EventType.CheckLiveSuccess(otherUid, liveUidBean.getLongUid1(),
                                                        liveUidBean.getLongUid2()));
                                    } else {
                                        Mlog.log("对方不是主播，不操作");
                                    }
                                } else {
                                    Mlog.log("检测到不是主播，退出房间");
                                }
                            } else {
                                run(new CheckLiveRunnable(otherUid, selfUid));
                            }
                        }
                    }
                });
    }

    /**
     * Carries both uids so that the retry after 3 s checks the same pair.
     */
    public class CheckLiveRunnable implements Runnable {
        long otherUid;
        long selfUid;

        public CheckLiveRunnable(long otherUid, long selfUid) {
            this.otherUid = otherUid;
            this.selfUid = selfUid;
        }

        @Override
        public void run() {
            nap(3000L);

            checkLive(otherUid, selfUid);
        }
    }

    /**
     * Starts its own thread that enqueues one heartbeat every 5 s until isFinished is set or a
     * later call to beat replaces it.
     * Requests do not wait for earlier responses, so slow replies can overlap.
     */
    public void beat() {
        // Pre-incremented so that this thread's generation is the newest, and any older thread
        // exits at its next check. For example, the first beat takes 1; a token refresh calls beat
        // again, taking 2, and thread 1 returns once its current 5 s nap ends.
        final int generation = ++beatGeneration;
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    // Checked once per cycle before sending. After isFinished is set or a newer
                    // beat starts, no new beat is sent, though one already in flight still
                    // completes.
                    if (isFinished || generation != beatGeneration) {
                        return;
                    }
                    biz.beatLive(roomNo, selfName).enqueue(new Callback<BeatBean>() {
                        @Override
                        public void onResponse(Call<BeatBean> call, Response<BeatBean> response) {
                            try {
                                // Parses the body's toString() as JSON, the same way updateLive
                                // does. A parse failure is printed and treated as an ordinary
                                // beat.
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                                    // A minimumCode reply refreshes the token and calls beat
                                    // again, which replaces this loop rather than adding a second
                                    // one. Several such replies in a row still leave only the
                                    // newest thread beating.
                                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(),
                                            new IRequestListener() {
                                                @Override
                                                public void onRequestSuccess(Object message) {
                                                    beat();
                                                }
                                            });
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Mlog.log("跳动中..........");
                            if (isFinished) {
                                return;
                            }
                        }

                        @Override
                        public void onFailure(Call<BeatBean> call, Throwable t) {
                            Mlog.log("心塞........");
                        }
                    });

                    // The 5 s gap is measured between sends, because responses are not awaited.
                    nap(5000L);

                }

            }
        }.start();
    }
}
