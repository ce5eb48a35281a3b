/*
 * Controls call matching: it updates the user's queue entry through CallEveryoneBiz and sends a
 * match command over LiveKit's socket. startRequestRoom stores the type and nextId, tells the view
 * the call ended, and sends a match request at once. requestNewRoom updates the queue first and
 * then sends the request, while cancelMatch clears isMatch and updates the queue. requestRoom
 * sends only while isMatch is true and finish has not been called. A minimumCode response fetches
 * a new session token and reruns the same step.
 */
package com.zenrafen.live.cam.presenter;

import com.zenrafen.live.cam.api.FileLoadApiService;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.ResultStatus;
import com.zenrafen.live.cam.model.biz.CallEveryoneBiz;
import com.zenrafen.live.cam.model.biz.impl.ICallEveryoneBiz;
import com.zenrafen.live.cam.module.everyone.view.CallEveryoneView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description Call presenter
 */
public class CallPresenter{

    public boolean isRequest = false;
    /**
     * True while a match is wanted; requestRoom sends nothing while it is false.
     */
    boolean isMatch = false;
    CallEveryoneBiz biz;
    /**
     * Set only by finish(); after that requestRoom sends no more match commands.
     */
    boolean isFinished = false;
    ExecutorService pool = Executors.newSingleThreadExecutor();
    CallEveryoneView view;
    String selfName,type;
    /**
     * Sent as nextId only when it is 0 or more.
     */
    int nextId;
    /**
     * The one user a call asks for (RoomActivity's GetRoomBean), or null for a random match.
     */
    public String callee;
    FileLoadApiService loadService;
    private BaseActivity activity;
    public CallPresenter(BaseActivity activity, CallEveryoneView view, String selfName){
        this.view = view;
        this.activity = activity;
        this.biz = new ICallEveryoneBiz();
        this.loadService = ServiceGenerator.createUnverifiedService(FileLoadApiService.class);
        this.selfName = selfName;
    }

    /**
     * Runs updateQueue first. Only after a response that is not minimumCode does it set isMatch
     * and send the match command.
     */
    private void requestNewRoom(){
        biz.updateQueue(selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultStatus resultStatus) {
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode){
                    // The token request is tagged with the view's class name, since this presenter
                    // keeps no Context.
                    TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            requestNewRoom();
                        }
                    });
                    return;
                }
                Mlog.log("重新请求room");
              isMatch = true;
                requestRoom();
            }
        });
    }

    private void requestRoom(){
        // Both flags are checked here, so a queue response that arrives late cannot start matching
        // after cancelMatch or finish.
        if (!isFinished && isMatch){
            if (activity != null){
                App.getLoginUser().getTokens();
            }
            Mlog.log("申请匹配" + LocalUserInfo.getSexStatus());
            JSONObject data = new JSONObject();
            try {
                // 派发匹配账户性别
                data.put("gender",LocalUserInfo.getSexStatus());
                // 是否跳过本次匹配nextId
                if (nextId > -1)data.put("nextId",nextId);//是否下一个nextId，
                if (callee != null) data.put("username", callee);
            } catch (JSONException e) {
                // A JSONException is rethrown as an unchecked RuntimeException rather than
                // skipping the command.
                throw new RuntimeException(e);
            }
            // The command goes out over the socket, and no reply is awaited here.
            LiveKit.sendSocketCommand(LiveKit.matchStartCmd, data);
            Mlog.log("开始匹配");
        }
    }

    private void sleep(long time){
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消匹配
     */
    public void cancelMatch(){
        // isMatch is cleared before the queue call, so a requestRoom that runs in the meantime
        // sends nothing.
        isMatch = false;
        biz.updateQueue(selfName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultStatus resultStatus) {
                if (resultStatus != null && resultStatus.getStatus() == App.minimumCode){
                    TokenUtil.getInstance().getSessionToken(view.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object result) {
                            // The rerun clears isMatch again and repeats the queue update.
                            cancelMatch();
                        }
                    });
                    return;
                }
                Mlog.log("已取消匹配");
            }
        });
    }

    public void finish(){
        // finish only blocks further match commands; queue requests and token refreshes already
        // under way still run.
        isFinished = true;
    }

    public boolean isMatch(){
        return isMatch;
    }

    public void setUsername(String name){
        // Later queue updates use the new name.
        selfName = name;
    }

    public void startRequestRoom(String type, int NextId){
        this.type = type;this.nextId = NextId;
        // The view is told the call ended before isMatch is set and the new match command is sent.
        view.notifyCallEnded();
        isMatch = true;
        requestRoom();
    }
}
