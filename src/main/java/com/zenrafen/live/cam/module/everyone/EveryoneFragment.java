/*
 * Drives the home matching tab: it fills a tag cloud with users from EveryonePresenter, shows a
 * live camera preview through an Agora RtcEngine inside the preview frame, and opens RoomActivity
 * when the user swipes left on the preview or taps the match area. Both entry paths pass the same
 * gate: permissions first; then recharge for login type 3 accounts with no free tickets or with a
 * sex filter set; then a connected WebSocketHandler. The sex filter dialog stores 0, 1 or 2 in
 * LocalUserInfo, and refreshSexUi redraws the filter label and the ticket or coin area from it;
 * balance events and resumes redraw it as well. The preview starts in loadData and onResume and
 * stops in onPause.
 */
package com.zenrafen.live.cam.module.everyone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.adapter.PlanetAdapter;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseFragment;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.PlantUserBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.presenter.EveryonePresenter;
import com.zenrafen.live.cam.ui.OnMultiClickListener;
import com.zenrafen.live.cam.utils.ActivityUtil;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.SharedUitls;
import com.zenrafen.live.cam.utils.SvgaUtils;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EveryoneFragment extends BaseFragment {
    public SvgaUtils svgaUtils;
    /**
     * Sent to RoomActivity as the "maTch_sEX" extra; nothing in this class assigns it, so it stays
     * 0 unless set from outside.
     */
    public int sex = 0;
    public MainActivity mainActivity;
    public EveryonePresenter everyonePresenter;
    /**
     * Created in loadData and used by the failure path of startLocalPreview to delay its event.
     */
    public Handler handler;


    @BindView(R.id.icon_filter)
    ImageView iconFilter;

    @BindView(R.id.iv_coin)
    ImageView iv_coin;

    @BindView(R.id.iv_hand)
    ImageView iv_hand;

    @BindView(R.id.iv_ticket)
    SVGAImageView iv_ticket;

    @BindView(R.id.iv_silde)
    ImageView iv_silde;

    @BindView(R.id.ll_coin)
    LinearLayout ll_coin;

    @BindView(R.id.tagView)
    TagCloudView tagView;

    @BindView(R.id.ll_iconFilter)
    LinearLayout ll_iconFilter;

    @BindView(R.id.playerView)
    IjkVideoView playerView;

    @BindView(R.id.preview)
    FrameLayout preview;

    @BindView(R.id.rl_match)
    RelativeLayout rl_match;

    @BindView(R.id.tv_coin)
    TextView tv_coin;

    @BindView(R.id.tv_filter)
    TextView tv_filter;

    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_ticket)
    TextView tv_ticket;

    // agora
    public RtcEngine rtcEngine = null;

    public static EveryoneFragment newInstance() {
        EveryoneFragment fragment = new EveryoneFragment();
        return fragment;
    }

    @Override
    public void loadData() {
        // The host must be MainActivity, or this cast fails; the recharge popup and the room
        // transitions both go through it.
        mainActivity = (MainActivity) getActivity();

        everyonePresenter = new EveryonePresenter();
        handler = new Handler();

        // Asynchronous: the tag cloud stays empty until the user list arrives, and no failure
        // callback is given here.
        everyonePresenter.getUserList(new IRequestListener() {
            @Override
            public void onRequestSuccess(Object success) {
                PlantUserBean plantUserBean = (PlantUserBean) success;
                tagView.setAdapter(new PlanetAdapter(plantUserBean));
            }
        });

        startLocalPreview();

        // The tap hint stays visible until the first successful tap into a room records
        // setMainDianType; the swipe hint below works the same way with setMainSlideType.
        if (LocalUserInfo.getMainDianType() == 0) {
            iv_hand.setVisibility(View.VISIBLE);
        } else {
            iv_hand.setVisibility(View.GONE);
        }

        if (LocalUserInfo.getMainSlideType() == 0) {
            iv_silde.setVisibility(View.VISIBLE);
        } else {
            iv_silde.setVisibility(View.GONE);
        }

        // The stored filter is a string, "0" when nothing is saved; it is parsed and broadcast as
        // EventType.Sex for other listeners. A non-numeric stored value would make parseInt throw.
        String value = SharedUitls.getInstance(getContext()).getString("choiceSex", "0");
        int choiceSex = Integer.parseInt(value);
        EventBus.getDefault().post(new EventType.Sex(choiceSex));

        svgaUtils = new SvgaUtils(getActivity(), iv_ticket);
        // One loop, so the free ticket animation plays once per playAsset call.
        svgaUtils.initPlayerWithLoops(1);

        refreshSexUi();

        // Swipe detection on the preview keeps the down position and compares it on release.
        // Example: down at (400, 300) and up at (250, 320) give deltaX -150 and deltaY 20; the
        // move is mostly horizontal and more than 100 pixels to the left, so it counts as a left
        // swipe. Returning true for every event is what lets this listener receive ACTION_UP.
        preview.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float deltaX;
            float deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // 向左滑动
                            if (deltaX < -100) {
                                // When permissions are missing the check returns false and this
                                // swipe does nothing more; the permission result is handled in
                                // onRequestPermissionsResult.
                                if (ActivityUtil.checkAndRequestPermissions(getActivity())) {
                                    // Login type 3 accounts go to recharge when they have no free
                                    // tickets, and also whenever a male or female filter is set,
                                    // even with tickets left.
                                    if (getLoginUser().getFreeTicket() <= 0 && getApp().getLoginType() == 3) {
                                        goToRecharge();
                                    } else if (getApp().getLoginType() == 3 && LocalUserInfo.getSexStatus() > 0) {
                                        goToRecharge();
                                    } else if (WebSocketHandler.getInstance() != null) {
                                        if (WebSocketHandler.getInstance().isConnected()) {
                                            // Records that the swipe was used, which hides the
                                            // swipe hint now and on later loads.
                                            LocalUserInfo.setMainSlideType();
                                            iv_silde.setVisibility(View.GONE);
                                            Intent intent = new Intent(mainActivity, RoomActivity.class);
                                            intent.putExtra("maTch_sEX", sex);
                                            startActivity(intent);
                                            mainActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                        } else {
                                            showDialog(getResources().getString(R.string.network_exception));
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        rl_match.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                // Same gate as the left swipe; a successful tap records and hides the tap hint
                // instead of the swipe hint.
                if (ActivityUtil.checkAndRequestPermissions(getActivity())) {
                    if (getLoginUser().getFreeTicket() <= 0 && getApp().getLoginType() == 3) {
                        goToRecharge();
                    } else if (getApp().getLoginType() == 3 && LocalUserInfo.getSexStatus() > 0) {
                        goToRecharge();
                    } else if (WebSocketHandler.getInstance() != null) {
                        if (WebSocketHandler.getInstance().isConnected()) {
                            LocalUserInfo.setMainDianType();
                            iv_hand.setVisibility(View.GONE);
                            Intent intent = new Intent(mainActivity, RoomActivity.class);
                            intent.putExtra("maTch_sEX", sex);
                            startActivity(intent);
                            mainActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            showDialog(getResources().getString(R.string.network_exception));
                        }
                    }
                }
            }
        });

        ll_iconFilter.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                showSexFilterDialog(getContext(), getActivity(), getApp().getLoginType());
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_everyone;
    }

    public void goToRecharge() {
        // Every recharge branch in this class ends here, opening MainActivity's
        // showPhotoPickerPop.
        mainActivity.showPhotoPickerPop();
    }

    public void startLocalPreview() {
        // A new engine is requested on every call, so each resume creates it again before the
        // preview starts.
        initRtcEngine();
        // rtcEngine is null only when no engine was ever created; the preview frame is then left
        // as it was.
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

        SurfaceView surfaceView = new SurfaceView(getApp());
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        // Clearing the frame first stops repeated calls from stacking one surface per resume.
        preview.removeAllViews();
        preview.addView(surfaceView);

        try {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            // Hidden render mode crops the camera image to fill the frame; uid 0 refers to the
            // local user.
            rtcEngine.setupLocalVideo(
                    new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

            rtcEngine.startPreview();
        } catch (Exception e) {
            // If any step throws, EventType.Preview(0) is posted two seconds later for other
            // listeners to react to.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventType.Preview(0));
                }
            }, 2 * 1000);

        }

    }


    /**
     * Failures are swallowed, leaving rtcEngine with its previous value, which is null on the
     * first call; the engine reports its events to the application's proxy.
     */
    public final void initRtcEngine() {
        try {
            String appId = getString(R.string.private_app_id);
            rtcEngine = RtcEngine.create(getActivity().getApplicationContext(), appId, getApp().getRtcEventProxy());
        } catch (Exception e) {

        }
    }


    /**
     * 设置性别筛选弹窗
     *
     * @param context
     */
    public void showSexFilterDialog(Context context, Activity activity, int loginType) {
        // 使用Builder类创建AlertDialog对象
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

        // 设置布局文件为AlertDialog的内容
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; setView below places it in the dialog.
        View dialogView = inflater.inflate(R.layout.dialog_selete_sex, null, false);

        RelativeLayout rlBuy = dialogView.findViewById(R.id.rl_buy);
        RelativeLayout rlBoth = dialogView.findViewById(R.id.rl_both);
        RelativeLayout rlMale = dialogView.findViewById(R.id.rl_male);
        RelativeLayout rlFemale = dialogView.findViewById(R.id.rl_female);

        ImageView ivBoth = dialogView.findViewById(R.id.iv_both);
        ImageView ivMale = dialogView.findViewById(R.id.iv_male);
        ImageView ivFemale = dialogView.findViewById(R.id.iv_female);

        TextView tvCoint = dialogView.findViewById(R.id.tv_coin);

        builder.setView(dialogView);

        // show() both creates and displays the dialog; each listener below dismisses it after a
        // choice.
        final AlertDialog dialog = builder.show();
        dialog.setCancelable(true);

        // Shows the cached token balance at the moment the dialog opens; it is not updated while
        // the dialog is open.
        tvCoint.setText("" + App.getLoginUser().getTokens());

        // Status 0 is both, 1 is male, and any other value is shown as female.
        if (LocalUserInfo.getSexStatus() == 0) {
            ivBoth.setVisibility(View.VISIBLE);
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.GONE);
        } else if (LocalUserInfo.getSexStatus() == 1) {
            ivBoth.setVisibility(View.GONE);
            ivMale.setVisibility(View.VISIBLE);
            ivFemale.setVisibility(View.GONE);
        } else {
            ivBoth.setVisibility(View.GONE);
            ivMale.setVisibility(View.GONE);
            ivFemale.setVisibility(View.VISIBLE);
        }

        rlBoth.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {

                // Choosing both sends a login type 3 account to recharge only when it has no free
                // tickets, whereas male and female below send every login type 3 account to
                // recharge.
                if((getApp().getLoginType() == 3) && (getLoginUser().getFreeTicket() <= 0)) {
                    goToRecharge();
                } else {
                    ivBoth.setVisibility(View.VISIBLE);
                    ivMale.setVisibility(View.GONE);
                    ivFemale.setVisibility(View.GONE);
                    LocalUserInfo.saveSexStatus(0);
                    refreshSexUi();
                }
                // The dialog closes whichever branch ran.
                dialog.dismiss();
            }
        });

        rlMale.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                if(getApp().getLoginType() == 3) {
                     goToRecharge();
                } else {
                    ivBoth.setVisibility(View.GONE);
                    ivMale.setVisibility(View.VISIBLE);
                    ivFemale.setVisibility(View.GONE);
                    LocalUserInfo.saveSexStatus(1);
                    refreshSexUi();
                }
                dialog.dismiss();
            }
        });

        rlFemale.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                if(getApp().getLoginType() == 3) {
                    goToRecharge();
                } else {
                    ivBoth.setVisibility(View.GONE);
                    ivMale.setVisibility(View.GONE);
                    ivFemale.setVisibility(View.VISIBLE);
                    LocalUserInfo.saveSexStatus(2);
                    refreshSexUi();
                }
                dialog.dismiss();
            }
        });

        rlBuy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onValidClick(View view) {
                // The loginType argument decides only this button: login type 3 goes to the
                // recharge popup and any other type to BuyTokenActivity.
                if (loginType != 3) {
                    Intent intent = new Intent(activity, BuyTokenActivity.class);
                    activity.startActivity(intent);
                } else {
                    goToRecharge();
                }
                dialog.dismiss();
            }
        });
    }

    public void refreshSexUi() {
        // With no filter the sex label is hidden and the filter button shows the generic icon and
        // "both"; status 1 picks the male icon, text and colour, and any other value the female
        // ones.
        if (LocalUserInfo.getSexStatus() == 0) {
            tv_sex.setVisibility(View.GONE);
            GlideApp.with(this).load(R.mipmap.head_nav_icon_screen).into(iconFilter);
            tv_filter.setText(getResources().getString(R.string.both));
            tv_filter.setTextColor(getResources().getColor(R.color.cDark_black80));
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            if (LocalUserInfo.getSexStatus() == 1) {
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_male).into(iconFilter);
                tv_filter.setText(getResources().getString(R.string.txt_male));
                tv_filter.setTextColor(getResources().getColor(R.color.cDark_blue1));
                tv_sex.setText(getResources().getString(R.string.txt_male));

            } else {
                GlideApp.with(this).load(R.mipmap.settings_icon_sex_female).into(iconFilter);
                tv_filter.setText(getResources().getString(R.string.txt_female));
                tv_filter.setTextColor(getResources().getColor(R.color.cDark_pink5));
                tv_sex.setText(getResources().getString(R.string.txt_female));
            }
        }

        // The coin area is hidden for review accounts and when no filter is set; otherwise it
        // shows either the free ticket or the cost.
        if (App.getLoginUser().getIsReView()) {
            ll_coin.setVisibility(View.GONE);
        } else if(LocalUserInfo.getSexStatus() == 0) {
            ll_coin.setVisibility(View.GONE);
        } else {
            ll_coin.setVisibility(View.VISIBLE);
            // Out of free tickets: the ticket animation is hidden and the per-match cost from
            // getCost is shown beside the coin icon.
            if (App.getLoginUser().getFreeTicket() <= 0) {
                iv_ticket.setVisibility(View.GONE);
                tv_ticket.setText(getLoginUser().getCost() + "");
                iv_coin.setVisibility(View.VISIBLE);
                tv_coin.setVisibility(View.VISIBLE);
            } else {
                if (LocalUserInfo.getSexStatus() == 0) {
                    iv_ticket.setVisibility(View.VISIBLE);
                    tv_ticket.setText(getResources().getString(R.string.free));
                    iv_coin.setVisibility(View.GONE);
                    tv_coin.setVisibility(View.GONE);
                    svgaUtils.playAsset("free_card", 0, getResources().getColor(R.color.cDark_pink6));
                } else {
                    iv_ticket.setVisibility(View.GONE);
                    tv_ticket.setText(getLoginUser().getCost() + "");
                    iv_coin.setVisibility(View.VISIBLE);
                    tv_coin.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * 币变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashChange(EventType.CashChange cashChange) {
        // Copies tokens, diamonds and the free ticket count from the socket message into the
        // stored user, saves it and redraws, so the ticket or cost display follows the new
        // balance. ThreadMode.MAIN keeps these view updates on the main thread.
        UserLoginBean loginBean = getLoginUser();
        loginBean.setTokens(cashChange.socketBean.getSocketDataBean().getTokens());
        loginBean.setDiamonds(cashChange.socketBean.getSocketDataBean().getDiamonds());
        loginBean.setFreeTicket(cashChange.socketBean.getSocketDataBean().getFreeTicket());
        App.saveUserLogin(loginBean);
        refreshSexUi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A room opens here only for request code 31110 with its first permission granted. Unlike
        // the swipe and tap paths, this path checks only the socket connection and leaves the
        // hints as they are.
        if(requestCode == 31110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授予，可以执行相应的操作
                if (WebSocketHandler.getInstance() != null) {
                    if (WebSocketHandler.getInstance().isConnected()) {
                        Intent intent = new Intent(mainActivity, RoomActivity.class);
                        intent.putExtra("maTch_sEX", sex);
                        startActivity(intent);
                        mainActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        showDialog(getResources().getString(R.string.network_exception));
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshSexUi touches bound views, so it waits until iv_ticket has been bound.
        if(iv_ticket != null) {
            refreshSexUi();
        }
        startLocalPreview();
    }

    @Override
    public void onPause() {
        // Stops the camera preview while the fragment is paused; onResume starts it again.
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
        }
        super.onPause();
    }
}
