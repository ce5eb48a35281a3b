/*
 * Runs one matched one-on-one video call inside RoomActivity and hands control back to the
 * activity for the next match when the call ends. initData reads the match SocketBean, starts the
 * local camera preview, requests a channel token (answered in onChannelKey, which joins the RTC
 * channel as audience) and joins the Rong chat room; when the peer's user type is 2 it downloads a
 * recording and plays it in the FullVideoView instead. The first remote join, or the prepared
 * recording, starts a repeating 60-second CountDownTimer that counts call time, sends a heartbeat
 * each tick and checks the balance at the end of each cycle. Chat lines, gifts and diamond updates
 * arrive through handleMessage and the EventBus subscribers and update shared state such as
 * giftList, selfDiamonds and peerDiamonds. The close paths here (buttons, peer leaving, playback
 * end, server events, timer checks) go through showErrorCode, which acts once, tears down RTC and
 * timers, and 500 ms later asks the activity to rematch.
 */
package com.zenrafen.live.cam.module.everyone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.adapter.LiveChatAdapter;
import com.zenrafen.live.cam.agora.rtcwithfu.RtcEngineEventHandler;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.RtcBaseFragment;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.CustomDialog.Builder.CustomDialogInterface.OnClickListener;
import com.zenrafen.live.cam.common.dialog.NewGiftDialog;
import com.zenrafen.live.cam.common.dialog.TextDialog;
import com.zenrafen.live.cam.model.bean.ChangeFemaleToken;
import com.zenrafen.live.cam.model.bean.ChangeTokenBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventLiveFollowBean;
import com.zenrafen.live.cam.model.bean.EventShowAlert;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.NewGiftBean;
import com.zenrafen.live.cam.model.bean.RongJsonBean;
import com.zenrafen.live.cam.model.bean.SendGiftBean;
import com.zenrafen.live.cam.model.bean.ShareScreenBean;
import com.zenrafen.live.cam.model.bean.SocketBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.RoomBiz;
import com.zenrafen.live.cam.model.biz.impl.IRoomBiz;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.everyone.view.ChatRoomView;
import com.zenrafen.live.cam.module.everyone.view.RoomView;
import com.zenrafen.live.cam.module.message.bean.SvgaList;
import com.zenrafen.live.cam.presenter.ChatRoomPresenter;
import com.zenrafen.live.cam.presenter.RoomPresenter;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.FullVideoView;
import com.zenrafen.live.cam.ui.GiftView.RewardLayout;
import com.zenrafen.live.cam.ui.GiftView.ShowGiftBean;
import com.zenrafen.live.cam.ui.rongmsg.RyChatListView;
import com.zenrafen.live.cam.ui.switchbutton.FSwitchButton;
import com.zenrafen.live.cam.ui.switchbutton.SwitchButton;
import com.zenrafen.live.cam.utils.DateUtils;
import com.zenrafen.live.cam.utils.GlassBlurView;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.RongJsonUtil;
import com.zenrafen.live.cam.utils.ShowDialogUtil;
import com.zenrafen.live.cam.utils.SvgaUtils;
import com.zenrafen.live.cam.utils.Utils;
import com.yy.yyeva.view.EvaAnimViewV3;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.grantland.widget.AutofitTextView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Implements the RTC event callbacks, the presenter views and Handler.Callback, so the same
 * instance receives engine events, presenter results and the chat messages that LiveKit delivers
 * to the handler built in initData.
 */
