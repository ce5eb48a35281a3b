/*
 * Lists, saves, plays, deletes and edits the user's recorded stories through the video biz layer.
 * Each request runs on the io scheduler and its callbacks run on the main thread. A reply whose
 * status equals App.minimumCode makes the method fetch a session token and then call itself again
 * with the same arguments. Results reach a RefreshView through showItems: the story list on a
 * successful listing, an empty list on a successful save, and null for failures, errors and a type
 * 2 delete. removeVideo and getSendEdit register their subscriptions with RxApiManager under the
 * context's class simple name, while listVideo, playVideo and saveVideo do not.
 */
package com.zenrafen.live.cam.presenter;

import android.content.Context;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.StoryResultBean;
import com.zenrafen.live.cam.model.biz.VideoBiz;
import com.zenrafen.live.cam.model.biz.impl.IVideoBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.module.settings.view.RefreshView;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.TokenUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordVideoPresenter {

    private String selfName;
    private VideoBiz biz;
    private RefreshView view;
    /**
     * This class keeps its own finish flag because it does not extend CommonPresenter. listVideo
     * and saveVideo update the view only while the flag is false.
     */
    private boolean isFinish = false;
    Context context;

    public RecordVideoPresenter(Context context, RefreshView view, String selfName) {
        this.biz = new IVideoBiz();
        this.view = view;
        this.context = context;
        this.selfName = selfName;
    }

    /**
     * Leaves view null, so this form suits only playVideo, getSendEdit and removeVideo with a type
     * other than 2, since those never call showItems.
     */
    public RecordVideoPresenter(Context context, String selfName) {
        this.biz = new IVideoBiz();
        this.selfName = selfName;
        this.context = context;
    }

    public void listVideo() {
        biz.listStories(selfName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StoryResultBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An error is reported the same way as a non-1 status, by passing null, so the
                // view receives one signal for both.
                view.showItems(null);
            }

            @Override
            public void onNext(StoryResultBean storyResultBean) {

                // The return skips the logging and view update for this reply. The list reaches
                // the view only from the repeated call.
                if(storyResultBean!=null&& storyResultBean.getStatus()==App.minimumCode)
                {
                    //需要传session

                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            listVideo();
                        }
                    });

                    return;
                }

                Mlog.log("StoryResultBean:"+storyResultBean.toString());
                if (!isFinish) {
                    // Only status 1 counts as success. For example, a status of 0 ends with
                    // showItems(null).
                    if (1 == storyResultBean.getStatus()) {
                        view.showItems(storyResultBean.getList());
                    } else {
                        view.showItems(null);
                    }
                }
            }
        });
    }


    public void playVideo(final String uuid){
        biz.playStory(selfName,uuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed. The caller gets no callback either way.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {

                        // Only the session case is handled here. There is no return and no branch
                        // for other statuses, so any other reply has no visible effect.
                        if(commonBean!=null&& commonBean.getStatus()==App.minimumCode)
                        {
                            //需要传session
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    playVideo(uuid);
                                }
                            });

                        }
                    }
                });
    }

    /**
     * 删除视频
     *
     * @param uuid 视频id
     */
    public void removeVideo(final String uuid, final int type) {
        // type is not sent to the server. It only decides, in onNext, whether the view is told
        // about the delete.
        Subscription subscription = biz.deleteVideo(selfName, uuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                        Mlog.log("removeVideo-------onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("removeVideo-------onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {

                        if(commonBean!=null&& commonBean.getStatus()==App.minimumCode)
                        {
                            //需要传session
                            TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object object) {
                                    removeVideo(uuid, type);
                                }
                            });

                            return;
                        }

                        Mlog.log("removeVideo-------onNext");
                        // A type of 2 sends showItems(null) after the delete. Any other value, for
                        // example 1, leaves the view untouched.
                        if (type == 2) {
                            view.showItems(null);
                        }
                    }
                });

        // Registered under the same class simple name string that is passed to TokenUtil. The
        // session-retry call registers its own new subscription the same way.
        RxApiManager.getInstance().addSubscription(context.getClass().getSimpleName(), subscription);

    }

    /**
     * 保存视频
     */
    public void saveVideo(final String uuid, final String story, final int videoTime) {
        biz.saveStory(selfName, uuid, story, videoTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed save is reported as null, the same signal listVideo uses for failure.
                view.showItems(null);
            }

            @Override
            public void onNext(CommonBean commonBean) {

                if(commonBean!=null&& commonBean.getStatus()==App.minimumCode)
                {
                    // After the token arrives, the whole save is repeated with the original uuid,
                    // story text and videoTime.
                    TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object object) {
                            saveVideo(uuid, story, videoTime);
                        }
                    });

                    return;
                }

                if (!isFinish) {
                    if (1 == commonBean.getStatus()) {
                        // An empty list, not null, marks a successful save, so the view can tell
                        // it from the null sent on errors and non-1 statuses.
                        view.showItems(new ArrayList<>());
                    } else {
                        view.showItems(null);
                    }
                }
            }
        });
    }

    /**
     * 更新视频编辑资料
     */
    public void getSendEdit(final String uuid, final String price, final String content, final String username, final int hidden) {
        // The reply arrives as a raw ResponseBody rather than a bean, so onNext reads and parses
        // the JSON itself.
        Subscription subscription = biz.editStory(uuid, price, content, username, hidden)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Mlog.log("removeVideo-------onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Mlog.log("removeVideo-------onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // string() reads the whole body at once. IO and JSON parse failures
                            // land in the catch below and are only printed.
                            String out_put = responseBody.string();

                            JSONObject json = new JSONObject(out_put);
                            // A body without a status key skips the session check and is only
                            // logged.
                            if(json.has("status")&& json.getInt("status")==App.minimumCode)
                            {
                                //需要传session
                                TokenUtil.getInstance().getSessionToken(context.getClass().getSimpleName(), new IRequestListener() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        getSendEdit(uuid, price, content, username, hidden);
                                    }
                                });

                                return;
                            }

                            Mlog.log("removeVideo-------onNext" + out_put);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
        // Registered with RxApiManager under the context's class simple name, in the same way as
        // removeVideo.
        RxApiManager.getInstance().addSubscription(context.getClass().getSimpleName(), subscription);
    }


}
