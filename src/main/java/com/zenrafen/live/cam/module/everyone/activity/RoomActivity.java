/*
 * Runs the random-match screen. It shows the signed-in user's card, asks CallPresenter for a room
 * and animates the search, then shows the matched partner's card with accept and skip buttons, and
 * on accept hands the call to a OneOnOneFragment added to roomContainer. Match results, skips,
 * cash changes, uploads and close requests arrive as EventBus events; initData subscribes to them
 * and onDestroy unsubscribes. Accept, skip and cancel go back as LiveKit socket commands. The
 * shared fields callState, nextId, isFirstRound and oneOnOneFragment decide whether a click starts
 * a call, asks for a new room or closes the screen.
 */
package com.zenrafen.live.cam.module.everyone.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.faceunity.listener.OnMultiClickListener;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GetRoomBean;
import com.zenrafen.live.cam.model.bean.SocketBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.everyone.fragment.OneOnOneFragment;
import com.zenrafen.live.cam.module.everyone.view.CallEveryoneView;
import com.zenrafen.live.cam.presenter.CallPresenter;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.utils.ActivityUtil;
import com.zenrafen.live.cam.utils.CommonAmazonS3;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.SvgaUtils;
import com.zenrafen.live.cam.utils.UrlUtil;
import com.zenrafen.live.cam.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends BaseActivity implements CallEveryoneView {
    @BindView(R.id.containerShow)
    RelativeLayout containerShow;

    /**
     * Created in initData. Every room request goes through startRequestRoom with requestIndex as a
     * string and the current nextId.
     */
    public CallPresenter presenter;
    public int requestIndex = 0;
    /**
     * Set to 100 by close().
     */
    public int closeCode = 0;
    /**
     * Starts at -1. notifyCallEnded sets it to 0 while searching, showMatchedUi sets 1 once a
     * partner is shown, and skip or close set 3. startOneOnOne opens a call only in state 1, so a
     * late countdown or click after a skip does nothing.
     */
    public int callState = -1;
    /**
     * Set by deferRematch and confirmRematch, and cleared when handleRematch is cancelled back
     * into searching.
     */
    public boolean rematchPending = false;
    /**
     * Both are created by notifyCallEnded and stay null until it runs. showMatchedUi and onDestroy
     * remove the runnable from this handler.
     */
    public Handler searchHandler;
    public Runnable searchRunnable;
    @BindView(R.id.civHead1)
    CircleImageView civHead1;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.iv_gender1)
    ImageView iv_gender1;
    @BindView(R.id.tvCountry1)
    TextView tvCountry1;
    @BindView(R.id.ivCountry1)
    ImageView ivCountry1;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    @BindView(R.id.civHead2)
    CircleImageView civHead2;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.iv_gender2)
    ImageView iv_gender2;
    @BindView(R.id.tvCountry2)
    TextView tvCountry2;
    @BindView(R.id.ivCountry2)
    ImageView ivCountry2;
    /**
     * Starts at -1. It is replaced from each match success and by handleRematch, and is sent with
     * every room request.
     */
    public int nextId = -1;
    /**
     * True until enableSkipRunnable runs. While it is true and a call fragment exists, close()
     * does not finish the screen.
     */
    public boolean isFirstRound = true;
    public boolean hasMatched = false;
    public List list = new ArrayList<>();
    public Random random = new Random();
    /**
     * Ten times the login user's skip value, for example 3 gives 30.
     */
    public int skipLimit;
    public Handler mainHandler;
    /**
     * Posted on mainHandler by postSearchTimeout, and only clears isFirstRound.
     */
    public Runnable enableSkipRunnable = new Runnable() {
        @Override
        public void run() {
            isFirstRound = false;
        }
    };

    /**
     * Hides the navigation bar in sticky immersive mode. onWindowFocusChanged calls it on every
     * focus change, so the bar hides again after a dialog or swipe. It is skipped once the
     * activity is finishing.
     */
    public void hideSystemUi() {
        if (isFinishing()) {
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public CountDownTimer countDownTimer;
    public MediaPlayer mediaPlayer;
    public SocketBean socketBean;
    public OneOnOneFragment oneOnOneFragment;
    public boolean isInitiator;
    public int acceptButtonMode;
    @BindView(R.id.tv_accept)
    TextView tv_accept;
    @BindView(R.id.callImage)
    ImageView callImage;
    @BindView(R.id.call_accept)
    LinearLayout call_accept;
    @BindView(R.id.call_skip)
    LinearLayout call_skip;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.ll_matching)
    LinearLayout ll_matching;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.rl_call_everyone)
    RelativeLayout rl_call_everyone;
    @BindView(R.id.whewView)
    SVGAImageView whewView;
    @BindView(R.id.sv_heart)
    SVGAImageView sv_heart;
    @BindView(R.id.activity_room)
    RelativeLayout relLive;

    public AnimatorSet heartAnimator;
    public TranslateAnimation leftAnimation;
    public TranslateAnimation rightAnimation;

    /**
     * Accessors that let the anonymous runnables and listeners read these fields at the moment
     * they run, not when they were created.
     */
    public static Handler getHandler(RoomActivity callEveryoneActivity) {
        return callEveryoneActivity.searchHandler;
    }

    public static SvgaUtils getHeartSvga(RoomActivity callEveryoneActivity) {
        return callEveryoneActivity.heartSvga;
    }

    public SvgaUtils heartSvga, whewSvga;

    /**
     * A socket disconnect ends this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Disconnect(EventType.Disconnect disconnect) {
        Mlog.log("返回主界面");
        finish();
    }

    /**
     * Must run before showMatchedUi, which starts these animations. initData calls it first. The
     * left card slides in from one parent width to the left (-1 to 0), the right card from one
     * width to the right, both over 500 ms. The heart is shrunk to 0.1 so that heartAnimator can
     * grow both axes back to 1.0 together.
     */
    public void initAnimations() {
        leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        leftAnimation.setDuration(500);
        rightAnimation.setDuration(500);
        iv_heart.setScaleX(0.1f);
        iv_heart.setScaleY(0.1f);

        ObjectAnimator animX = ObjectAnimator.ofFloat(iv_heart, "scaleX", 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(iv_heart, "scaleY", 1.0f);
        animX.setDuration(500);
        animY.setDuration(500);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animY.setInterpolator(new AccelerateDecelerateInterpolator());
        heartAnimator = new AnimatorSet();
        heartAnimator.play(animX).with(animY);
    }

    public final void requestNewRoom() {
        presenter.startRequestRoom(requestIndex+"", nextId);
    }

    /**
     * Stores nextId in both cases. On cancel it removes the call fragment if it is attached, shows
     * the match view again with both buttons hidden, and asks for a new room with that nextId.
     * Otherwise the screen closes.
     */
    public void handleRematch(boolean isCancel, int nextId) {
        this.nextId = nextId;
        if (isCancel){
            Mlog.log("关闭重新匹配了");
            if (oneOnOneFragment != null && oneOnOneFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(oneOnOneFragment).commit();
            }
            oneOnOneFragment = null;
            rl_call_everyone.setVisibility(View.VISIBLE);
            rematchPending = false;
            call_accept.setVisibility(View.GONE);
            call_skip.setVisibility(View.GONE);
            presenter.startRequestRoom(requestIndex+"", nextId);
        }else {
            Mlog.log( "返回主界面");
            finish();
        }
    }

    /**
     * The delay is 5000 ms in the first round and 10000 ms after. initData calls this while
     * isFirstRound is still true, so the first round ends 5 s after start.
     */
    public void postSearchTimeout() {
        int skipDelay = isFirstRound ? 5000 : 10000;
        mainHandler.postDelayed(enableSkipRunnable, skipDelay);
    }
    /**
     * Acts only when callState is 1, that is, a partner is shown and not skipped. It adds the call
     * fragment, sends matchAccept with the room, and then hides the match view. In any other state
     * it only requests a fresh room, and only if the presenter is still matching.
     */
    public void startOneOnOne(SocketBean socketBean, boolean isInit) {
        if (callState == 1) {
            this.socketBean = socketBean;
            oneOnOneFragment = OneOnOneFragment.newInstance(socketBean, requestIndex, 1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.roomContainer, oneOnOneFragment).commit();
            JSONObject data = new JSONObject();
            try {
                data.put("room", socketBean.getSocketDataBean().getRoom());
            } catch (JSONException e) {
                // A JSONException here is rethrown unchecked instead of being swallowed.
                throw new RuntimeException(e);
            }
            LiveKit.sendSocketCommand(LiveKit.matchAcceptCmd, data);
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideCallView();
                        }
                    });
                }
            };
            // A zero delay still queues hideCallView behind the work already on this thread's
            // queue instead of running it inline.
            handler.postDelayed(r, 0);
        } else {
            if (presenter.isMatch()) {
                presenter.startRequestRoom(requestIndex+"", nextId);
            }
        }
    }

    /**
     * updateRemoteUser reads socketBean, so callers must set it first, as setMatchInfo does. The
     * heart SVGA starts 700 ms in, after the 500 ms slide-in. acceptButtonMode 0 shows both
     * buttons with a rematch listener, 1 shows them and keeps the current listener, 2 hides them,
     * and any other value leaves them as they are. onMatchSuccess replaces the accept listener
     * right after this returns.
     */
    public void showMatchedUi() {
        callState = 1;
        containerShow.setVisibility(View.VISIBLE);
        ll_matching.setVisibility(View.GONE);
        ll_left.startAnimation(leftAnimation);
        ll_right.startAnimation(rightAnimation);
        heartAnimator.start();
        searchHandler.removeCallbacks(searchRunnable);
        tip.setText(R.string.tip_match_one);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getHeartSvga(RoomActivity.this).playAsset("match_bg", 1, 0);

            }
        }, 700);
        //更新远程用户数据
        updateRemoteUser();


        switch (acceptButtonMode) {
            case 0:
                call_accept.setVisibility(View.VISIBLE);
                call_skip.setVisibility(View.VISIBLE);
                call_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isInitiator) {
                            confirmRematch();
                        } else {
                            deferRematch();
                        }
                    }
                });
                break;
            case 1:
                call_accept.setVisibility(View.VISIBLE);
                call_skip.setVisibility(View.VISIBLE);
                break;
            case 2:
                call_accept.setVisibility(View.GONE);
                call_skip.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    /**
     * An empty country falls back to the "US" label and the "us" flag; otherwise the flag comes
     * from the country code. Gender 0 hides the icon, 1 shows the male icon and any other value
     * shows the female one.
     */
    public final void updateRemoteUser() {
        ParamUtil.loadImageWithPlaceholder(socketBean.getSocketDataBean().getAvatar(), this, civHead2, getLoginUserSafe().getDefaultHead());
        tvName2.setText(socketBean.getSocketDataBean().getNickname());
        if (TextUtils.isEmpty(socketBean.getSocketDataBean().getCountry())) {
            tvCountry2.setText("US");
            ivCountry2.setImageDrawable(Utils.getFlagDrawable(this, "us"));
        } else {
            tvCountry2.setText(socketBean.getSocketDataBean().getCountry());
            ivCountry2.setImageDrawable(Utils.getFlagDrawable(this, socketBean.getSocketDataBean().getCountrycode()));
        }

        if (socketBean.getSocketDataBean().getGender()==0){
            iv_gender2.setVisibility(View.GONE);
        }else {
            iv_gender2.setVisibility(View.VISIBLE);
            if (socketBean.getSocketDataBean().getGender()==1){
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_male).into(iv_gender2);
            }else {
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_female).into(iv_gender2);
            }
        }
    }

    public void setMatchInfo(SocketBean socketBean, boolean isInitiator) {
        this.socketBean = socketBean;
        this.isInitiator = isInitiator;
        showMatchedUi();
    }

    public void hideCallView() {
        rl_call_everyone.setVisibility(View.GONE);
    }
    /**
     * deferRematch and confirmRematch both mark a rematch as pending and hide the match view.
     */
    public void deferRematch() {
        rematchPending = true;
        hideCallView();
    }

    public void confirmRematch() {
        rematchPending = true;
        hideCallView();
    }

    /**
     * Setting callState to 3 before anything else keeps a pending countdown or accept from opening
     * a call. This needs socketBean from a match for the room id. Inside a call, the fragment
     * handles code 1000; before one, a new room is requested at once.
     */
    @OnClick(R.id.call_skip)
    public void call_skip() {
        callState = 3;
        call_accept.setVisibility(View.GONE);
        call_skip.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        JSONObject data = new JSONObject();
        try {
            data.put("room", socketBean.getSocketDataBean().getRoom());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LiveKit.sendSocketCommand(LiveKit.matchSkipCmd, data);

        if (oneOnOneFragment != null) {
            oneOnOneFragment.showErrorCode(1000);
        } else {
            requestNewRoom();
        }
    }

    /**
     * Copies tokens, diamonds and free tickets from the socket payload into the stored login user
     * and saves it. A non-cancelable dialog appears only when the payload carries a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashChange(EventType.CashChange cashChange) {
        UserLoginBean userLoginBean = getLoginUserSafe();
        userLoginBean.setTokens(cashChange.socketBean.getSocketDataBean().getTokens());
        userLoginBean.setDiamonds(cashChange.socketBean.getSocketDataBean().getDiamonds());
        userLoginBean.setFreeTicket(cashChange.socketBean.getSocketDataBean().getFreeTicket());
        getAppInstance();
        App.saveUserLogin(userLoginBean);
        if (!TextUtils.isEmpty(cashChange.socketBean.getSocketDataBean().getMsg())) {
            AlertDialogUtil.showNonCancelableDialog(this, cashChange.socketBean.getSocketDataBean().getMsg(), getResources().getString(R.string.setconfirm), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The match is shown with this side as non-initiator. For user level 1, a 3 s countdown with 1
     * s ticks updates the label and auto-accepts at the end if no call fragment exists yet. The
     * label shows the remaining whole seconds plus one: at 2990 ms, 2990/1000 = 2, so it shows
     * (3). Other levels get a plain label and must tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchSuccess(EventType.MatchSuccsess matchSuccsess) {
        Mlog.log("匹配成功，进入频道" + matchSuccsess.socketBean.getSocketDataBean().getNickname() + "---" + matchSuccsess.socketBean.getSocketDataBean().getRoom());
        setMatchInfo(matchSuccsess.socketBean, false);
        if (LocalUserInfo.getUserInfo().getULevel() == 1) {
            tv_accept.setText(getResources().getString(R.string.accept) + "(3)");
            countDownTimer = new CountDownTimer(3000, 1000) {
                //参数（总时长：毫秒值，隔多少毫秒更新一次UI）
                public void onTick(long millisUntilFinished) {//每隔点一段时间执行一次
                    int time = (int) millisUntilFinished / 1000;
                    tv_accept.setText(getResources().getString(R.string.accept) + "(" + (time + 1) + ")");
                }

                public void onFinish() {
                    //倒计时结束执行
                    if (oneOnOneFragment == null) {
                        startOneOnOne(matchSuccsess.socketBean, false);
                    }
                }
            }.start();
        } else {
            tv_accept.setText(getResources().getString(R.string.accept));
        }
        nextId = matchSuccsess.socketBean.getSocketDataBean().getNextId();
        // A tap cancels the countdown so onFinish cannot start a second call, then accepts.
        call_accept.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getCountDownTimer(RoomActivity.this) != null) {
                    getCountDownTimer(RoomActivity.this).cancel();
                }
                startOneOnOne(matchSuccsess.socketBean, false);
            }
        });
    }

    public static CountDownTimer getCountDownTimer(RoomActivity callEveryoneActivity) {
        return callEveryoneActivity.countDownTimer;
    }

    /**
     * The presenter stops matching and a cancel command is sent with an empty payload. The screen
     * finishes, after telling listeners to restore the preview and camera, only when the first
     * round is over or no call is open; otherwise it stays.
     */
    @OnClick(R.id.ivClose)
    public void close() {
        presenter.cancelMatch();
        callState = 3;
        closeCode = 100;
        JSONObject data = new JSONObject();
        LiveKit.sendSocketCommand(LiveKit.matchCancelCmd, data);
        if (!isFirstRound || oneOnOneFragment == null) {
            EventBus.getDefault().post(new EventType.Preview(0));
            EventBus.getDefault().post(new EventType.RefreshCamera());
            finish();
        }
    }

    /**
     * Back does nothing; leaving goes through close().
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room;
    }

    /**
     * Subscribes to EventBus first, so events may arrive before the rest of setup runs. The tip's
     * top margin is one sixth of the screen height minus 25 dp. For example, 1920 px at density 3
     * gives (1920 - 75) / 2 / 3 = 307 px, using integer division.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        initAnimations();
        int height = getResources().getDisplayMetrics().heightPixels - (int) (25 * getResources().getDisplayMetrics().density);
        int n = height / 2 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        params.setMargins(0, n, 0, 0);
        setImmersiveEnabled(false);
        mainHandler=new Handler();

        rl_call_everyone.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();


        acceptButtonMode = getLoginUserSafe().getOneone_acceptbtm_android();
        skipLimit = getLoginUserSafe().getValue1o1skip() * 10;
        // The search SVGA plays now; the heart player is only prepared here and started by
        // showMatchedUi.
        whewSvga = new SvgaUtils(this, whewView);
        whewSvga.initPlayerWithLoops(1);
        whewSvga.playAsset("matching", 1, 0);
        heartSvga = new SvgaUtils(this, sv_heart);
        heartSvga.initPlayerWithLoops(0);

        presenter = new CallPresenter(this, this, getLoginUserSafe().getUuid2());
        // A call to one user (from the chat): the match asks for that user, whose card is shown.
        GetRoomBean callee = (GetRoomBean) getIntent().getSerializableExtra("MAtCh_gEt_roOm_BEan");
        if (callee != null) {
            // Setting callee makes the presenter ask for that user; their name and icon fill the
            // partner card before any match arrives.
            presenter.callee = callee.getName();
            tvName2.setText(callee.getNickname());
            ParamUtil.loadImageWithPlaceholder(callee.getIcon(), this, civHead2, getLoginUserSafe().getDefaultHead());
        }

        // Both branches request the first room only when permissions are already granted and no
        // match is running. Otherwise the grant in onRequestPermissionsResult starts it.
        if (tip != null && call_accept != null && call_skip != null) {
            tip.setVisibility(View.VISIBLE);
            call_accept.setVisibility(View.GONE);
            call_skip.setVisibility(View.GONE);
            if (ActivityUtil.checkPermissions(this) && !presenter.isMatch()) {
                presenter.startRequestRoom(requestIndex+"", nextId);
            }
        }else {
            if (ActivityUtil.checkPermissions(this) && !presenter.isMatch()) {
                presenter.startRequestRoom(requestIndex+"", nextId);
            }
        }

        // The user's own card follows the same country and gender rules as updateRemoteUser.
        int defaultHead = getLoginUserSafe().getDefaultHead();
        //自己的头像
        ParamUtil.loadImageWithPlaceholder(getLoginUserSafe().getImageUrl(), this, civHead1, defaultHead);
        //自己的昵称
        tvName1.setText("" + getLoginUserSafe().getNickname());
        //国家和国旗
        if (TextUtils.isEmpty(getLoginUserSafe().getCountry())) {
            tvCountry1.setText("US");
            ivCountry1.setImageDrawable(Utils.getFlagDrawable(this, "us"));
        } else {
            tvCountry1.setText(getLoginUserSafe().getCountry());
            ivCountry1.setImageDrawable(Utils.getFlagDrawable(this, getLoginUserSafe().getCountrycode()));
        }

        if (getLoginUserSafe().getGender()==0){
            iv_gender1.setVisibility(View.GONE);
        }else {
            iv_gender1.setVisibility(View.VISIBLE);
            if (getLoginUserSafe().getGender()==1){
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_male).into(iv_gender1);
            }else {
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_female).into(iv_gender1);

            }
        }

        if (ActivityUtil.checkAndRequestPermissions(this)) {
            call_accept.setVisibility(View.GONE);
        }
        // Arms the 5 s end of the first round.
        postSearchTimeout();

    }

    /**
     * A skip from the other side is handled like the tail of call_skip: inside a call the fragment
     * shows code 1000, otherwise a new room is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSkip(EventType.MatchSkip matchSkip) {
        if (oneOnOneFragment != null) {
            oneOnOneFragment.showErrorCode(1000);
        } else {
            requestNewRoom();
        }
    }

    /**
     * Login type 3 just closes the screen. Any other type also posts MainBuyToken before closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCash(EventType.NoCash event) {
        // during a call the call's pay cover answers it (OneOnOneFragment.noCash)
        if (oneOnOneFragment != null) return;
        if (getAppInstance().getLoginType() != 3) {
            EventBus.getDefault().post(new EventType.MainBuyToken());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Unregisters first so no event handler runs during teardown, then stops the countdown, the
     * search text loop and the media player.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (searchHandler != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Mlog.log("onDestory----------------------");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 31110, only the first result is checked. A grant starts matching with both
        // buttons hidden; a refusal shows a toast and goes through close().
        if (requestCode == 31110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call_accept.setVisibility(View.GONE);
                call_skip.setVisibility(View.GONE);
                presenter.startRequestRoom(requestIndex+"", nextId);
            } else {
                showToastResId(R.string.request_permission);
                close();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUi();
    }

    /**
     * Puts the screen back into searching: callState 0, match view visible, partner card and
     * buttons hidden. It starts a fresh handler and a text loop each time it is called.
     */
    @Override
    public void notifyCallEnded() {
        rl_call_everyone.setVisibility(View.VISIBLE);
        callState = 0;
        searchHandler = new Handler();
        searchRunnable = new Runnable() {
            // step runs 0, 1, 2 with one text each, then 3 only resets to 0, so one cycle is four
            // 500 ms ticks (2 s) and the last text stays up for 1 s. The runnable reposts itself
            // until showMatchedUi or onDestroy removes it.
            private int step = 0;

            @Override
            public void run() {
                if (step < 3) {
                    if (step == 0) {
                        tip.setText(R.string.tip_search_match1);
                    } else if (step == 1) {
                        tip.setText(R.string.tip_search_match2);
                    } else {
                        tip.setText(R.string.tip_search_match);
                    }
                    step++;
                } else {
                    step = 0;
                }

                // Reposts through getHandler, so it uses whatever handler the field holds at that
                // moment.
                getHandler(RoomActivity.this).postDelayed(this, 500);
            }
        };
        searchHandler.post(searchRunnable);
        ll_matching.setVisibility(View.VISIBLE);
        containerShow.setVisibility(View.GONE);
        call_accept.setVisibility(View.GONE);
        call_skip.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefreshUserName(EventType.RefreshUserName event) {
        // Keeps the presenter's user id in step with the stored login user after a rename.
        presenter.setUsername(getLoginUserSafe().getUuid2());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startUpload(EventType.Upload event) {
        // Uploads the event's file. On completion, the URL is baseUrl plus the file name and is
        // passed to the call fragment with the type. With no call open, the result is dropped.
        CommonAmazonS3 commonAmazonS3 = new CommonAmazonS3(this, event.file, event.type);
        commonAmazonS3.setOnCompleteListener(new CommonAmazonS3.OnCompleteListener() {
            @Override
            public void onComplete(File file, String type) {
                String s = UrlUtil.baseUrl + file.getName();
                if (oneOnOneFragment != null) {
                    oneOnOneFragment.onRoomAction(s, type);
                }
            }
        });
        commonAmazonS3.execute();
    }

    /**
     * A room close request goes through the same path as the close button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCloseRoom(EventType.CloseRoom closeRoom) {
        Mlog.log("CallEveryoneActivity------------------closeRoom");
        close();
    }
}