public class OneOnOneFragment extends RtcBaseFragment implements
        RtcEngineEventHandler, RoomView, Handler.Callback, ChatRoomView {
    /**
     * Container for the peer's video; onUserJoined adds the remote SurfaceView to it.
     */
    @BindView(R.id.big_surface_view)
    FrameLayout bigSurfaceView;
    /**
     * Local camera preview target, passed to startLocalPreview in initData.
     */
    @BindView(R.id.small_surface_view)
    TextureView smallSurfaceView;
    @BindView(R.id.ll_count)
    LinearLayout ll_count;
    @BindView(R.id.ll_min)
    LinearLayout ll_min;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.temp1)
    FrameLayout temp1;
    /**
     * remoteSurfaceView is created on the UI thread when the first remote user joins, and is bound
     * to that uid through setupRemoteVideo.
     */
    public SurfaceView remoteSurfaceView, tempSurfaceView;
    @BindView(R.id.rcListView)
    RyChatListView rcListView;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.rl_blurry)
    RelativeLayout rl_blurry;
    @BindView(R.id.rl_blurry_cover)
    RelativeLayout rl_blurry_cover;
    @BindView(R.id.tv_blurry_tips)
    TextView tv_blurry_tips;
    @BindView(R.id.cover_switch)
    FSwitchButton cover_switch;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    /**
     * Plays the downloaded recording when the peer's user type is 2; playVideo sizes it and
     * watches its position.
     */
    @BindView(R.id.video)
    FullVideoView video;
    @BindView(R.id.tv_free)
    TextView tv_free;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    /**
     * Both animation views are handed to SvgaUtils in initData, and gift animations are queued on
     * it instead of being drawn here.
     */
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.video_gift)
    EvaAnimViewV3 video_gift;
    @BindView(R.id.infoContainer)
    LinearLayout infoContainer;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvID)
    TextView tvID;
    @BindView(R.id.tv_tip_dec)
    TextView tv_tip_dec;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    /**
     * Gift banners are added here by showRewardGift; it is null-checked there because chat
     * messages can arrive before or after the views exist.
     */
    @BindView(R.id.rewardLayout)
    RewardLayout rewardLayout;
    @BindView(R.id.glassBlur)
    GlassBlurView glassBlur;
    @BindView(R.id.cl_surfaceCover)
    ConstraintLayout cl_surfaceCover;
    @BindView(R.id.surfaceCover)
    ImageView surfaceCover;
    @BindView(R.id.surface_Cover)
    ImageView surface_Cover;
    @BindView(R.id.smallSurfaceCover)
    ImageView smallSurfaceCover;
    @BindView(R.id.linearAddDiamond)
    LinearLayout linearAddDiamond;
    /**
     * Shows earnedDiamonds, the running total added by handler messages 5 and 6.
     */
    @BindView(R.id.tvAddDiamond)
    AutofitTextView tvAddDiamond;
    /**
     * Which of tvDiamonds1 and tvDiamonds2 holds the own count depends on diamondViewIndex: with
     * 0, tvDiamonds1 is self and tvDiamonds2 is the peer; any other value swaps them.
     */
    @BindView(R.id.tvDiamonds1)
    TextView tvDiamonds1;
    @BindView(R.id.tvDiamonds2)
    TextView tvDiamonds2;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivChange)
    ImageView ivChange;
    public DisplayMetrics displayMetrics;
    public AudioManager audioManager;
    public String appUuid;
    public String peerUuid;
    public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * socketBean describes the match and is read from the "roomInfo" argument when not already
     * set; selfSocketBean is built from the login user in initData.
     */
    public SocketBean socketBean, selfSocketBean;
    public String roomId, peerNickname, peerUserId;
    /**
     * Created in initData with this fragment as callback; it receives chat messages once initChat
     * registers it with LiveKit, and also carries the delayed video-check, charge and close
     * runnables, which is why onDestroy and the close path clear it.
     */
    public Handler handler;
    /**
     * Each is unsubscribed by releaseSubscriptions only when set and still subscribed, and
     * monitorThread is interrupted there when set.
     */
    public Subscription eventSubscription, tickSubscription, checkSubscription;
    public Thread monitorThread;
    public String heartText;
    public String gemText;
    /**
     * isResumed is also the loop condition of the playback monitor thread, so onPause stops that
     * thread. videoStarted becomes true on the first remote join or when the recording is
     * prepared, and gates onPause, onResume and videoCheckRunnable.
     */
    public boolean isResumed = true, videoStarted = false;
    public LiveChatAdapter chatAdapter;
    public TextDialog textDialog;
    public Unregistrar keyboardUnregistrar;
    /**
     * These code points are turned into the strings gemText and heartText in initChat; gemText is
     * placed in outgoing gift messages.
     */
    public int gemCodePoint = 128142;
    public int heartCodePoint = 10084;

    //加入频道后的本地uid，0表示尚未加入
    public int joinState = 0;
    /**
     * Set once from the first onUserJoined; onUserOffline ignores every other uid.
     */
    public int remoteUid = 0;
    public int gender;
    /**
     * Picks the 90-second rather than 30-second video check delay and decides whether
     * showErrorCode posts the cancel-call alert.
     */
    public boolean isPaidCall = false;
    /**
     * One-shot guard: later onUserJoined calls, such as after a reconnect, do not rebuild the
     * remote view or restart the timers.
     */
    public boolean firstVideoReceived = false;
    /**
     * Makes onJoinChannelSuccess act only on its first call; onDestroy resets it.
     */
    public boolean channelJoined = false;
    /**
     * Created with the fragment; onUserOffline, onUserJoined and onDestroy cancel it.
     */
    public Timer timer = new Timer();

    public int userStatus;
    public int diamondViewIndex = 0;
    public String cancelCallText;
    /**
     * When set, showErrorCode removes it from the static mainHandler so it cannot run after the
     * call closes.
     */
    public Runnable pendingRunnable;
    public String myUuid;
    public RoomBiz roomBiz;
    public RoomActivity roomActivity;
    public RoomPresenter roomPresenter;
    public ChatRoomPresenter chatRoomPresenter;
    public NewGiftDialog giftDialog;
    /**
     * Set by the RoomStart event and cleared by NoCash; at the end of each countdown cycle a
     * pay-agree command is sent only while this is true and the peer's user type is not 2.
     */
    public boolean roomStarted = false;
    /**
     * Incremented on every countdown tick and shown as call time; it keeps counting across
     * restarted cycles and is reset only in onDestroy.
     */
    public int elapsedSeconds = 0;
    public int tokens;
    public int selfDiamonds;
    public int peerDiamonds;
    /**
     * 0 while the recording may keep playing; the monitor thread sets 1 once the play limit is
     * reached, which ends its loop and keeps the close from repeating.
     */
    public int playbackState = 0;
    public int lastPlaybackPosition = 0;
    /**
     * Cleared when the fragment is opened with isToMatch 1 and again when the call closes.
     */
    public boolean shouldRematch = true;
    /**
     * Timestamp of the last accepted camera switch in switchCamera, used for its 1.5-second
     * debounce.
     */
    public long lastSwitchTime = 0;
    /**
     * Field initializers run during construction, so getLoginUser must already work when
     * newInstance calls the constructor; a non-numeric cost-time string throws
     * NumberFormatException there.
     */
    public int costTime = Integer.parseInt(getLoginUser().getDiscover_call_cost_time());
    public int earnedDiamonds = 0;
    /**
     * Charge amount divided by countdown length; for example an amount of 120 over a countdown of
     * 60 gives 2.0.
     */
    public double chargePerSecond = (double) getLoginUser().getDiscover_call_charge_amount_2_v2() / getLoginUser().getDiscover_call_countdown_v2();
    /**
     * The reciprocal of chargePerSecond, used to turn costTime into diamonds in handler message 5;
     * with the example above it is 60 / 120 = 0.5.
     */
    public float tokensPerSecond = (float) getLoginUser().getDiscover_call_countdown_v2() / getLoginUser().getDiscover_call_charge_amount_2_v2();
    /**
     * Truncated, not rounded: 1.99 per second gives 119.4, stored as 119.
     */
    public int chargePerMinute = (int) (chargePerSecond * 60);
    /**
     * closing is set once by showErrorCode and makes later calls return at once; destroyed is set
     * in onDestroy and stops late remote joins and chat-room retries.
     */
    public boolean closing = false, destroyed = false;
    public SvgaUtils svgaUtils;

    /**
     * Both report buttons send an abuse report, code "1" or "4", unless the peer's user type is 2,
     * in which case the call is closed instead.
     */
    public View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_abuse_btn1:
                    if (socketBean.getSocketDataBean().getUserType() != 2) {
                        roomPresenter.reportAbuse("1");
                        break;
                    }
                    showErrorCode(1000);
                    break;
                case R.id.dialog_abuse_btn2:
                    if (socketBean.getSocketDataBean().getUserType() != 2) {
                        roomPresenter.reportAbuse("4");
                        break;
                    }
                    showErrorCode(1000);
                    break;
                default:
                    break;
            }
            // Any click except the cancel button, including both report buttons, also blocks the
            // peer.
            if (view.getId() != R.id.cancel) {
                roomPresenter.block(App.getUserInfo().getUuid2(), "", peerUserId);
            }
            ShowDialogUtil.dismissAbuseDialog();
        }
    };

    /**
     * Handles the tool menu from more(): block asks for confirmation first, report opens the abuse
     * dialog, and the flip item switches the camera.
     */
    public View.OnClickListener moreMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_block) {
                String message = String.format(getResources().getString(R.string.dialog_msg_block), peerNickname);
                AlertDialogUtil.showCancelOkDialog(getContext(), message,
                        new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                            }
                        }, new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                // Blocking closes the call with code 1000, which leads to a
                                // rematch.
                                roomPresenter.block(App.getUserInfo().getUuid2(), "", peerUserId);
                                showErrorCode(1000);
                                dialog.dismiss();
                            }
                        });
            } else if (id == R.id.ll_report) {
                ShowDialogUtil.showAbuseDialog(getContext(), reportListener);
            } else if (id == R.id.ll_trun) {
                // The early return also skips the dialog dismiss at the end, so the tool dialog
                // stays open when the engine is gone or the call is closing.
                if (rtcEngine2 == null || closing) {
                    return;
                }
                rtcEngine2.switchCamera();
            }
            ShowDialogUtil.dismissLiveToolDialog();
        }
    };

    /**
     * Posted by scheduleChargeTimer after the login user's charge time; it checks the activity is
     * still alive before touching the login user.
     */
    public Runnable chargeRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !roomActivity.isFinishing()) {
                getLoginUserBean(OneOnOneFragment.this).getUuid2();
            }
        }
    };

    /**
     * Posted by scheduleVideoCheck 30 or 90 seconds ahead; it acts only if the activity is alive
     * and no video has started by then.
     */
    public Runnable videoCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !roomActivity.isFinishing() && !videoStarted) {
                Mlog.log("video没有开始，开始match下一个");
                roomActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    /**
     * Flattened from every box of the show_gift response in initGifts; showRewardGift and
     * handleMessage look gifts up here by ID, and until the response arrives the list is empty.
     */
    public List<GiftStruct> giftList = new ArrayList<>();
    public List giftCacheList = new ArrayList<>();
    /**
     * Nicknames already announced by showFollow, so each follow is sent to the room once per
     * fragment.
     */
    public List<String> followedNicknames = new ArrayList<>();

    public Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !roomActivity.isFinishing()) {
                if (isRemoving()) {
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
                animation.setFillAfter(true);
                animation.setDuration(1000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        }
    };

    public boolean giftShowing = false;
    /**
     * Chat messages whose send failed (handler message -1); they are resent and the list cleared
     * after a Rong reconnect event or a successful chat-room join.
     */
    public List<MessageContent> pendingMessages = new ArrayList<>();

    /**
     * Queues a gift animation entry on svgaUtils; any exception while building or queuing it is
     * printed and swallowed.
     */
    private synchronized void showGiftSvga(String giftId, String giftType) {
        try {
            SvgaList svgaList;
            svgaList = new SvgaList("3", giftId, giftType);
            svgaUtils.enqueue(svgaList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A preloaded code is queued as given; otherwise ".svga" is appended when missing, so "rose"
     * becomes "rose.svga" and "rose.svga" is unchanged. Exceptions are printed and swallowed.
     */
    public final synchronized void playSvga(String giftCode, boolean preloaded) {
        try {
            if (preloaded) {
                SvgaList svgaList = new SvgaList("2", giftCode, "svga");
                svgaUtils.enqueue(svgaList);
            } else {
                String preloadCode = giftCode;
                if (!giftCode.contains(".svga")) {
                    preloadCode += ".svga";
                }
                SvgaList svgaList = new SvgaList("1", preloadCode, "svga");
                svgaUtils.enqueue(svgaList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onGiftShown() {
    }


    /**
     * The three argument keys are read back by initData; socketBean can still be set directly
     * before initData, which then ignores "roomInfo".
     */
    public static OneOnOneFragment newInstance(SocketBean socketBean, int gender, int isToMatch) {
        OneOnOneFragment roomFragment = new OneOnOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomInfo", socketBean);
        bundle.putSerializable("gender", gender);
        bundle.putSerializable("isToMatch", isToMatch);
        // 传递参数
        roomFragment.setArguments(bundle);
        return roomFragment;
    }

    /**
     * Needs a non-empty uuid, name and amount and an existing rewardLayout, and shows a banner
     * only when giftId is non-empty and giftList has entries. The gift is matched by ID to take
     * its stay time, small source and icon; a gift with no icon uses its drawable instead. With no
     * match the banner still appears with time 3 and an empty icon.
     */
    public final synchronized void showRewardGift(String uuid, String name, String amount, String avatar, String giftId) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(amount) && rewardLayout != null) {
            if (!TextUtils.isEmpty(giftId)) {
                List<GiftStruct> list = giftList;
                if (list != null && list.size() > 0) {
                    boolean useDrawable = false;
                    int time = 3;
                    String sourceLittle = "";
                    String icon = "";
                    int drawable = 0;
                    for (int i = 0; i < giftList.size(); i++) {
                        GiftStruct gift = giftList.get(i);
                        if (TextUtils.equals(gift.getId(), giftId)) {
                            time = gift.getTime();
                            sourceLittle = gift.getSource_little();
                            if (!TextUtils.isEmpty(gift.getIcon())) {
                                icon = gift.getIcon();
                            } else {
                                drawable = gift.getDrawable();
                                useDrawable = true;
                            }
                            break;
                        }
                    }
                    // The amount must be an integer string: "5" gives 5, while "1.5" or "" throws
                    // NumberFormatException.
                    int count = Integer.parseInt(amount);
                    ShowGiftBean showGiftBean;
                    if (useDrawable) {
                        showGiftBean = new ShowGiftBean(uuid, giftId, name, "diamond", avatar, drawable,
                                GiftStruct.getLiveStayTime(time), count, 0, 0, "", "", 0);
                    } else {
                        showGiftBean = new ShowGiftBean(uuid, giftId, name, "diamond", avatar, icon,
                                GiftStruct.getLiveStayTime(time), count, 0, 0, "", "");
                    }
                    showGiftBean.setSourceLittle(sourceLittle);
                    rewardLayout.addGift(showGiftBean);
                    return;
                }
            }
            Integer.parseInt(amount);
        }
    }

    public void showNotice(String title, String content) {
    }

    // a screenshot of this call finished uploading to url: report it (uploadScreenshot, not blocked)
    public void onRoomAction(String url, String type) {
        roomPresenter.uploadScreenshot(url, getLoginUser().getUuid2(), peerUuid, roomId, "0", type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_on_one;
    }

    /**
     * Static, so it is shared by every instance; showErrorCode removes pendingRunnable from it.
     */
    public static Handler mainHandler = new Handler();
    public long tempNow = 0;

    /**
     * Closes with code 1002, so the activity is told not to rematch; any exception is swallowed.
     * The event already arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCloseRoom(EventType.CloseRoom closeRoom) {
        Mlog.log("OneOnOne----------------closeRoom");
        try {

            roomActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showErrorCode(1002);
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Must run before anything else: it builds the presenters, the handler, the RTC engine and the
     * chat. Order matters: the engine is created and remote audio muted before the token request,
     * whose answer joins the channel, and the chat starts last once roomId is known.
     */
    @Override
    public void initData() {
        roomActivity = (RoomActivity) getActivity();
        EventBus.getDefault().register(this);
        svgaUtils = new SvgaUtils(roomActivity, svgaImageView, video_gift);
        // Returns early when no SocketBean is found, leaving the presenters, handler and engine
        // unset.
        if (socketBean == null)
            socketBean = (SocketBean) getArguments().getSerializable("roomInfo");
        if (socketBean == null) return;
        // A show-cost flag of 1 makes the per-minute cost row visible.
        if (socketBean.getSocketDataBean().getShowCost() == 1) {
            ll_min.setVisibility(View.VISIBLE);
        } else {
            ll_min.setVisibility(View.GONE);
        }
        selfSocketBean = new SocketBean();
        SocketBean.SocketDataBean sDataBean = new SocketBean.SocketDataBean();
        sDataBean.setNickname(getLoginUser().getNickname());
        sDataBean.setAvatar(getLoginUser().getImageUrl());
        selfSocketBean.setSocketDataBean(sDataBean);
        selfSocketBean.setUuid2(getLoginUser().getUuid2());
        myUuid = getLoginUser().getUuid2();
        roomBiz = new IRoomBiz();
        roomPresenter = new RoomPresenter(getContext(), this, socketBean, getLoginUser().getUuid2());
        // With user type 2 the peer's recording is downloaded and played as the video, and a
        // second URL is downloaded as well; that second result is not used here.
        if (socketBean.getSocketDataBean().getUserType() == 2) {
            roomPresenter.downLoadVideo(socketBean.getSocketDataBean().getRecording(), new IRequestListener() {
                @Override
                public void onRequestSuccess(Object result1) {
                    // A non-empty result is used as a key into LocalUserInfo's video map to get
                    // the local file path to play; otherwise the call closes with 1000.
                    if (result1 != "") {
                        playVideo((String) LocalUserInfo.getVideoMap().get(result1));
                    } else {
                        showErrorCode(1000);
                    }
                }
            });
            roomPresenter.downLoadVideo(socketBean.getSocketDataBean().getNextUrl(), new IRequestListener() {
                @Override
                public void onRequestSuccess(Object result1) {

                }
            });

        }
        handler = new Handler(this);
        gender = getArguments().getInt("gender");
        toMatch = getArguments().getInt("isToMatch");
        Mlog.log("ISTOMATCH------" + toMatch);
        // isToMatch 1 turns off rematching for this call.
        if (toMatch == 1) {
            shouldRematch = false;
        }
        //隐藏悬浮窗
        if (!App.fromPPCall) {
            EventBus.getDefault().post(new EventType.ShowOrHidePPCall(false));
        }
        cancelCallText = getResources().getString(R.string.cancelcall);
        audioManager = (AudioManager) roomActivity.getSystemService(Context.AUDIO_SERVICE);
        // The blur overlay shows when the stored blur flag for this user is 0 and the user level
        // is not 1. Turning the switch stores flag 1 for myUuid, so later calls skip the overlay;
        // the OK button only hides the cover for this call.
        if (socketBean.getSocketDataBean().getUserType() == 2) {
            userStatus = LocalUserInfo.getBlurry(myUuid);
            if (userStatus == 0 && getLoginUser().getULevel() != 1) {
                rl_blurry.setVisibility(View.VISIBLE);
                rl_blurry_cover.setVisibility(View.VISIBLE);
                tv_blurry_tips.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.VISIBLE);
                tv_blurry_tips.setText(String.format(getResources().getString(R.string.blurry_effect_tips), socketBean.getSocketDataBean().getNickname()));
                cover_switch.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
                    @Override
                    public void onCheckedChanged(boolean isChecked, SwitchButton button) {
                        LocalUserInfo.setBlurry(myUuid, 1);
                        rl_blurry_cover.setVisibility(View.GONE);

                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_blurry_cover.setVisibility(View.GONE);
                    }
                });
            } else {
                rl_blurry_cover.setVisibility(View.GONE);
                rl_blurry.setVisibility(View.GONE);
            }
        } else {
            userStatus = LocalUserInfo.getBlurry(myUuid);
            if (userStatus == 0 && getLoginUser().getULevel() != 1) {
                rl_blurry.setVisibility(View.VISIBLE);
                rl_blurry_cover.setVisibility(View.VISIBLE);
                tv_blurry_tips.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.VISIBLE);

                tv_blurry_tips.setText(String.format(getResources().getString(R.string.blurry_effect_tips), socketBean.getSocketDataBean().getNickname()));
                cover_switch.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
                    @Override
                    public void onCheckedChanged(boolean isChecked, SwitchButton button) {
                        // Unlike the user-type-2 branch above, this switch also hides the blur
                        // layer itself.
                        LocalUserInfo.setBlurry(myUuid, 1);
                        rl_blurry_cover.setVisibility(View.GONE);
                        rl_blurry.setVisibility(View.GONE);
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_blurry_cover.setVisibility(View.GONE);
                    }
                });
            } else {
                rl_blurry_cover.setVisibility(View.GONE);
                rl_blurry.setVisibility(View.GONE);
            }
        }
        rtcEngine2 = getOrCreateRtcEngine();
        rtcEngine2.setChannelProfile(1);
        // Remote audio stays muted until onUserJoined unmutes it, so nothing is heard before the
        // peer's video is set up.
        rtcEngine2.muteAllRemoteAudioStreams(true);
        initFaceUnity();

        startLocalPreview(smallSurfaceView);
        // Drawn above other surfaces through the two z-order calls.
        tempSurfaceView = new SurfaceView(roomActivity);
        tempSurfaceView.setZOrderOnTop(true);
        tempSurfaceView.setZOrderMediaOverlay(true);

        // The token comes back through onChannelKey, which joins the channel.
        roomPresenter.getChannelKey("0");
        // Needs socketBean, which the early return above guarantees.
        refreshOpponentView();
        appUuid = App.getUserInfo().getUuid2();
        handler = new Handler(this);

        Mlog.log("融云初始化=" + App.rongInitialized);
        //如果融云未初始化
        if (!App.rongInitialized) {
            LiveKit.initRongIM(getActivity(), roomActivity.getResources().getString(R.string.app_rong_id), App.getUserInfo().getRongcloud_switch());

        }
        // When the room is still null, chat setup waits for the JoinChatRoom event, which reads
        // the room again and calls initChat.
        roomId = socketBean.getSocketDataBean().getRoom();
        if (roomId != null)
            initChat();
    }

    public RtcEngine rtcEngine2;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public boolean checkLoggedIn() {
        return true;
    }

    public int toMatch;

    // 融云重连后重发未发送成功的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ResendMsg(EventType.RongConnected rongConnected) {
        // Messages are reposted in the order they failed, and the list is cleared after all are
        // handed to LiveKit.
        for (int i = 0; i < pendingMessages.size(); i++) {
            LiveKit.postChatRoomMessage(pendingMessages.get(i));

        }
        pendingMessages.clear();
    }


    @Override
    public void showGiftSent(SendGiftBean sendGiftBean) {
    }


    /**
     * Called after a gift is paid: the chat message goes to the room, the server token balance is
     * broadcast, and posting the SendGiftBean also reaches onGiftSentAddPeerDiamonds in this
     * fragment, which raises the peer's diamond count.
     */
    @Override
    public void showGiftMessage(SendGiftBean sendGiftBean, TextMessage textMessage, String giftSmall) {
        //发送融云消息
        LiveKit.sendRoomTextMessage(textMessage);
        //刷新总的资金数
        tokens = sendGiftBean.getTokens();
        EventBus.getDefault().post(new ChangeTokenBean(tokens));
        //发送礼物事件
        EventBus.getDefault().post(sendGiftBean);
    }

    /**
     * Each message content is dispatched to the registered chat handlers with code 0; a null list
     * is ignored.
     */
    @Override
    public void showMessages(List<TextMessage> messages) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                //刷新Adapter数据
                LiveKit.notifyChatRoomHandlers(0, messages.get(i).getContent());
            }
        }
    }

    /**
     * Tells the server the match stopped, then closes with code 1000 so the activity rematches.
     */
    @OnClick(R.id.iv_close)
    public void back() {
        Mlog.log("对方已离开房间");
        JSONObject object = new JSONObject();
        LiveKit.sendSocketCommand(LiveKit.matchStopCmd, object);
        showErrorCode(1000);
    }

    /**
     * Logs the first speaker only; an empty array is skipped.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        if (speakers.length > 0)
            Mlog.log("party--onAudioVolumeIndication---uid--" + speakers[0].uid + "---volume---" + speakers[0].volume);
    }

    /**
     * After a top-up the paywall overlay and its tips are hidden, but only when the overlay was
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashChange(EventType.CashChange cashChange) {
        //充值后隐藏弹窗
        if (cl_surfaceCover.getVisibility() == View.VISIBLE) {
            cl_surfaceCover.setVisibility(View.GONE);
            rl_blurry_cover.setVisibility(View.GONE);
            tv_blurry_tips.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
            tv_free.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAudioEffectFinished(int i) {

    }

    /**
     * Only the current peer's uid counts. Reason 1 is treated as a temporary drop: a video check
     * is scheduled and the call stays open. Any other reason stops the match, cancels both timers
     * and closes with 1000 on the UI thread, since this callback comes from the engine's thread.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        if (remoteUid == uid) {
            videoStarted = false;
            if (reason != 1) {
                Mlog.log("对方已离开房间");
                JSONObject object = new JSONObject();
                LiveKit.sendSocketCommand(LiveKit.matchStopCmd, object);

                if (timer != null) {
                    timer.cancel();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                roomActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorCode(1000);
                    }
                });
            } else {
                Mlog.log("对方刚掉线，等待重连");
                scheduleVideoCheck();
            }
        }
    }


    /**
     * Only the first join acts, and never after onDestroy. On the UI thread it records the uid,
     * attaches a new SurfaceView, unmutes remote audio and binds the view to the uid, then starts
     * a fresh 60-second countdown, logs event "4" when the app session exists, and schedules the
     * charge runnable.
     */
    @Override
    public void onUserJoined(final int uid, final int reason) {

        Mlog.log("已接受到视频，开始更新时间");
        if (destroyed) return;
        if (!(firstVideoReceived)) {
            firstVideoReceived = true;

            roomActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    setRemoteUid(OneOnOneFragment.this, uid);
                    videoStarted = true;

                    // Without the activity there is no surface, so the add below is skipped and
                    // the call closes.
                    if (roomActivity != null) {
                        remoteSurfaceView = new SurfaceView(roomActivity);
                    } else {
                        showErrorCode(1000);
                    }
                    if (bigSurfaceView != null && remoteSurfaceView != null) {
                        bigSurfaceView.addView(remoteSurfaceView);
                    }
                    if (rtcEngine2 != null) {
                        rtcEngine2.muteAllRemoteAudioStreams(false);
                        rtcEngine2.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, Constants.RENDER_MODE_HIDDEN, uid));
                    } else {
                        showErrorCode(1000);
                    }
                    if (getTimer(OneOnOneFragment.this) != null) {
                        getTimer(OneOnOneFragment.this).cancel();
                    }

                    // The timer is created new for this call; cancel then start makes the cycle
                    // begin at a full 60 seconds.
                    createCountDownTimer();
                    getCountDownTimer(OneOnOneFragment.this).cancel();
                    getCountDownTimer(OneOnOneFragment.this).start();
                    //统计双方视频通话
                    if (getAppSession(OneOnOneFragment.this) != null) {
                        getAppConfig(OneOnOneFragment.this);

                        App.logEvent("4");

                    }
                    scheduleChargeTimer();
                }
            });

        }


    }


    /**
     * Posts the showGift event only for a successful send of a gift that carries free UUIDs; the
     * event reaches showGift in this fragment.
     */
    @Override
    public void showGiftAnimation(SendGiftBean sendGiftBean, String anchorUuid, String nickname, String rKey, GiftStruct gift) {
        if (sendGiftBean.getSuccess() == 1 && gift.getFreeUUID() != null && gift.getFreeUUID().length > 0)
            EventBus.getDefault().post(new EventType.showGift());
    }

    /**
     * Acts only on the first success. joinState takes the local uid, so later onChannelKey calls
     * renew the token instead of joining again. On the UI thread the speakerphone is used unless a
     * wired headset is plugged in, the activity result is set to 1000, and a video check is
     * scheduled if no video has started.
     */
    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        Mlog.log("onJoinChannelSuccess-----------" + channel);
        if (channelJoined)
            return;
        channelJoined = true;
        joinState = uid;
        roomActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) roomActivity.getSystemService(Context.AUDIO_SERVICE);
                if (rtcEngine2 != null) {
                    rtcEngine2.setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
                    rtcEngine2.setPreferHeadset(true);
                } else {
                    showErrorCode(1000);
                }
                roomActivity.setResult(1000);

                if (!videoStarted) {
                    triggerVideoCheck(OneOnOneFragment.this);
                }
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Mlog.log("对方刚掉线，已重新连接");
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {

    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
    }

    /**
     * Message codes: -1 a failed send, 0 a chat line, 1 a notice, 3 a close request, 5 and 6
     * diamond increments. Every branch returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case -1://发送消息不成功
                MessageContent sendMessage = (MessageContent) msg.obj;
                pendingMessages.add(sendMessage);
                // Send error code 23406 also triggers a rejoin of the chat room; the failed
                // message stays queued for the resend that follows a successful join.
                if (msg.arg1 == 23406) {
                    //重新加入聊天室
                    joinChatRoomById(roomId);
                }
                return false;
            case 0:

                RongJsonBean rongJsonBean = (RongJsonBean) msg.obj;

                // Plain text is rebuilt as a chat-flagged system JSON with a fresh random ID
                // before display.
                if (rongJsonBean.getType().equals(RongJsonUtil.typeText)) {
                    rongJsonBean = RongJsonUtil.parseRongBean(
                            RongJsonUtil.buildSystemJson(rongJsonBean.getName(), rongJsonBean.getUuid2(), rongJsonBean.getRoom(), rongJsonBean.getMess(), rongJsonBean.getType(), RongJsonUtil.chatFlag, UUID.randomUUID().toString())
                    );
                }
                RongJsonBean real = rongJsonBean;
                // Gift messages: with an empty gift ID showRewardGift shows nothing; types other
                // than svga and mp4 get only a banner. For svga the gift is looked up in giftList
                // and played from its source, or by gift name when the source is empty, then
                // bannered, and the break skips the trailing banner. An mp4 gift, or an svga gift
                // missing from the list, gets only the banner at the end.
                if (real.getType().equals(RongJsonUtil.typeGift)) {
                    giftBlock:
                    if (TextUtils.isEmpty(real.getGiftID())) {
                        showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), "");
                    } else {
                        if (!TextUtils.isEmpty(real.getGiftID())) {
                            if (!(real.getGiftType().equals("svga") || real.getGiftType().equals("mp4"))) {
                                showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), real.getGiftID());
                            } else {
                                if (!TextUtils.isEmpty(real.getGiftID())) {
                                    for (int i = 0; i < giftList.size(); i++) {

                                        if (real.getGiftType().equals("svga")) {
                                            if (TextUtils.equals(real.getGiftID(), giftList.get(i).getId())) {
                                                String giftCode = giftList.get(i).getSource();
                                                if (TextUtils.isEmpty(giftCode)) {
                                                    playSvga(real.getGiftName(), false);
                                                } else {
                                                    playSvga(giftCode, true);
                                                }
                                                showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), real.getGiftID());
                                                break giftBlock;
                                            }
                                        }
                                    }
                                    showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), real.getGiftID());

                                } else {
                                    showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), real.getGiftID());
                                }
                            }

                        } else {
                            showRewardGift(real.getUuid2(), real.getName(), real.getAmount(), real.getAvatar(), "");
                        }
                    }
                    // This fragment subscribes to RongJsonBean (onGiftReceivedAddOwnDiamonds), so this post
                    // also adds the gift amount to the own diamond count. A non-numeric amount
                    // throws there.
                    EventBus.getDefault().post(real);
                }
                // Every code-0 message, gift or not, is appended to the chat list; chatAdapter is
                // created in initChat right after the handler is registered.
                chatAdapter.addMessage(real);
                return false;
            case 1:
                // Like code 0 but rebuilt with the notice flag, and without gift handling.
                RongJsonBean rongJsonBean1 = (RongJsonBean) msg.obj;
                if (rongJsonBean1.getType().equals(RongJsonUtil.typeText)) {
                    rongJsonBean1 = RongJsonUtil.parseRongBean(
                            RongJsonUtil.buildSystemJson(rongJsonBean1.getName(), rongJsonBean1.getUuid2(), rongJsonBean1.getRoom(), rongJsonBean1.getMess(), rongJsonBean1.getType(), RongJsonUtil.noticeFlag, UUID.randomUUID().toString())
                    );
                }
                chatAdapter.addMessage(rongJsonBean1);

                return false;

            // Sent by the playback monitor after it has already asked to close; the closing guard
            // makes this a no-op when that close has run.
            case 3:
                showErrorCode(1000);
                return false;
            case 5:

                // Float division then rounding: costTime 10 with tokensPerSecond 0.5 gives
                // round(20.0) = 20 diamonds, added to the own count and to earnedDiamonds.
                int diamond = Math.round(costTime / tokensPerSecond);
                addDiamonds(diamond);
                earnedDiamonds += diamond;
                tvAddDiamond.setText("" + earnedDiamonds);
                return false;
            case 6:

                addDiamonds(1);
                earnedDiamonds += 1;
                tvAddDiamond.setText("" + earnedDiamonds);
                return false;
        }
        return false;
    }

    /**
     * Reads the room again, since it may have been null in initData, and runs the chat setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinChatRoom(EventType.JoinChatRoom joinChatRoom) {
        roomId = socketBean.getSocketDataBean().getRoom();
        Mlog.log("ChatRoom房间号" + roomId);
        initChat();
    }

    /**
     * Central close. The closing flag makes every later call return at once. It cancels the
     * countdown, destroys RTC, dismisses the menus, drops the pending runnable, releases
     * subscriptions and posts the cancel alert if still a paid call. After 500 ms it tells the
     * activity to rematch: code 1000 passes true, any other code false, with the next ID from the
     * socket data.
     */
    @Override
    public void showErrorCode(final int code) {
        if (closing) {
            return;
        }
        closing = true;
        shouldRematch = false;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        destroyRtc();
        ShowDialogUtil.dismissLiveToolDialog();
        ShowDialogUtil.dismissAbuseDialog();
        Mlog.log("\u5173\u95ed\u623f\u95f4\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        // Parsed as 1002 || (1000 && paid), so codes 1000 and 1002 both end with isPaidCall false
        // and the alert below can fire only for other codes during a paid call.
        if (code == 1002 || code == 1000 && isPaidCall) {
            isPaidCall = false;
        }
        releaseSubscriptions();
        if (isPaidCall) {
            EventShowAlert alert = new EventShowAlert(String.format(cancelCallText, socketBean.getSocketDataBean().getNickname()));
            alert.setShowDely(2000);
            EventBus.getDefault().post(alert);
        }
        // If the activity is finishing, the rematch, the handler cleanup and the App flag resets
        // are all skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (roomActivity.isFinishing()) {
                    return;
                }
                if (code == 1000) {
                    roomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            roomActivity.handleRematch(true, socketBean.getSocketDataBean().getNextId());
                        }
                    });
                } else {
                    roomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            roomActivity.handleRematch(false, socketBean.getSocketDataBean().getNextId());
                        }
                    });
                }
                // Clears every queued runnable and message on this handler, including pending
                // video checks and the charge runnable.
                handler.removeCallbacksAndMessages(null);
                // This event also reaches EventCloseRoom(CloseChatPart) in this fragment, which
                // leaves the chat room and unregisters the handler.
                EventBus.getDefault().post(new EventType.CloseChatPart());
                App.isInRoom = false;
                App.isMatching = false;
                if (!App.fromPPCall) {
                    EventBus.getDefault().post(new EventType.ShowOrHidePPCall(true));
                }
                App.fromPPCall = false;
                if (!App.ppCallComing) {
                    EventBus.getDefault().post(new EventType.ComePPCall());
                }
            }
        }, 500);
    }


    /**
     * The avatar goes into the round head with the login user's default head as placeholder and
     * error image, and again, blurred with radius 25 and sampling 3, into the video cover over a
     * black placeholder. Gender 0 hides the icon, 1 shows the male icon and any other value the
     * female icon.
     */
    public void showOpponentInfo(SocketBean socketBean1) {
        Mlog.log("对方头像：" + socketBean1.getSocketDataBean().getAvatar());
        GlideApp.with(this).load(socketBean1.getSocketDataBean().getAvatar()).placeholder(getLoginUser().getDefaultHead()).error(getLoginUser().getDefaultHead()).into(civHead);
        GlideApp.with(this).load(socketBean1.getSocketDataBean().getAvatar()).placeholder(R.color.cBlack).error(R.color.cBlack).transform(new BlurTransformation(25, 3)).into(surface_Cover);
        tvUserName.setText(socketBean1.getSocketDataBean().getNickname());
        //加载性别
        if (socketBean1.getSocketDataBean().getGender() == 0) {
            iv_gender.setVisibility(View.GONE);
        } else {
            iv_gender.setVisibility(View.VISIBLE);
            if (socketBean1.getSocketDataBean().getGender() == 1) {
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_male).into(iv_gender);
            } else {

                GlideApp.with(this).load(R.mipmap.settings_icon_sex_female).into(iv_gender);
            }
        }
    }

    @Override
    public void onChannelKey(String agoraToken) {
        // joinState 0 means not joined: the channel is joined as audience in live-broadcasting
        // mode with uid 0, so the engine assigns the local uid returned in onJoinChannelSuccess.
        // Otherwise the new token renews the running session.
        if (joinState == 0) {
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
            options.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE;
            rtcEngine2.joinChannel(agoraToken, socketBean.getSocketDataBean().getRoom(), 0, options);
        } else {
            //更新Token
            if (rtcEngine2 != null) {
                rtcEngine2.renewToken(agoraToken);
            } else {
                showErrorCode(1000);
            }
        }

    }

    /**
     * The ID label is set only when the user ID is present; the name, avatar and gender are always
     * refreshed.
     */
    public void refreshOpponentView() {
        if (socketBean.getSocketDataBean().getUserId() != null)
            tvID.setText("ID:" + socketBean.getSocketDataBean().getUserId());

        showOpponentInfo(socketBean);
        showInfoViews();
    }

    /**
     * Closes with code 1000, so the activity moves to the next match.
     */
    @OnClick(R.id.iv_next)
    public void onNext() {
        endCall();
    }

    /**
     * Has no 1.5-second debounce and no closing check, unlike switchCamera.
     */
    @OnClick(R.id.iv_change)
    public void onSwitchCameraClick() {
        rtcEngine2.switchCamera();
    }

    public void showInfoViews() {
        civHead.setVisibility(View.VISIBLE);
        infoContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.linearAddDiamond)
    public void more() {

        ShowDialogUtil.showLiveToolDialog(getContext(), moreMenuListener);

    }

    @Override
    public void showShareScreen(final ShareScreenBean bean) {
    }

    /**
     * Adds to the own diamond count and shows it in whichever label diamondViewIndex assigns to
     * self; for example 40 plus 5 shows 45.
     */
    public void addDiamonds(int size) {
        Mlog.log("刷新自己的钻石" + size);
        selfDiamonds += size;
        Mlog.log("刷新自己的钻石之后总数" + selfDiamonds);
        if (diamondViewIndex == 0) {
            //更新自己的钻石数
            tvDiamonds1.setText(getString(R.string.txt_empty_int, selfDiamonds));
        } else {
            tvDiamonds2.setText(getString(R.string.txt_empty_int, selfDiamonds));
        }
    }

    /**
     * The paywall cover shows without its tips or OK button, and roomStarted is cleared so the
     * next cycle end sends no pay-agree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCash(EventType.NoCash noCash) {
        roomStarted = false;
        cl_surfaceCover.setVisibility(View.VISIBLE);
        rl_blurry_cover.setVisibility(View.VISIBLE);
        tv_blurry_tips.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
    }

    /**
     * Result for self: the stored login user gets the new tokens and diamonds, is saved through
     * the activity, and the token change is broadcast; otherwise only the peer label and
     * peerDiamonds change. Skipped when the activity is gone or finishing.
     */
    @Override
    public void showCommonResult(final CommonBean result) {
        if (getActivity() == null || roomActivity.isFinishing())
            return;
        Mlog.log("update---" + result.toString());
        roomActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.isSelf()) {
                    UserLoginBean userLoginBean = getLoginUser();
                    userLoginBean.setTokens(result.getAmount());
                    userLoginBean.setDiamonds(result.getAmount_1());
                    // This event also reaches changewindowtoken in this fragment, which does
                    // nothing with it.
                    EventBus.getDefault().post(new ChangeFemaleToken(result.getAmount()));
                    roomActivity.saveLoginUser(userLoginBean);
                    //更新自己的钻石数
                    if (diamondViewIndex == 0) {
                        tvDiamonds1.setText(result.getAmount_1() + "");
                    } else {
                        tvDiamonds2.setText(result.getAmount_1() + "");
                    }
                    selfDiamonds = result.getAmount_1();
                } else {
                    if (diamondViewIndex == 0) {
                        tvDiamonds2.setText(result.getAmount_1() + "");
                    } else {
                        tvDiamonds1.setText(result.getAmount_1() + "");
                    }
                    peerDiamonds = result.getAmount_1();
                }
            }
        });
    }

    /**
     * Mirror of addDiamonds for the peer, using the other label.
     */
    public void addPeerDiamonds(int size) {
        peerDiamonds += size;
        if (diamondViewIndex == 0) {
            //更新对方的钻石数
            tvDiamonds2.setText(getString(R.string.txt_empty_int, peerDiamonds));
        } else {
            tvDiamonds1.setText(getString(R.string.txt_empty_int, peerDiamonds));
        }
    }

    /**
     * destroyed stops late remote joins and pending chat-room retries; clearing the handler drops
     * queued checks and messages, and the open dialogs and the keyboard listener are released
     * before the base class finishes.
     */
    @Override
    public void onDestroy() {
        Mlog.log("onDestory----------------------");
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        elapsedSeconds = 0;
        channelJoined = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        Dialog dialog = giftDialog;
        if (dialog != null && dialog.isShowing()) {
            giftDialog.dismiss();
        }
        TextDialog dialog1 = textDialog;
        if (dialog1 != null && dialog1.isShowing()) {
            textDialog.dismiss();
        }
        Unregistrar unregistrar = keyboardUnregistrar;
        if (unregistrar != null) {
            unregistrar.unregister();
        }
        Mlog.log("onDestory----------------------");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing isResumed ends the playback monitor loop; when video has started, the position is
     * saved and the video view hidden, and exceptions are printed.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        try {
            if (videoStarted) {

                lastPlaybackPosition = video.getCurrentPosition();
                video.setVisibility(View.GONE);
                Mlog.log("onPause-----------" + lastPlaybackPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Coming back to the foreground after video started cancels payment and closes the call with
     * 1000, so leaving the app during a call ends it on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        try {
            if (videoStarted) {
                Mlog.log("onResume-------" + lastPlaybackPosition);
                JSONObject object = new JSONObject();
                LiveKit.sendSocketCommand(LiveKit.payCancelCmd, object);
                endCall();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paid calls wait 90 seconds, others 30, before videoCheckRunnable checks whether video
     * started.
     */
    public final void scheduleVideoCheck() {
        int seconds;
        if (isPaidCall) {
            seconds = 90;
        } else {
            seconds = 30;
        }
        Mlog.log(seconds + "秒后开始检查视频是否接通");
        handler.postDelayed(videoCheckRunnable, seconds * 1000);
    }

    /**
     * Closes with code 1000, which lets the activity rematch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payTimeout(EventType.PayTimeout payTimeout) {
        showErrorCode(1000);
    }

    /**
     * The delay is in whole seconds: a charge time of 15 posts chargeRunnable 15,000 ms later.
     */
    public void scheduleChargeTimer() {
        handler.postDelayed(chargeRunnable, getLoginUser().getCharge_time() * 1000);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Mlog.log("--onRemoteVideoStateChanged---agoraId---" + uid + "---state--" + state + "---reason---" + reason);
    }


    /**
     * A pay failure closes with 1002, so no rematch; the other-side close and any other fail type
     * close with 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomEnd(EventType.RoomEnd roomEnd) {


        if (TextUtils.equals(roomEnd.socketBean.getSocketDataBean().getFailType(), LiveKit.otherCloseCmd)) {
            showErrorCode(1000);
        } else if (TextUtils.equals(roomEnd.socketBean.getSocketDataBean().getFailType(), LiveKit.payFailCmd)) {
            showErrorCode(1002);
        } else {
            showErrorCode(1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStatusChanged(EventType.FollowStatus followStatus) {

    }

    /**
     * The cost is padded as " 50  ", and the coin image replaces the second trailing space: with
     * "50" found at index k, the span covers k+3 to k+4. indexOf finds the first occurrence of the
     * digits in the whole formatted tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomStart(EventType.RoomStart roomStart) {
        roomStarted = true;
        String cost = String.format(getResources().getString(R.string.new_hippo_tip_dec), " " + roomStart.socketBean.getSocketDataBean().getCost() + "  ", socketBean.getSocketDataBean().getNickname());
        SpannableString ss = new SpannableString(cost);
        String number = "" + roomStart.socketBean.getSocketDataBean().getCost();
        int start = cost.indexOf(number);
        Drawable coinDrawable = getResources().getDrawable(R.mipmap.home_icon_coins);
        coinDrawable.setBounds(0, 0, Utils.dp2px(getContext(), 16), Utils.dp2px(getContext(), 16));
        ImageSpan span = new ImageSpan(coinDrawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, start + number.length() + 1, start + number.length() + 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_tip_dec.setText(ss);
        tv_coin.setText("" + roomStart.socketBean.getSocketDataBean().getCost());
        // A ticket-paid call shows the free label, which each tick then fills with the remaining
        // time.
        if (roomStart.socketBean.getSocketDataBean().getUseTicket())
            tv_free.setVisibility(View.VISIBLE);
        else {
            tv_free.setVisibility(View.GONE);
        }
    }

    public CountDownTimer countDownTimer;

    /**
     * A 60-second timer with 1-second ticks; onFinish restarts it, so it repeats until cancelled.
     * Each tick bumps elapsedSeconds, refreshes the time and free labels, and sends a heartbeat
     * carrying the room ID.
     */
    public void createCountDownTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                incrementElapsedSeconds(OneOnOneFragment.this);
                tv_time.setText(DateUtils.formatSeconds(getElapsedSeconds(OneOnOneFragment.this)));
                tv_free.setText(String.format(getResources().getString(R.string.new_hippo_free), DateUtils.formatDurationMillis(millisUntilFinished)));
                JSONObject object = new JSONObject();
                try {
                    object.put("room", socketBean.getSocketDataBean().getRoom());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                LiveKit.sendSocketCommand(LiveKit.matchBeatCmd, object);
            }

            @Override
            public void onFinish() {
                // App state 3 closes with 1002. Otherwise a started room with a peer type other
                // than 2 sends pay-agree, and a balance below the cost, for example 30 tokens
                // against 50, asks for a token purchase and closes with 1002.
                if (getAppState(OneOnOneFragment.this).getState() == 3) {
                    showErrorCode(1002);
                } else {
                    if (isRoomStarted(OneOnOneFragment.this)) {
                        if (socketBean.getSocketDataBean().getUserType() != 2) {
                            JSONObject jsonObject = new JSONObject();
                            LiveKit.sendSocketCommand(LiveKit.payAgreeCmd, jsonObject);
                        }
                    }
                    if (getLoginUserData(OneOnOneFragment.this).getTokens() < getLoginUserProfile(OneOnOneFragment.this).getCost()) {
                        EventBus.getDefault().post(new EventType.MainBuyToken());
                        showErrorCode(1002);
                    }
                    tv_free.setVisibility(View.GONE);


                    // Cancel then start runs the next 60-second cycle from the same timer object.
                    getCountDownTimer(OneOnOneFragment.this).cancel();
                    getCountDownTimer(OneOnOneFragment.this).start();
                }
            }


        };

    }


    /**
     * The gift dialog exists only after initChat has run initGifts; before that the click does
     * nothing.
     */
    @OnClick(R.id.iv_gift)
    public void showGifts() {
        if (giftDialog != null) {
            giftDialog.showPanel();
        }
    }

    /**
     * Same precondition as showGifts: textDialog is built in initChat.
     */
    @OnClick(R.id.iv_emoji)
    public void saySomething() {
        if (textDialog != null) {
            textDialog.show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendGiftInfo(EventType.SendGift sendGift) {
        try {
            TextMessage gemMsg = TextMessage.obtain(RongJsonUtil.buildGiftJson(getLoginUser().getNickname(), getLoginUser().getUuid2(), peerUuid, roomId, RongJsonUtil.typeGiftNotice,
                    String.format(
                            "sent %1$s %2$s to %3$s",
                            sendGift.amount, gemText,
                            peerNickname
                    ),
                    RongJsonUtil.typeGift,
                    sendGift.amount, getLoginUser().getImageUrl(), null, Utils.getTimeStamp(), UUID.randomUUID().toString()));

        } catch (Exception e) {
        }
    }

    /**
     * The nickname is recorded before sending, so each follow is announced once. If building the
     * message throws, it is sent again with peerNickname in the text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFollow(EventLiveFollowBean followBean) {
        if (!followedNicknames.contains(followBean.getFollowNickname())) {
            followedNicknames.add(followBean.getFollowNickname());
            try {
                LiveKit.sendRoomTextMessage(TextMessage.obtain(RongJsonUtil.buildFollowJson(getLoginUser().getNickname(), getLoginUser().getUuid2(), RongJsonUtil.typeFollow,
                        String.format("is following %1$s now", followBean.getFollowNickname()), roomId,
                        UUID.randomUUID().toString())));
            } catch (Exception e) {
                LiveKit.sendRoomTextMessage(TextMessage.obtain(RongJsonUtil.buildFollowJson(getLoginUser().getNickname(), getLoginUser().getUuid2(), RongJsonUtil.typeFollow,
                        String.format("is following %1$s now", peerNickname), roomId, UUID.randomUUID().toString())));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(EventType.showGift showGift) {
        onGiftShown();
    }

    /**
     * Reached from showGiftMessage's post; the diamond count must be an integer string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSentAddPeerDiamonds(SendGiftBean sendGiftBean) {
        addPeerDiamonds(Integer.parseInt(sendGiftBean.getDiamonds()));
    }

    /**
     * Any RongJsonBean posted on the bus reaches here, including those posted by handleMessage;
     * the amount must be an integer string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftReceivedAddOwnDiamonds(RongJsonBean rongJsonBean) {
        addDiamonds(Integer.parseInt(rongJsonBean.getAmount()));
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Clicks less than 1.5 s after the last accepted one are ignored: clicks at 0 ms and 1,000 ms
     * switch once, and another at 1,600 ms switches again.
     */
    @OnClick(R.id.ivClose)
    public void switchCamera() {
        if (System.currentTimeMillis() - lastSwitchTime < 1500) return;
        lastSwitchTime = System.currentTimeMillis();
        if (rtcEngine2 != null && !closing) {
            rtcEngine2.switchCamera();
        }
    }

    /**
     * The static accessors below read or write this fragment's fields, or call getApp or
     * getLoginUser, for code that receives the instance as an argument.
     */
    public static DisplayMetrics getDisplayMetrics(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.displayMetrics;
    }

    public static CountDownTimer getCountDownTimer(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.countDownTimer;
    }

    public static Timer getTimer(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.timer;
    }

    public static App getAppSession(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getApp();
    }

    public static UserLoginBean getLoginUserOf(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getLoginUser();
    }


    /**
     * Plays a local recording full screen. Once prepared it rescales the view, marks video as
     * started, starts the countdown and launches a thread that ends the call when playback reaches
     * the limit from the socket data. Errors and completion also close the call with 1000.
     */
    public void playVideo(String videoPath1) {

        displayMetrics = new DisplayMetrics();
        roomActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (video != null && video.getHolder() != null) {
            video.getHolder().setFixedSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        if (getActivity() == null) return;
        MediaController mc = new MediaController(getActivity());
        mc.setVisibility(View.GONE);
        video.setMediaController(mc);
        video.setVideoPath(videoPath1);
        Mlog.log("播放路径：" + videoPath1);
        mc.setMediaPlayer(video);

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int videoHeight = mp.getVideoHeight();
                int videoWidth = mp.getVideoWidth();
                //横版视频
                if (videoHeight < videoWidth) {
                    String tempInfo = videoWidth + "-" + videoHeight;
                    int curHeight = (int) (getDisplayMetrics(OneOnOneFragment.this).widthPixels / ((float) videoWidth / videoHeight));
                    tempInfo = videoWidth + "-" + getDisplayMetrics(OneOnOneFragment.this).heightPixels;
                    video.getHolder().setFixedSize(getDisplayMetrics(OneOnOneFragment.this).widthPixels, curHeight);

                    video.setVideoSize(getDisplayMetrics(OneOnOneFragment.this).widthPixels, curHeight);
                } else {
                    String tempInfo = videoWidth + "-" + videoHeight;
                    int curWidth = (int) (getDisplayMetrics(OneOnOneFragment.this).heightPixels / ((float) videoHeight / videoWidth));
                    tempInfo = curWidth + "-" + getDisplayMetrics(OneOnOneFragment.this).heightPixels;
                    video.getHolder().setFixedSize(curWidth, getDisplayMetrics(OneOnOneFragment.this).heightPixels);
                    video.setVideoSize(curWidth, getDisplayMetrics(OneOnOneFragment.this).heightPixels);
                }
                video.requestLayout();
                videoStarted = true;

                createCountDownTimer();
                getCountDownTimer(OneOnOneFragment.this).cancel();
                getCountDownTimer(OneOnOneFragment.this).start();
                //视频最多播放到的秒数
                int interval2 = socketBean.getSocketDataBean().getLastTime();
                int interval3 = mp.getDuration() / 1000;
                // The limit is capped at the video length: a last time of 40 on a 30-second video
                // gives 30.
                if (interval2 >= interval3) interval2 = interval3;
                // After any completed seek, playback resumes when it is paused.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (!video.isPlaying()) {
                            video.start();
                        }
                    }
                });
                final int interval = interval2;
                // Polls every 10 ms while the fragment is resumed and the activity alive, and
                // stops when playbackState becomes 1. Reaching the limit sets that state, stops
                // playback and closes on the UI thread, then sends message 3. An exception during
                // the check finishes the activity.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        while (isResumed && !roomActivity.isFinishing()) {
                            if (video == null) break;
                            if (getPlaybackState(OneOnOneFragment.this) == 1) return;
                            try {
                                // Whole seconds by integer division: 29,999 ms is 29, below a
                                // limit of 30; 30,000 ms reaches it.
                                if (interval <= video.getCurrentPosition() / 1000) {
                                    setPlaybackState(OneOnOneFragment.this, 1);
                                    roomActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (video != null && video.isPlaying()) {
                                                video.stopPlayback();
                                            }
                                            showErrorCode(1000);
                                        }
                                    });

                                    handler.sendEmptyMessage(3);
                                }
                            } catch (Exception e) {
                                roomActivity.finish();
                            }

                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                thread.start();

            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the player is stopped and released only when it is still playing.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                }
                Mlog.log("视频出错了onError");
                showErrorCode(1000);
                return true;


            }
        });


        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                video.stopPlayback();

                showErrorCode(1000);
            }
        });
        video.requestFocus();
        // Playback is requested right after setting the path, and VideoView begins once the media
        // is prepared.
        video.start();
        video.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels payment for the call, then closes with 1000.
     */
    @OnClick(R.id.tv_cancel)
    public void tipCancel() {
        JSONObject object = new JSONObject();
        LiveKit.sendSocketCommand(LiveKit.payCancelCmd, object);
        endCall();
    }

    /**
     * Accepting payment hides the paywall overlays, sends pay-agree and restarts the cycle;
     * countDownTimer must already exist from a remote join or the prepared recording.
     */
    @OnClick(R.id.tv_ok)
    public void tipOk() {
        cl_surfaceCover.setVisibility(View.GONE);
        rl_blurry_cover.setVisibility(View.GONE);
        tv_blurry_tips.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        tv_free.setVisibility(View.GONE);
        JSONObject object = new JSONObject();
        LiveKit.sendSocketCommand(LiveKit.payAgreeCmd, object);
        countDownTimer.cancel();
        countDownTimer.start();


    }

    /**
     * Peer identity comes from socketBean. The handler is registered before the adapter is built,
     * and the adapter mode is 102 for user type 2, 101 otherwise. The chat list is hidden while
     * the keyboard is open. The text dialog sends chat-flagged messages and hides the keyboard on
     * dismiss. The chat room is joined last.
     */
    public void initChat() {
        Mlog.log("ChatRoom房间号" + roomId);
        peerUuid = socketBean.getUuid2();
        peerNickname = socketBean.getSocketDataBean().getNickname();
        peerUserId = socketBean.getSocketDataBean().getUserId();
        LiveKit.addHandler(handler);
        gemText = new String(Character.toChars(gemCodePoint));
        heartText = new String(Character.toChars(heartCodePoint));
        if (socketBean.getSocketDataBean().getUserType() == 2) {
            chatAdapter = new LiveChatAdapter(getActivity(), null, appUuid, roomId, 102);
        } else {
            chatAdapter = new LiveChatAdapter(getActivity(), null, appUuid, roomId, 101);
        }
        rcListView.setAdapter(chatAdapter);
        initListScroll();
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    rcListView.setVisibility(View.GONE);
                } else {
                    rcListView.setVisibility(View.VISIBLE);
                }
            }
        });
        textDialog = new TextDialog(getActivity(), new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = textDialog.getInputText(true);
                // Empty input keeps the dialog open; the action is still consumed by returning
                // true.
                if (!TextUtils.isEmpty(text)) {
                    String nickname = getLoginUserInfo(OneOnOneFragment.this).getNickname();
                    LiveKit.sendRoomTextMessage(TextMessage.obtain(RongJsonUtil.buildSystemJson(nickname, appUuid, roomId, text,
                            RongJsonUtil.typeText, RongJsonUtil.chatFlag, UUID.randomUUID().toString())));
                    textDialog.getEditText().setText("");
                    textDialog.dismiss();
                }
                return true;
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (rcListView != null && getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) roomActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(rcListView.getWindowToken(), 0);
                    }
                }
            }
        });
        initGifts();
        joinChatRoomById(roomId);
    }

    /**
     * The gift panel for the peer, filled from show-gifts; a chosen gift is paid through the chat
     * room presenter (sendGift) and announced in the chat room by showGiftMessage.
     */
    public void initGifts() {
        chatRoomPresenter = new ChatRoomPresenter(getActivity(), this, roomId, appUuid);
        giftDialog = new NewGiftDialog(getActivity());
        giftDialog.selectUser(new NewGiftDialog.BaseGiftUser() {
            @Override
            public String getGiftNickName() {
                return peerNickname;
            }

            @Override
            public String getGiftUserIcon() {
                return socketBean.getSocketDataBean().getAvatar();
            }

            @Override
            public String getGiftUserName() {
                return peerUuid;
            }
        });
        // Boxes are appended, never cleared, so a response with boxes of 8 and 5 gifts adds 13
        // entries to giftList.
        roomPresenter.show_gift(appUuid, peerUuid, 1, 0, null, roomId, new IRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                List<NewGiftBean> list = (List<NewGiftBean>) response;
                List<List<GiftStruct>> boxes = GiftStruct.getNewGiftBoxList(list);
                for (List<GiftStruct> box : boxes) {
                    giftList.addAll(box);
                }
                giftDialog.setupGifts(boxes, GiftStruct.getNewGiftName(list), 1, new NewGiftDialog.SendGiftListener() {
                    @Override
                    public void onGiftSend(NewGiftDialog.IGiftUser targetUser, GiftStruct gift, NewGiftDialog dialog) {
                        dialog.dismiss();
                        sendGift(gift);
                    }
                }, 1);
            }
        });
    }

    // the gift message of sendGiftInfo, naming the gift so the receiver can show it
    public void sendGift(GiftStruct gift) {
        // The gift ID and type are added to the JSON so handleMessage on the receiving side can
        // look the gift up and pick svga playback. A JSONException is printed and nothing is sent.
        try {
            JSONObject json = new JSONObject(RongJsonUtil.buildGiftJson(getLoginUser().getNickname(), appUuid, peerUuid, roomId, RongJsonUtil.typeGiftNotice,
                    String.format("sent %1$s %2$s to %3$s", gift.getAmount(), gemText, peerNickname), RongJsonUtil.typeGift,
                    gift.getAmount() + "", getLoginUser().getImageUrl(), null, Utils.getTimeStamp(), UUID.randomUUID().toString()));
            json.put("giftID", gift.getId());
            json.put("giftType", gift.getType());
            chatRoomPresenter.sendGift(peerUuid, gift.getAmount() + "", "1", gift.getId(), TextMessage.obtain(json.toString()), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure it reconnects the Rong client at once, then rejoins 3 seconds later on an Rx
     * scheduler, repeating until a join succeeds or the fragment is destroyed. On success, queued
     * failed messages are reposted and the queue cleared.
     */
    public void joinChatRoomById(String chatRoomId) {
        LiveKit.joinChatRoom2(chatRoomId, 1, new RongIMClient.OperationCallback() {
            @Override
            public void onError(final RongIMClient.ErrorCode errorCode) {
                Mlog.log("进入聊天房间失败,再次加入" + errorCode);
                Observable.create(new Observable.OnSubscribe<RongIMClient.ErrorCode>() {
                    @Override
                    public void call(Subscriber<? super RongIMClient.ErrorCode> subscriber) {
                        Mlog.log("需要重连");
                        if (destroyed) {
                            return;
                        }
                        LiveKit.fetchTokenAndConnect(getActivity());
                        subscriber.onNext(errorCode);
                        subscriber.onCompleted();
                    }
                }).delay(3, TimeUnit.SECONDS).subscribe(new Subscriber<RongIMClient.ErrorCode>() {
                    @Override
                    public void onNext(RongIMClient.ErrorCode code) {
                        if (destroyed) {
                            return;
                        }
                        joinChatRoomById(roomId);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }
                });
            }

            @Override
            public void onSuccess() {
                Mlog.log("进入聊天房间成功");
                for (int i = 0; i < pendingMessages.size(); i++) {
                    LiveKit.postChatRoomMessage(pendingMessages.get(i));
                }
                pendingMessages.clear();
            }
        });
    }

    /**
     * Closes with 1000 and swallows any exception from the close.
     */
    public void endCall() {
        try {
            showErrorCode(1000);
        } catch (Exception e) {
        }
    }

    /**
     * Each subscription is unsubscribed only when set and still active; the monitor thread is
     * interrupted when set.
     */
    public void releaseSubscriptions() {
        Subscription checkSubscription = this.checkSubscription;
        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
            this.checkSubscription.unsubscribe();
        }
        Subscription eventSubscription = this.eventSubscription;
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            this.eventSubscription.unsubscribe();
        }
        Subscription tickSubscription = this.tickSubscription;
        if (tickSubscription != null && !tickSubscription.isUnsubscribed()) {
            this.tickSubscription.unsubscribe();
        }
        Thread monitorThread = this.monitorThread;
        if (monitorThread != null) {
            monitorThread.interrupt();
        }
    }

    public final void initListScroll() {
        // Reaching the bottom switches the list to always scroll to new messages, and every
        // scroll-state change sets it back to normal.
        rcListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚到底部时始终跟随新消息
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    rcListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        rcListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Overload of the CloseRoom handler for the chat-close event posted by showErrorCode; the
     * handler is unregistered from LiveKit whether leaving the chat room succeeds or fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCloseRoom(EventType.CloseChatPart closeChatPart) {
        Mlog.log("ChatFragment---------------------close");
        LiveKit.quitChatRoom2(new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeHandler(handler);
                Mlog.log("退出房间失败");
            }

            @Override
            public void onSuccess() {
                LiveKit.removeHandler(handler);
                Mlog.log("退出房间成功");
            }
        });
    }

    /**
     * Receives the ChangeFemaleToken posted by showCommonResult and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changewindowtoken(ChangeFemaleToken changeFemaleToken) {
    }

    /**
     * Schedules the 30- or 90-second video check on the given instance.
     */
    public static void triggerVideoCheck(OneOnOneFragment oneOnOneFragment) {
        oneOnOneFragment.scheduleVideoCheck();
    }

    public static App getAppState(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getApp();
    }

    public static UserLoginBean getLoginUserData(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getLoginUser();
    }

    public static UserLoginBean getLoginUserProfile(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getLoginUser();
    }

    public static boolean isRoomStarted(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.roomStarted;
    }

    public static UserLoginBean getLoginUserBean(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getLoginUser();
    }

    public static UserLoginBean getLoginUserInfo(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getLoginUser();
    }

    public static int getPlaybackState(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.playbackState;
    }

    public static int setPlaybackState(OneOnOneFragment oneOnOneFragment, int value) {
        oneOnOneFragment.playbackState = value;
        return value;
    }

    public static int setRemoteUid(OneOnOneFragment oneOnOneFragment, int value) {
        oneOnOneFragment.remoteUid = value;
        return value;
    }

    /**
     * Post-increment: returns the value before adding one, so 4 returns 4 and leaves 5; the tick
     * callback ignores the return value.
     */
    public static int incrementElapsedSeconds(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.elapsedSeconds++;
    }

    public static int getElapsedSeconds(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.elapsedSeconds;
    }

    public static App getAppConfig(OneOnOneFragment oneOnOneFragment) {
        return oneOnOneFragment.getApp();
    }
}
