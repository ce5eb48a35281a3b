/*
 * Runs a one-to-one chat screen with another user. It loads the peer's profile, follow and block
 * state and message history. It sends text, photo, video, gift and paid-call messages through the
 * Rong IM client, and applies the paid-video and gift results returned by the app's REST services.
 * Most actions reach the activity as EventBus events handled on the main thread, some of them
 * posted by its own buttons, so it registers in initData and unregisters in onDestroy. Sent and
 * received messages go into both messageList and messageAdapter, and the like-expansion handler
 * notifies the adapter with an index taken from messageList, so the two are kept in step.
 */
package com.zenrafen.live.cam.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.adapter.MessageChatAdapter;
import com.zenrafen.live.cam.api.ChatApiService;
import com.zenrafen.live.cam.api.FollowAndBlockApiService;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.DiamondSelectDialog;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.common.dialog.NewGiftDialog;
import com.zenrafen.live.cam.model.bean.AcceptJoinGroupBean;
import com.zenrafen.live.cam.model.bean.BaseView;
import com.zenrafen.live.cam.model.bean.ChatRongJsonBean;
import com.zenrafen.live.cam.model.bean.CheckFollowBean;
import com.zenrafen.live.cam.model.bean.ErrorBody;
import com.zenrafen.live.cam.model.bean.EventMessageAdd;
import com.zenrafen.live.cam.model.bean.EventRead2;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.MessReceiveGiftBean;
import com.zenrafen.live.cam.model.bean.MessSendGiftBean;
import com.zenrafen.live.cam.model.bean.NewGiftBean;
import com.zenrafen.live.cam.model.bean.PlayVideoBean;
import com.zenrafen.live.cam.model.bean.UserAuthorityBean;
import com.zenrafen.live.cam.model.bean.UserInfoBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;
import com.zenrafen.live.cam.module.message.bean.ChatUserInfo;
import com.zenrafen.live.cam.module.message.bean.EventMessageListRefresh;
import com.zenrafen.live.cam.module.message.bean.SendVideoResult;
import com.zenrafen.live.cam.module.message.bean.SvgaList;
import com.zenrafen.live.cam.module.message.bean.UserDiscoverBean;
import com.zenrafen.live.cam.module.message.view.AcceptJoinView;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.presenter.GroupPresenter;
import com.zenrafen.live.cam.ui.Gallery.PictureSelector;
import com.zenrafen.live.cam.ui.TitleBar;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.CommonAmazonS3;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.ImageUtils;
import com.zenrafen.live.cam.utils.ImageCache;
import com.zenrafen.live.cam.utils.MD5Help;
import com.zenrafen.live.cam.utils.MessageUtils;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.NonStaticUtils;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.PictureHelper;
import com.zenrafen.live.cam.utils.RongJsonUtil;
import com.zenrafen.live.cam.utils.SvgaUtils;
import com.zenrafen.live.cam.utils.TokenUtil;
import com.zenrafen.live.cam.utils.UrlUtil;
import com.zenrafen.live.cam.utils.Utils;
import com.zenrafen.live.cam.view.CommonView;
import com.yy.yyeva.view.EvaAnimViewV3;

import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * 一对一聊天Activity
 */
public class ChatSingleActivity extends BaseActivity implements View.OnClickListener, CommonView, BaseView, AcceptJoinView<AcceptJoinGroupBean> {

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.bottom_linear)
    LinearLayout bottom_linear;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.video_gift)
    EvaAnimViewV3 video_gift;
    private SVGAParser svgaParser;
    private SvgaUtils svgaUtils;
    private RecyclerView messageRecyclerView;
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private NewGiftDialog giftDialog;

    public ChatUserInfo chatUserInfo;

    public boolean isFirstLoad = true;

    /**
     * Static, so every instance shares it. start writes it before launching and initData reads it
     * when the adapter is built, so the value from the most recent start call wins.
     */
    public static boolean isSingleChatFlag;
    /**
     * Read by onDestroy and sendPushNotification. Together with blockedFlag it decides whether the
     * push request after a sent message is skipped.
     */
    public boolean isBlocked = false;
    /**
     * Set to "1" when the follow check reports relationship 2 and to "0" otherwise. It stays null
     * until that check answers.
     */
    private String blockedFlag;
    /**
     * Set from the follow check's message field and later to 2 or 0 by queryUserDiscoverInfo,
     * whichever answers last.
     */
    public int relationshipType;//是否是好友关系

    /**
     * Read from the intent extra "Chat_Single_Message_Id" with a default of 0. start never puts
     * that extra, so chats opened through start pass 0 to every history load.
     */
    public int startMessageId;//开始的messageId

    /**
     * Overlay shown only while the follow check reports a block status of 1; tapping it shows the
     * server's explanation text.
     */
    private View blockView;

    /**
     * Rong push notification level for this conversation, filled asynchronously at the end of
     * initData. It stays 0 until that answer arrives.
     */
    public int pushLevel = 0;


    /**
     * 主要控件
     */
    private EditText inputEditText;
    private ImageView videoButton;
    private ImageView diamondsButton;
    private ImageView addButton;


    /**
     * Set by toCamera when the camera is launched, then handed back to both picture helpers in
     * onActivityResult to locate the shot.
     */
    public Uri photoUri;//相机拍摄后图片路径

    /**
     * 底部业务控件
     */
    private TextView sendGiftView;

    private ImageView diamondIcon;
    private TextView diamondAmountView;

    /**
     * Only the X values decide anything, in dispatchTouchEvent; the Y values are recorded but
     * never compared.
     */
    private float downX, downY, upX, upY; // 用来存放按下和抬起时的X座标和y坐标


    /**
     * 主要集合
     */
    public List<ChatRongJsonBean> messageList = new ArrayList<>();

    private FollowAndBlockApiService followBlockApiService;
    public ChatApiService chatApiService;
    public UserInfoBiz userInfoBiz;
    private GroupPresenter groupPresenter;
    public MessageChatAdapter messageAdapter;
    public CommonPresenter commonPresenter;

    /**
     * Loaded per user from local storage in initData. handlePurchaseResult appends to it, saves it
     * back and passes it to the adapter.
     */
    public List<String> purchasedList;//已经解锁的结果
    /**
     * Story URLs unlocked by PayVideo, saved per user through LocalUserInfo.saveIncoming after
     * each successful unlock.
     */
    public List<String> unlockedStoryList;//已经解锁的STORY集合

    private DiamondSelectDialog diamondSelectDialog;
    public float amountCost;
    public int amountTokens;

    /**
     * Two single-thread executors created in initData. No task is submitted to them here, and
     * finish shuts both down.
     */
    private ExecutorService singleExecutor;
    private ExecutorService backgroundExecutor;

    private String selfUuid;//自己的uuid
    public String selfNickname;//自己的昵称
    public String selfImageUrl;//自己的头像地址
    public String selfGender;//自己的性别

    public String targetUsername;//目标的usernmae
    public String targetNickname;//目标的昵称
    /**
     * Peer nickname from the profile request. It is written into outgoing message JSON as the
     * receiver's name, so messages sent before that request answers carry null.
     */
    private String targetNicknameCache;//目标昵称缓存
    /**
     * The nickname and avatar last seen in an incoming peer message. Both start null, so the first
     * such message with a name and an avatar takes the branch that updates both.
     */
    private String cachedNickname;
    private String cachedAvatar;
    public String targetAvatar;//目标地址
    /**
     * Set to "2" for friends or when the follow check reports interaction 1, otherwise to "5". It
     * is null until that check answers.
     */
    public String interactionState;//用于状态限制

    public int diamonds;//用户的钻石余额

    private int blockStatus;//拉黑状态
    private String country;
    private String countryCode;
    private int payCost;
    public String genderText;
    public int gender;

    /**
     * Cleared by closeChat when the event's isBackLive is 1.
     */
    public boolean isLiveBackEnabled = true;

    /**
     * Launches the chat for the given user. The info object travels as the serializable extra
     * "Chat_Single_Info", which initViews reads back, while isSingleChat goes through the static
     * flag rather than the intent.
     */
    public static void start(Activity activity, ChatUserInfo info, boolean isSingleChat) {
        isSingleChatFlag = isSingleChat;
        Intent intent = new Intent(activity, ChatSingleActivity.class);
        intent.putExtra("Chat_Single_Info", info);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_single;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Sets a white status bar and pads the title bar below it, with keyboard handling turned
        // on in the bar library.
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.cWhite)
                .titleBar(titleBar);
        immersionBar.init();
    }

    @Override
    public void initData() {
        // The presenter must exist before loadTargetUserInfo runs and before onDestroy calls
        // finish on it.
        commonPresenter = new CommonPresenter(this);


        singleExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor = Executors.newSingleThreadExecutor();
        nonStaticUtils = new NonStaticUtils();
        /**
         * 注册EventBus
         */
        EventBus.getDefault().register(this);
        // isActive gates the gift panel methods and stays true from here until onDestroy.
        isActive = true;

        // Must run before the title bar and any request, because it fills targetNickname,
        // targetUsername and selfUuid from the intent and the login record.
        initViews();

        titleBar.setLeftTextWithListener(getResources().getString(R.string.txt_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setTitleText(targetNickname).setRightIcon(R.drawable.ihello_icon_button_more_righttops, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The purchased and unlocked lists are keyed by the user's own uuid, so each logged-in
        // account keeps its own.
        purchasedList = LocalUserInfo.getPp(selfUuid);
        unlockedStoryList = LocalUserInfo.getIncoming(selfUuid);

        userInfoBiz = new IUserInfoBiz();
        // A null row means this peer has no chat-list entry yet; loadTargetUserInfo inserts one
        // when the profile arrives.
        ChatListInfo chatListInfo = GreenDaoUtil.queryChatListInfo(targetUsername, selfUuid);
        loadTargetUserInfo(chatListInfo);


        followBlockApiService = ServiceGenerator.createService(FollowAndBlockApiService.class);

        // Asynchronous follow and block check. Until it answers, the block overlay and gift prompt
        // keep their layout defaults and interactionState and blockedFlag stay null. A failure or
        // an empty body leaves them that way.
        followBlockApiService.checkIfFollowNew(selfUuid, targetUsername, App.requestParam).enqueue(new Callback<CheckFollowBean>() {

            @Override
            public void onResponse(Call<CheckFollowBean> call, Response<CheckFollowBean> response) {

                CheckFollowBean a = response.body();
                if (a != null) {
                    String fo = a.toString();
                    Mlog.log("checkfollow-------------------" + fo);

                    //----------黑名单处理---------
                    blockStatus = a.getIfblock();
                    relationshipType = a.getMessage();
                    country = a.getCountry();
                    countryCode = a.getCountrycode();
                    // A status of 1 shows the overlay and 0 hides it; any other value leaves its
                    // visibility unchanged.
                    if (blockStatus == 1) {
                        blockView.setVisibility(View.VISIBLE);
                        blockView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialogUtil.showMessage(ChatSingleActivity.this, a.getMessage2());
                            }
                        });
                    } else if (blockStatus == 0) {
                        blockView.setVisibility(View.GONE);
                    }
                    //-------------------
                    if (relationshipType == 2 || a.getInteraction() == 1) {
                        // Friends, and peers the server marks with interaction 1, do not get the
                        // send-gift prompt; every other peer does.
                        interactionState = "2";
                        sendGiftView.setVisibility(View.GONE);
                    } else {
                        interactionState = "5";
                        sendGiftView.setVisibility(View.VISIBLE);
                    }
                    // Any relation saved locally for this pair hides the prompt regardless of the
                    // server answer. saveRelation runs after paid calls, paid video unlocks and
                    // server videos, so those actions keep the prompt hidden on later visits.
                    if (GreenDaoUtil.queryRelations(selfUuid, targetUsername).size() > 0) {
                        sendGiftView.setVisibility(View.GONE);
                    }
                    if (relationshipType == 2) {
                        blockedFlag = "1";
                    } else {
                        blockedFlag = "0";
                    }
                }

            }

            @Override
            public void onFailure(Call<CheckFollowBean> call, Throwable t) {

            }
        });


        // Passed to the adapter and used by loadGiftList, so it must exist before either of them.
        groupPresenter = new GroupPresenter(this, this, this, "0");
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        messageRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built with the login user and the static isSingleChatFlag as the last
        // start call left it.
        messageAdapter = new MessageChatAdapter(this, getLoginUserSafe(), this, messageRecyclerView, isSingleChatFlag);
        messageAdapter.setView(this);
        messageAdapter.setGroupPresenter(groupPresenter);
        messageAdapter.setChatUserInfo(chatUserInfo);


        messageRecyclerView.setAdapter(messageAdapter);
        // Scrolling up (negative dy) turns auto-scroll off, so new messages do not pull the reader
        // away. Reaching the bottom, where no further downward scroll is possible, turns it back
        // on.
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    messageAdapter.setAutoScroll(false);
                    // 手指向上滑动，正在查看消息
                } else if (!recyclerView.canScrollVertically(1)) {
                    // 滑动到底部
                    messageAdapter.setAutoScroll(true);
                }
            }
        });

        messageRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, a jump to the last item is scheduled 100
                // ms later so the newest message stays visible. With no items nothing scrolls, and
                // any exception thrown inside is ignored.
                if (bottom < oldBottom) {
                    messageRecyclerView.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int position = messageAdapter.getItemCount();
                                if (position > 0) {
                                    messageRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                                }
                            } catch (Exception ingored) {

                            }
                        }
                    }, 100);
                }
            }
        });

        // Local gift catalogue used to map gift IDs to animation types in handleSendGift and
        // receiveGiftInfo.
        giftStructs = GiftStruct.getGiftStructs();

        loadGiftList();

        // Clears the unread count on open. onDestroy clears it again, so messages received while
        // the screen was open do not stay unread.
        markConversationRead();

        // The initial load (0) clears messageList first and scrolls to the bottom. Pull-to-refresh
        // uses 1 to put another page above the current rows.
        loadMessageHistory(0);

        // The gift dialog reads the target's name, avatar and username through callbacks, so it
        // picks up values changed later by the profile request or by incoming messages.
        giftDialog = new NewGiftDialog(this);
        giftDialog.selectUser(new NewGiftDialog.BaseGiftUser() {
            @Override
            public String getGiftNickName() {
                return targetNickname;
            }

            @Override
            public String getGiftUserIcon() {
                return targetAvatar;
            }

            @Override
            public String getGiftUserName() {
                return targetUsername;
            }
        });

        // Only pulling down is enabled, for history; loadMessageHistory turns it off once the
        // cursor reports the end.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                loadMessageHistory(1);

            }
        });

        initInputListener();


        bindClickListeners();

        setupTitleBar();


        //获取通知等级
        MessageUtils.getInstance().getNotificationLevel(Conversation.ConversationType.PRIVATE, targetUsername,
                new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {
                    @Override
                    public void onSuccess(IRongCoreEnum.PushNotificationLevel level) {
                        // Kept so updateRelationship can lift a blocked notification level back to
                        // the default.
                        pushLevel = level.getValue();
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });

    }

    /**
     * Resets the unread count for this private conversation on the shared MessageUtils instance.
     */
    private void markConversationRead() {
        MessageUtils.getInstance().clearUnreadStatus(targetUsername, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Sends two independent requests. The discover request is used only to detect an expired
     * session; it refreshes the token and then reruns this whole method, which sends both requests
     * again. The detail request fills the peer fields and keeps the local chat-list row in step
     * with the peer's current name and avatar.
     */
    private void loadTargetUserInfo(ChatListInfo chatListInfo) {

        commonPresenter.getUserDiscoverInfo(selfUuid, targetUsername, new Subscriber<UserDiscoverBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserDiscoverBean userDiscoverBean) {
                if (userDiscoverBean.getStatus() == App.tokenExpiredStatus) {
                    TokenUtil.getInstance().getSessionToken(ChatSingleActivity.this.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            loadTargetUserInfo(chatListInfo);
                        }
                    });
                }
            }
        });


        userInfoBiz.getUserInfoDetail(targetUsername, selfUuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {

                        // Team accounts keep the fixed title set by setupTitleBar, so the profile
                        // nickname must not replace it.
                        if (!targetUsername.equals(App.teamUsername) && !targetUsername.equals(App.teamUsernameAlt)) {
                            titleBar.setTitleText(userInfoBean.getNickname());
                        }
                        diamonds = userInfoBean.getDiamonds();
                        genderText = String.valueOf(userInfoBean.getGender());
                        gender = userInfoBean.getGender();
                        targetAvatar = userInfoBean.getImage();
                        targetNicknameCache = userInfoBean.getNickname();

                        // With no local row, a new one is inserted with count 0 and empty strings
                        // for the last two fields. An existing row is rewritten only when its
                        // avatar or name differs, and the adapter is then redrawn.
                        if (chatListInfo == null) {
                            ChatListInfo listInfo = new ChatListInfo(null, targetUsername, selfUuid, targetNicknameCache, targetAvatar, 0, "", "");
                            GreenDaoUtil.chatListInfoDao.insert(listInfo);
                        } else {
                            if (!TextUtils.equals(chatListInfo.getAvatar(), targetAvatar) || !TextUtils.equals(chatListInfo.getName(), targetNicknameCache)) {
                                //更新聊天列表数据
                                chatListInfo.setAvatar(targetAvatar);
                                chatListInfo.setName(targetNicknameCache);
                                GreenDaoUtil.chatListInfoDao.insertOrReplace(chatListInfo);


                                if (messageAdapter != null) {
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    private NonStaticUtils nonStaticUtils;

    /**
     * Handles a PPR video tap. It resets the price fields, takes the token amount from named
     * pricing when that is set and not "0", and then asks the server whether the story is already
     * purchased. The loading dialog shown here is closed by handlePurchaseResult or by the
     * request's error path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payPPRVideo(EventType.PayPPRVideo message) {
        loadingDialog.show();
        amountTokens = 0;
        amountCost = 0.0f;
        payCost = 0;
        ChatRongJsonBean messageGreen = message.messageGreen;

        if (messageGreen.getNamed_pricing() != null && !messageGreen.getNamed_pricing().isEmpty() && !messageGreen.getNamed_pricing().equals("0")) {
            amountTokens = Integer.parseInt(messageGreen.getNamed_pricing());
            amountCost = amountTokens * 0.00f;
            amountCost = Math.round(amountCost * 100) / 100f;
            payCost = (int) amountCost;
            Mlog.log("拿到Named_pricing：" + "amount = " + amountTokens + "amount_cost = " + amountCost);
        } else {
            Mlog.log("没有拿到Named_pricing：" + "amount = " + amountTokens + "amount_cost = " + amountCost);
        }
        // Only the story ID is sent; the pid argument is empty for this message type.
        checkStoryUnlock(messageGreen.getExtra().getStoryId(), "", (response) -> {
            handlePurchaseResult(messageGreen, response);
        });
    }

    /**
     * Expects the raw JSON text that checkStoryUnlock hands to its listener. A "purchased" value
     * of 1 records the message content as unlocked, saves the list and redraws the rows; other
     * values change nothing. A missing key or bad JSON is caught and printed.
     */
    private void handlePurchaseResult(ChatRongJsonBean messageGreen, Object response) {
        loadingDialog.dismiss();
        String responseStr = (String) response;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            int purchased = jsonObject.getInt("purchased");
            if (purchased == 1) {
                purchasedList.add(messageGreen.getMessage());
                LocalUserInfo.savePp(selfUuid, purchasedList);
                messageAdapter.setPurchasedList(purchasedList);
                messageAdapter.notifyDataSetChanged();
            } else if (purchased == 0) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parsePurchasedResult(Object response) {
        String responseStr = (String) response;
        try {
            new JSONObject(responseStr).getInt("purchased");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a premium video tap. It works out the pid and the price, then runs the same purchase
     * check and result handling as payPPRVideo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payPremiumVideo(EventType.PayPreminuVideo message) {
        loadingDialog.show();
        ChatRongJsonBean messageGreen = message.messageGreen;
        String videoUrl = messageGreen.getMessage(); // 获取消息内容中的视频URL
        String extraPid;

        // A pid of 0 counts as absent and gives an empty string.
        if (messageGreen.getExtra() != null && messageGreen.getExtra().getPid() != 0) {
            extraPid = String.valueOf(messageGreen.getExtra().getPid());
        } else {
            extraPid = ""; // 如果extra对象或其pid为空，则使用空字符串代替null
        }

        // 如果extraPid为空，则对视频Url进行编码
        String queryParam = extraPid.isEmpty() ? Utils.encodeText(videoUrl) : "";

        // 处理价格逻辑
        if (messageGreen.getSamePrice() == 1) {
            // When the message marks the price as the same, tokens and cost are both the named
            // pricing, which must then parse as an integer or parseInt throws. With named pricing
            // set otherwise, the cost is looked up from the token amount. With no pricing, both
            // come from the stored pay-video table at index 1.
            amountTokens = Integer.parseInt(messageGreen.getNamed_pricing());
            payCost = Integer.parseInt(messageGreen.getNamed_pricing());
        } else if (messageGreen.getNamed_pricing() != null && !messageGreen.getNamed_pricing().isEmpty() && !messageGreen.getNamed_pricing().equals("0")) {
            amountTokens = Integer.parseInt(messageGreen.getNamed_pricing());
            payCost = nonStaticUtils.getValueForKey(amountTokens);
        } else {
            amountTokens = (Integer) LocalUserInfo.getPayVideoToken(2).get(1);
            payCost = (Integer) LocalUserInfo.getPayVideoToken(1).get(1);
        }

        // The encoded video URL is sent as the story ID only when there is no pid; with a pid the
        // story ID is empty. Example: pid 0 and URL "a b" send encodeText("a b") with an empty
        // pid.
        checkStoryUnlock(queryParam, extraPid, (response) -> {
            handlePurchaseResult(messageGreen, response);
        });
    }

    /**
     * Shared purchase check. On a token-expired status it refreshes the session and calls itself
     * with the same arguments, without passing the expired reply to the listener. Otherwise it
     * hands the body text to the listener. The loading dialog is closed here only on error, so
     * callers close it in their listener.
     */
    private void checkStoryUnlock(String storyId, String pid, IRequestListener listener) {
        chatApiService.checkIfPurchasedVideo(selfUuid, storyId, pid, App.requestParam).compose(CommonPresenter.io_main()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String responseStr = body.string();
                    Mlog.log(responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // A reply without a "status" key is treated as a normal result.
                    if (jsonObject.has("status") && jsonObject.getInt("status") == App.tokenExpiredStatus) {
                        TokenUtil.getInstance().getSessionToken(ChatSingleActivity.this.getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object response) {
                                checkStoryUnlock(storyId, pid, listener);
                            }
                        });
                        return;
                    }
                    if (listener != null) {
                        listener.onRequestSuccess(responseStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parent handles navigation first; the dialog is then closed so it does not outlive the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //隐藏加载中弹框
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Without a target user there is nothing to show, so the screen closes. Team accounts get a
     * read-only view: the input bar and the right icon are hidden and a fixed title is set.
     */
    private void setupTitleBar() {
        if (targetUsername == null) {
            finish();
            return;
        }

        if (targetUsername.equals(App.teamUsername) || targetUsername.equals(App.teamUsernameAlt)) {
            bottom_linear.setVisibility(View.GONE);
            titleBar.setTitleText("Example Crew");
            titleBar.hideRightIcon();
        }
    }


    /**
     * Both executors are stopped before the activity finishes. The swipe gesture, closeChat and
     * the missing-target checks all close the screen through this method.
     */
    @Override
    public void finish() {
        if (singleExecutor != null) {
            singleExecutor.shutdownNow();
        }
        if (backgroundExecutor != null) {
            backgroundExecutor.shutdownNow();
        }
        super.finish();
    }

    /**
     * Finds the views, prepares the gift animation player, and reads the intent and the login
     * user. When the intent carries no chat info, finish is called and the target, self and API
     * fields are left unset.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        blockView = findViewById(R.id.view);
        messageRecyclerView = findViewById(R.id.msglv);
        refreshLayout = findViewById(R.id.layout);
        inputEditText = findViewById(R.id.msget);
        videoButton = findViewById(R.id.ivvideo);
        diamondsButton = findViewById(R.id.ivdiamonds);

        diamondIcon = findViewById(R.id.ivDiamond);
        diamondAmountView = findViewById(R.id.tvDiamondAmount);
        sendGiftView = findViewById(R.id.sendgiftalter);

        addButton = findViewById(R.id.ivadd);

        svgaParser = new SVGAParser(this);
        svgaParser.init(this);
        // Each SVGA animation plays once.
        svgaImageView.setLoops(1);
        svgaUtils = new SvgaUtils(this, svgaImageView, video_gift);
        svgaUtils.initPlayer();

        chatUserInfo = (ChatUserInfo) getIntent().getSerializableExtra("Chat_Single_Info");
        startMessageId = getIntent().getIntExtra("Chat_Single_Message_Id", 0);
        if (chatUserInfo == null) {
            finish();
            return;
        }
        targetUsername = chatUserInfo.getChatSingleUsername();
        targetNickname = chatUserInfo.getChatSingleNickname();
        targetAvatar = chatUserInfo.getChatSingleAvatar();
        //获取用户自己的信息
        UserLoginBean userLoginBean = getLoginUserSafe();
        // The uuid2 field of the login record identifies this user in every request and local key
        // here.
        selfUuid = userLoginBean.getUuid2();//uuid
        selfNickname = userLoginBean.getNickname();
        selfImageUrl = userLoginBean.getImageUrl();
        selfGender = String.valueOf(userLoginBean.getGender());
        chatApiService = ServiceGenerator.createService(ChatApiService.class);
    }

    /**
     * Gates the gift panel methods; set in initData and cleared in onDestroy.
     */
    private boolean isActive;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result. PictureHelper turns the shot into a path that
        // sendPhoto uploads, while the PictureSelector callback ignores its data.
        PictureHelper.onActivityResult(requestCode, resultCode, data, this, photoUri, new PictureHelper.onGetImagePathListener() {
            @Override
            public void onImagePath(String imagePath) {
                sendPhoto(imagePath);
            }
        });
        PictureSelector.onActivityResult(requestCode, resultCode, data, this, photoUri, new PictureSelector.onGetDataListener() {
            @Override
            public void onGetData(List dataList) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and nulls it, so callbacks that arrive later find no adapter;
        // several of them check for null before adding messages.
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        messageAdapter = null;

        isActive = false;
        MessageUtils.getInstance().clearUnreadStatus(targetUsername, Conversation.ConversationType.PRIVATE);
        // Unless blocked, tells the message list to refresh this conversation.
        if (!isBlocked) {
            EventMessageListRefresh message = new EventMessageListRefresh(targetUsername, Conversation.ConversationType.PRIVATE, true, false);
            EventBus.getDefault().post(message);
        }

        // Resets the shared history cursor so the next chat screen starts paging from the
        // beginning again.
        MessageUtils.getInstance().historyCursor = -1;
        EventBus.getDefault().unregister(this);
        ImageCache.getInstance().clearCache();

        commonPresenter.finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyTokensResult(EventType.ChangeUserAuthor event) {
        // Refreshes the user's authority after a token purchase, retrying the request up to three
        // more times on error. An expired session triggers a token refresh and then a rerun with a
        // null event, which the method never reads.
        chatApiService.getUserAuthority(selfUuid, App.requestParam).retry(3L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserAuthorityBean>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(UserAuthorityBean userAuthorityBean) {
                if (userAuthorityBean.getStatus() == App.tokenExpiredStatus) {
                    TokenUtil.getInstance().getSessionToken(ChatSingleActivity.this.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            onBuyTokensResult(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * When the event names the current peer, relation "2" is saved locally, which hides the gift
     * prompt next time, and a blocked notification level is put back to the default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRelationship(EventType.UpdateRelationship event) {
        if (TextUtils.isEmpty(event.username)) return;
        if (TextUtils.equals(event.username, targetUsername)) {
            GreenDaoUtil.saveRelation(selfUuid, targetUsername, "2");
            if (pushLevel == IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED.getValue()) {
                ChannelClient.getInstance().setConversationNotificationLevel(Conversation.ConversationType.PRIVATE, targetUsername, IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT, null);
            }
        }
    }


    /**
     * Set by receiveGiftInfo to the catalogue entry matching the gift being claimed, or null when
     * none matches.
     */
    private GiftStruct selectedGift = null;

    /**
     * Sends a video message. Client-side video types go through Rong and are shown only after
     * sending succeeds, with their Rong UId. Server video types are shown at once, stored locally
     * as an outgoing message, and delivered by a REST request instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SendVideoMsg(EventType.SendVideoMsg message) {
        /**
         * 发送视频消息
         */

        String shortPlayMessageUrl = message.videoUrl;
        Mlog.log("EventBus" + shortPlayMessageUrl);
        String videoType = message.type;
        String amount = message.diamonds;
        int duration = message.videoTime;

        if (!videoType.equals(RongJsonUtil.rongCodeServerVideo) && !videoType.equals(RongJsonUtil.rongCodeServerVideoAlt)) {

            // An empty URL sends nothing for client-side types.
            if (!TextUtils.isEmpty(shortPlayMessageUrl)) {
                TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildVoiceJson(UUID.randomUUID().toString(), shortPlayMessageUrl, videoType,
                        selfUuid, selfNickname, selfGender, selfImageUrl, targetUsername, targetNicknameCache, targetAvatar, "0", "" + System.currentTimeMillis(), duration));

                LiveKit.sendTypedMessage(rongTextMessage, targetUsername, new MessageUtils.onSendMessageListener() {
                    @Override
                    public void onSent(Message message) {
                        if (!ChatSingleActivity.this.isFinishing()) {
                            // Each successful send is followed by a push request with the video
                            // type as its type and empty content.
                            sendPushNotification(targetUsername, "", videoType);
                            ChatRongJsonBean json = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);
                            json.setNowMessageUid(message.getUId());
                            messageAdapter.addMessage(json);
                            messageList.add(json);
                            if (videoType.equals(RongJsonUtil.rongCodeVideoTypeOne)) {
                            } else if (videoType.equals(RongJsonUtil.rongCodeVideoTypeTwo)) {
                            }
                        }
                    }

                    @Override
                    public void onFailed(Message message1) {
                    }
                });
            }

        } else {

            // This branch does not check the URL, and the bean shown here gets no Rong UId, so
            // recall and like updates cannot match it by UId.
            TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildVoiceJson(UUID.randomUUID().toString(), shortPlayMessageUrl, videoType,
                    selfUuid, selfNickname, selfGender, selfImageUrl, targetUsername, targetNicknameCache, targetAvatar, "0", "" + System.currentTimeMillis(), duration));
            ChatRongJsonBean json = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);
            messageAdapter.addMessage(json);
            messageList.add(json);
            // Saving relation "2" marks the pair as having interacted, which hides the send-gift
            // prompt on the next open.
            GreenDaoUtil.saveRelation(selfUuid, targetUsername, "2");
            MessageUtils.getInstance().insertOutgoingMessage2(Conversation.ConversationType.PRIVATE, targetUsername, rongTextMessage, null);


            // The video host argument is empty for chat videos.
            sendVideoRequest(shortPlayMessageUrl, videoType, duration, amount, "");

        }

    }


    /**
     * Shows the loading dialog until the server answers. Any response, whatever its content, just
     * closes it; only a network failure shows an alert.
     */
    private void sendVideoRequest(String message, String type, int videoDuration, String diamonds, String videoHost) {
        loadingDialog.show();
        chatApiService.send1on1Video(getLoginUserSafe().getUuid2(), message, type, "", targetUsername, videoDuration, App.requestParam, diamonds, videoHost).enqueue(new Callback<SendVideoResult>() {
            @Override
            public void onResponse(Call<SendVideoResult> call, Response<SendVideoResult> response) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SendVideoResult> call, Throwable t) {
                loadingDialog.dismiss();
                showAlert(getResources().getString(R.string.Network_failed));
            }
        });
    }


    /**
     * Sends a tip notice to the video's host rather than to the chat peer. It uses no send
     * listener and adds nothing to this chat's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendVideoTip(EventType.SendVideoTip message) {
        /**
         * 发送打赏提示消息
         */

        String shortPlayMessageUrl = message.msg;
        String amount = message.amount;
        String videoHost = message.videoHost;

        TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildAmountJson(UUID.randomUUID().toString(), shortPlayMessageUrl, RongJsonUtil.rongCodeNotice,
                selfUuid, selfNickname, selfGender, selfImageUrl, amount, "" + System.currentTimeMillis()));

        LiveKit.sendTypedMessage(rongTextMessage, videoHost, null);

    }


    /**
     * Reports a story play with its lock state; both the reply and any failure are ignored. The
     * login record supplies the uuid when selfUuid is still unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StoryPlay(EventType.StoryPlay event) {
        String videoUrl = event.storyId;
        String finalVideoUrl = videoUrl;
        String userUuid2 = selfUuid;

        if (userUuid2 == null) {
            userUuid2 = getLoginUserSafe().getUuid2();
        }
        Mlog.log("lockStatue=" + event.lockStatue);

        chatApiService.getStoryPlay(userUuid2, finalVideoUrl, event.lockStatue, App.requestParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseBody) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Turns the first row whose Rong UId matches the recalled message into a notice and redraws
     * only that row. Recalls for other conversations are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRecall(EventType.OnRecallMessage event) {
        if (TextUtils.equals(event.message.getTargetId(), targetUsername)) {
            List dataList = messageAdapter.getData();
            for (int i = 0; i < dataList.size(); i++) {
                ChatRongJsonBean messageBean = (ChatRongJsonBean) dataList.get(i);
                if (messageBean.getNowMessageUid().equals(event.message.getUId())) {
                    messageBean.setType(RongJsonUtil.rongCodeNotice);
                    messageAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Unlocks a paid video with a signed request and updates the message row with the result. The
     * receiver is the share host when the event names one, otherwise the chat peer, and the
     * event's type is sent as the amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayVideo(EventType.PayVideo message) {
        loadingDialog.show();
        ChatRongJsonBean messageGreen = message.messageGreen;
        String videoUrl = message.videoUrl;

        String extra = "";


        if (messageGreen.getExtra() != null && messageGreen.getExtra().getPid() != 0) {
            extra = String.valueOf(messageGreen.getExtra().getPid());
        }
        String receiver = TextUtils.isEmpty(message.videoShareHost) ? targetUsername : message.videoShareHost;

        int amount = message.type;
        String signSecret = "SIGN_SALT_PLACEHOLDER";
        String sign;
        String encodedUrl = Utils.encodeText(videoUrl);


        String sender = LocalUserInfo.getUserInfo().getUuid2();
        String nickname = messageGreen.getNickname();
        String avatar = messageGreen.getAvatar();


        // The signature is the MD5 of sender, receiver, encoded URL and a fixed salt joined by
        // underscores. Changing any of these parts or their order needs the same change on the
        // server.
        sign = MD5Help.md5(sender + "_" + receiver + "_" + encodedUrl + "_" + signSecret);

        chatApiService.playVideoWithProps(sender, receiver, encodedUrl, extra, sign, ParamUtil.channel, amount, App.requestParam).enqueue(new Callback<PlayVideoBean>() {
            @Override
            public void onResponse(Call<PlayVideoBean> call, Response<PlayVideoBean> response) {
                loadingDialog.dismiss();
                PlayVideoBean bean = response.body();
                if (bean == null) {
                    return;
                }
                // Success codes: 1 means unlocked, -2 means the video is no longer available, and
                // 2 means only a server message is shown. Any other value is a failure whose
                // dialog depends on the remaining tokens.
                if (bean.getSuccess() == 1) {
                    Mlog.log("付费成功，看video吧");

                    // Records the unlock, stores the new token balance in the login record and
                    // saves the unlocked list, so the video stays open on later visits.
                    unlockedStoryList.add(videoUrl);

                    GreenDaoUtil.saveRelation(selfUuid, messageGreen.getUsername(), "2");

                    UserLoginBean userInfo = getLoginUserSafe();
                    int token = bean.getTokens();
                    userInfo.setTokens(token);
                    saveLoginUser(userInfo);

                    LocalUserInfo.saveIncoming(selfUuid, unlockedStoryList);
                    bean.getAmount();
                    // Both paid video types become the unlocked type. The new type is also written
                    // to the Rong message extra under "type_1" so it survives a reload, and only
                    // the row at the event's position is redrawn.
                    if (Integer.parseInt(messageGreen.getType()) == RongJsonUtil.rongCodePaidVideo) {
                        messageGreen.setType(RongJsonUtil.rongCodeUnlockedVideo + "");
                    } else if (Integer.parseInt(messageGreen.getType()) == RongJsonUtil.rongCodePaidVideoAlt) {
                        messageGreen.setType(RongJsonUtil.rongCodeUnlockedVideo + "");
                    }
                    HashMap<String, String> extraMap = new HashMap<>();
                    extraMap.put("type_1", messageGreen.getType());
                    MessageUtils.getInstance().updateMessageExtra(messageGreen.getNowMessageUid(), extraMap);
                    messageAdapter.notifyItemChanged(message.position);

                } else if (bean.getSuccess() == -2) {
                    // The unavailable state is stored the same way as an unlock, through "type_1".
                    messageGreen.setType(RongJsonUtil.rongCodeVideoUnavailable + "");
                    HashMap<String, String> extraMap = new HashMap<>();
                    extraMap.put("type_1", messageGreen.getType());
                    MessageUtils.getInstance().updateMessageExtra(messageGreen.getNowMessageUid(), extraMap);
                    messageAdapter.notifyItemChanged(message.position);
                } else if (bean.getSuccess() == 2) {
                    AlertDialogUtil.showMessageWithListener(ChatSingleActivity.this, bean.getMessage(), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {

                        }
                    });
                } else {
                    // With zero tokens, the dialog's button opens the token shop when the amount
                    // is 1 and otherwise just closes the dialog. With tokens left, only the
                    // message is shown.
                    if (bean.getTokens() == 0) {
                        AlertDialogUtil.showMessageWithListener(ChatSingleActivity.this, bean.getMessage(), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                if (amount == 1) {
                                    startActivity(new Intent(ChatSingleActivity.this, BuyTokenActivity.class));
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        AlertDialogUtil.showMessage(ChatSingleActivity.this, bean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<PlayVideoBean> call, Throwable t) {
                loadingDialog.dismiss();
                Mlog.log("payFailure-------" + t.getMessage() + "------" + t.getLocalizedMessage());
                AlertDialogUtil.showMessage(ChatSingleActivity.this, getResources().getString(R.string.Network_failed));
            }
        });
    }

    /**
     * Receives every message-list refresh event and skips recall notices, back data and secret
     * messages, and messages for other peers. Like expansions update matching rows in place. Other
     * messages are parsed, appended, and used to keep the title and avatar in step with the peer's
     * latest profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addReceiveMsg(EventMessageListRefresh refresh) {

        //撤回通知类型的消息不处理
        int pushId = 0;

        // Recall notices are handled by onMessageRecall, so they are not added as messages.
        if (refresh.message != null && refresh.message.getContent() != null
                && refresh.message.getContent() instanceof RecallNotificationMessage) {
            return;
        }

        if (refresh.isBackData || refresh.isSecret) {
            return;
        }
        if (refresh.message == null) {
            return;
        }
        if (refresh.tId == null && refresh.message.getTargetId() == null) {
            return;
        }
        // The event's target ID takes precedence over the message's own target. Example: with tId
        // "bob" and a message targeted at "alice", the event is accepted only when the peer is
        // "bob".
        if (refresh.tId == null) {
            if (!TextUtils.equals(targetUsername, refresh.message.getTargetId())) {
                return;
            }
        } else {
            if (!TextUtils.equals(targetUsername, refresh.tId)) {
                return;
            }
        }


        // An expansion updates a like rather than adding a message, so the method returns after
        // the loop. A value "1" is stored as "2" and any other value as it is; every row with the
        // same UId is updated.
        if (refresh.isExpansion) {
            Map<String, String> expansionMap = refresh.expansionMap;
            if (expansionMap != null) {
                for (int i = 0; i < messageList.size(); i++) {
                    ChatRongJsonBean messageBean = messageList.get(i);
                    if (expansionMap.containsKey("like")) {
                        if (messageBean.getNowMessageUid().equals(refresh.message.getUId())) {
                            if (expansionMap.get("like").equals("1")) {
                                messageBean.setLike("2");
                            } else {
                                messageBean.setLike(expansionMap.get("like"));
                            }
                            messageAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            return;
        }


        // pushId is always 0 here, and a null parse result adds nothing.
        ChatRongJsonBean messageGreen = MessageUtils.getInstance().parseChatBean(refresh.message, pushId);

        if (messageGreen == null) {
            return;
        }

        messageAdapter.addMessage(messageGreen);

        messageList.add(messageGreen);


        // Only the peer's own messages update the profile, and messages of the type marked for no
        // profile sync are skipped.
        if (messageGreen.getUsername().equals(targetUsername) && !TextUtils.equals(messageGreen.getType(), RongJsonUtil.rongCodeNoProfileSync)) {
            if (!TextUtils.equals(messageGreen.getNickname(), cachedNickname) || !TextUtils.equals(messageGreen.getAvatar(), cachedAvatar)) {
                // Three cases. If only the nickname changed, the title is updated; if only the
                // avatar changed, the rows are updated; anything else updates both. Example:
                // cached "Ann" and "a.png" with incoming "Ann" and "b.png" takes the avatar
                // branch.
                if (!TextUtils.equals(messageGreen.getNickname(), cachedNickname) && TextUtils.equals(messageGreen.getAvatar(), cachedAvatar)) {
                    // 更新 Nickname
                    cachedNickname = messageGreen.getNickname();
                    targetNickname = cachedNickname;
                    titleBar.setTitleText(targetNickname);
                } else if (!TextUtils.equals(messageGreen.getAvatar(), cachedAvatar) && TextUtils.equals(messageGreen.getNickname(), cachedNickname)) {
                    // 更新 Avatar
                    cachedAvatar = messageGreen.getAvatar();
                    targetAvatar = cachedAvatar;
                    messageAdapter.updateAvatar(messageGreen.getAvatar());
                } else {
                    // 同时更新 Nickname 和 Avatar
                    cachedNickname = messageGreen.getNickname();
                    targetNickname = cachedNickname;
                    titleBar.setTitleText(targetNickname);

                    cachedAvatar = messageGreen.getAvatar();
                    targetAvatar = cachedAvatar;
                    messageAdapter.updateAvatar(messageGreen.getAvatar());
                }
            }
        }


    }

    /**
     * 关闭聊天窗口
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeChat(EventType.CloseChatRoom event) {
        // A value of 1 clears isLiveBackEnabled before the screen closes.
        if (event.isBackLive == 1) {
            isLiveBackEnabled = false;
        }
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkBlockMsgList(EventType.RefreshBlock event) {
        if (event.username.equals(targetUsername)) {
        }

    }


    /**
     * Catalogue from GiftStruct, used to map gift IDs to animation types.
     */
    private List<GiftStruct> giftStructs = new ArrayList<>();
    //礼物item list

    private List giftBoxList;
    private List<String> giftNameList;


    /**
     * Shows the gift dialog if it is hidden, then calls hideContent(1) on it even if it was
     * already open.
     */
    public void showGiftPanelWithType() {
        if (isActive) {
            if (giftDialog != null) {
                if (!giftDialog.isShowing()) {
                    giftDialog.showForUser();
                }
                giftDialog.hideContent(1);
            }
        }
    }

    /**
     * Opens the dialog if needed, then calls updateTokens with the given type.
     */
    public void showGiftPanel(int typeId) {
        if (isActive) {
            if (giftDialog != null && !giftDialog.isShowing()) {
                giftDialog.showForUser();
            }
            giftDialog.updateTokens(typeId);
        }
    }

    /**
     * These gift panel methods do nothing once onDestroy has cleared isActive.
     */
    public void hideGiftPanel() {
        if (isActive) {
            if (giftDialog != null && giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
        }
    }

    /**
     * Loads one page of 20 messages. Each page is reversed and inserted at the top of both
     * messageList and the adapter, so each new page sits above the rows already shown. Paging
     * state lives in MessageUtils: startMessageId is passed unchanged each time, and a
     * historyCursor of -2 after a load turns pull-to-refresh off.
     */
    private void loadMessageHistory(final int sign) {
        if (sign == 0) {
            messageList.clear();
        }

        MessageUtils.getInstance().loadHistoryMessages(20, targetUsername, startMessageId, Conversation.ConversationType.PRIVATE, new MessageUtils.onGetMessageListListener() {
            @Override
            public void onLoaded(List list) {
                // A reply that arrives after the screen started finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                List<ChatRongJsonBean> page = new ArrayList<>();
                if (list != null) {
                    page.addAll(list);
                }
                Collections.reverse(page);
                messageList.addAll(0, page);
                if (messageAdapter != null) {
                    messageAdapter.addData(0, page);
                }
                // Posted so the scroll and the refresh-state change run after the RecyclerView has
                // taken the new rows.
                messageRecyclerView.post(() -> {
                    if (MessageUtils.getInstance().historyCursor == -2) {
                        refreshLayout.setEnableRefresh(false);
                    }
                    // Only the first load jumps to the last message; a refresh keeps the reader's
                    // place while rows are inserted above.
                    if (sign == 0) {
                        layoutManager.scrollToPositionWithOffset(messageList.size() - 1, 0);
                    }

                    refreshLayout.finishRefresh();
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Asks the server to push a notification about a sent message. It is skipped when isBlocked is
     * set and the follow check set blockedFlag to "1". The subscriber is registered under this
     * class's name with RxApiManager.
     */
    private void sendPushNotification(String username, String content, String type) {
        if (isBlocked && TextUtils.equals(blockedFlag, "1")) {
            return;
        }
        Subscriber<ResponseBody> subscriber = new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
            }
        };
        commonPresenter.sendPushNotification(username, content, type, subscriber);
        RxApiManager.getInstance().addSubscription(ChatSingleActivity.class.getSimpleName(), subscriber);
    }

    /**
     * Reloads the gift list, for example after a free gift was used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGift(EventType.showGift message) {
        loadGiftList();
    }

    /**
     * Launches the camera and keeps the URI of the file it writes for onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toCamera(EventMessageAdd.EventCamera event) {
        photoUri = PictureHelper.takePhoto(this);
    }

    /**
     * Uploads a compressed copy of the photo to the store, then sends its URL to the other user as
     * an image message.
     */
    private void sendPhoto(String imagePath) {
        File file;
        try {
            // The compressed bytes go to a temp file that keeps the original extension, taken from
            // the last dot of the path; for example, "/x/pic.jpg" gives ".jpg".
            file = Utils.createTempFile(ImageUtils.loadCompressedBytes(imagePath), imagePath.substring(imagePath.lastIndexOf(".")));
        } catch (IOException e) {
            showAlert(getResources().getString(R.string.nopicture));
            return;
        }
        String type = String.valueOf(RongJsonUtil.rongCodeImage);
        CommonAmazonS3 upload = new CommonAmazonS3(this, file, type);
        upload.setOnCompleteListener((uploaded, key) -> {
            // The message carries the uploaded file's name appended to baseUrl, not the local
            // path.
            TextMessage photoMessage = TextMessage.obtain(RongJsonUtil.buildPrivateChatJson(UUID.randomUUID().toString(), UrlUtil.baseUrl + uploaded.getName(), type,
                    selfUuid, selfNickname, selfGender, selfImageUrl, targetUsername, targetNicknameCache, targetAvatar, "0", "" + System.currentTimeMillis()));
            LiveKit.sendTypedMessage(photoMessage, targetUsername, new MessageUtils.onSendMessageListener() {
                @Override
                public void onSent(Message message) {
                    if (isFinishing()) {
                        return;
                    }
                    sendPushNotification(targetUsername, "", type);
                    ChatRongJsonBean json = (ChatRongJsonBean) GsonUtil.fromJson(photoMessage.getContent(), ChatRongJsonBean.class);
                    json.setNowMessageUid(message.getUId());
                    messageList.add(json);
                    messageAdapter.addMessage(json);
                }

                @Override
                public void onFailed(Message message) {
                    showAlert(getResources().getString(R.string.Network_failed));
                }
            });
        });
        upload.execute();
    }


    /**
     * Sends a gift through the server and, on success, plays its effect and posts a gift message.
     * The gift dialog calls it with type "4" for loot gifts and "1" for others.
     */
    public void sendGift(EventType.SendMessGift message) {
        // The token is the MD5 of own uuid, peer, a fixed salt, amount and type joined by hyphens.
        // Amount and type go through parseInt, so "03" is signed as 3 and a non-numeric value
        // throws.
        String token = MD5Help.md5(selfUuid + "-" + targetUsername + "-SIGN_SALT_PLACEHOLDER-" + Integer.parseInt(message.amount) + "-" + Integer.parseInt(message.type));

        String[] giftUUIDS = message.giftUUID;
        String empty = "";

        // The first free-gift UUID, if any, is sent as pid; with none, the pid is empty.
        if (giftUUIDS.length > 0) {
            empty = giftUUIDS[0];
        }
        String pid = empty;

        chatApiService.sendChatGift(selfUuid, targetUsername, token, message.amount, message.type, App.requestParam, message.giftID, pid).enqueue(new Callback<MessSendGiftBean>() {
            @Override
            public void onResponse(Call<MessSendGiftBean> call, Response<MessSendGiftBean> response) {

                handleSendGift(response, message, pid);

            }

            @Override
            public void onFailure(Call<MessSendGiftBean> call, Throwable t) {
                AlertDialogUtil.showMessage(ChatSingleActivity.this, getResources().getString(R.string.Network_stable));
            }
        });


    }

    /**
     * Success 1 plays the effect, saves the new token and diamond balances, and sends a Rong
     * message whose text is the server message, "_x_" and the amount, e.g. "Rose_x_3", which
     * receiveGiftInfo later splits. Success 0 only logs and may alert; other codes do nothing.
     */
    private void handleSendGift(Response<MessSendGiftBean> response, EventType.SendMessGift message, String pid) {
        MessSendGiftBean body = response.body();
        if (body == null) {
            return;
        }
        if (body.getSuccess() == 1) {

            // The first catalogue entry with the sent gift ID decides the effect. svga and loot
            // play a remote source when one is set, or else a local file named after the gift; mp4
            // plays by ID; other types show the diamond counter animation.
            for (GiftStruct struct : giftStructs) {
                if (TextUtils.equals(struct.getId(), message.giftID) && !TextUtils.isEmpty(message.giftID)) {
                    if (struct.getType().equals("svga") || struct.getType().equals("loot")) {
                        if (!TextUtils.isEmpty(struct.getSource())) {
                            playSvgaEffect(struct.getSource(), true, "svga");
                        } else {
                            playSvgaEffect(struct.getGiftName(), false, "svga");
                        }
                    } else if (TextUtils.equals(struct.getType(), "mp4")) {
                        playMp4Effect(struct.getId(), struct.getType());
                    } else {

                        nonStaticUtils.showDiamondAnimation(ChatSingleActivity.this, diamondIcon, diamondAmountView, struct.getAmount(), true, struct.getDrawable());

                    }
                    break;
                }
            }
            UserLoginBean loginBean = getLoginUserSafe();
            loginBean.setTokens(body.getToken());
            loginBean.setDiamonds(body.getDiamond());
            saveLoginUser(loginBean);

            String giftMessage = String.format("%s_x_%s", body.getMessage(), message.amount);
            message.type.equals("4");
            TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildChatJson(UUID.randomUUID().toString(), giftMessage, "", RongJsonUtil.rongCodeGift,
                    selfUuid, selfNickname, selfGender, selfImageUrl, "0", "" + System.currentTimeMillis(), message.giftID, message.isType));

            LiveKit.sendTypedMessage(rongTextMessage, targetUsername, new MessageUtils.onSendMessageListener() {
                @Override
                public void onSent(Message message1) {
                    if (ChatSingleActivity.this.isFinishing()) {
                        return;
                    }
                    sendPushNotification(targetUsername, "", RongJsonUtil.rongCodeGift);
                    ChatRongJsonBean messageGreen = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);
                    messageGreen.setNowMessageUid(message1.getUId());
                    messageAdapter.addMessage(messageGreen);
                    messageList.add(messageGreen);
                }

                @Override
                public void onFailed(Message message1) {

                }
            });
            // A non-empty pid means a free gift was used, so the gift list is reloaded.
            if (!TextUtils.isEmpty(pid)) {
                EventBus.getDefault().post(new EventType.showGift());
            }

        } else if (body.getSuccess() == 0) {
            Mlog.log("送礼失败------" + body.getMessage());
            int token = getLoginUserSafe().getTokens();
            // The failure alert shows only when the amount is below the stored token balance.
            // Example: amount 10 with 50 tokens alerts, while amount 100 with 50 tokens stays
            // silent.
            if (Integer.parseInt(message.amount) < token) {
                AlertDialogUtil.showMessage(ChatSingleActivity.this, body.getMessage());
            }
        }
    }


    /**
     * Posted by the video button in onClick; it starts a call only if the discover request finds
     * the peer to be a friend.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toCall(EventMessageAdd.EventCall event) {
        queryUserDiscoverInfo();
    }


    /**
     * Opens the diamond picker, and the chosen value becomes the content of a paid-call message. A
     * new dialog is created each time, and only a successful send clears the input, saves relation
     * "2" and closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toPaidCall(EventMessageAdd.EventPaidCall event) {
        //弹出选择钻石界面
        diamondSelectDialog = new DiamondSelectDialog(this, "", 0, "");
        diamondSelectDialog.show();
        diamondSelectDialog.setListener(new DiamondSelectDialog.DiamondSelectImpl() {
            @Override
            public void onSelected(String diamond) {
                String randomIMMessageUuid = UUID.randomUUID().toString();
                if (!App.sentMessageIds.contains(randomIMMessageUuid)) {
                    App.sentMessageIds.add(randomIMMessageUuid);
                    // Keeps the shared ID list bounded: once it passes 500 entries, the first 201
                    // are removed, so 501 entries become 300.
                    if (App.sentMessageIds.size() > 500) {
                        List<String> stringList = App.sentMessageIds.subList(0, 201);
                        stringList.clear();
                    }

                    String rongCode = RongJsonUtil.rongCodePaidCall;
                    TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildPrivateChatJson(randomIMMessageUuid, diamond, rongCode,
                            selfUuid, selfNickname, selfGender, selfImageUrl, targetUsername, targetNicknameCache, targetAvatar, "0", "" + System.currentTimeMillis()));
                    LiveKit.sendTypedMessage(rongTextMessage, targetUsername, new MessageUtils.onSendMessageListener() {
                        @Override
                        public void onSent(Message message1) {
                            if (!ChatSingleActivity.this.isFinishing()) {
                                ChatRongJsonBean messageGreen = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);
                                messageGreen.setNowMessageUid(message1.getUId());
                                messageAdapter.addMessage(messageGreen);
                                messageList.add(messageGreen);
                                inputEditText.setText("");
                                GreenDaoUtil.saveRelation(selfUuid, targetUsername, "2");
                                diamondSelectDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailed(Message message) {
                        }
                    });

                }
            }
        });
    }


    /**
     * Claims a received gift. The message text is split on "_x_" and its first part is sent to the
     * server; for example, "Rose_x_3" sends "Rose". Loot gifts are sent as type "4" and everything
     * else as "1". The loading dialog stays up until handleReceiveGift or the failure path closes
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftInfo(EventType.ReceiveMessGift event) {
        loadingDialog.show();
        String targetMsg = event.giftmsg.getMessage();
        String[] strArray = targetMsg.split("_x_");
        Mlog.log("giftmsg--------" + strArray[0] + "---------" + strArray[1]);
        String giftTypeString = "1";

        selectedGift = null;
        for (GiftStruct struct : giftStructs) {
            if (TextUtils.equals(struct.getId(), event.giftmsg.getGiftID()) && !TextUtils.isEmpty(event.giftmsg.getGiftID())) {
                if (struct.getType().equals("loot")) {
                    giftTypeString = "4";
                }
                selectedGift = struct;
                break;
            }
        }

        chatApiService.receiveChatGift(selfUuid, strArray[0], giftTypeString, App.requestParam).enqueue(new Callback<MessReceiveGiftBean>() {
            @Override
            public void onResponse(Call<MessReceiveGiftBean> call, Response<MessReceiveGiftBean> response) {
                handleReceiveGift(response, event, strArray, selectedGift);

            }

            @Override
            public void onFailure(Call<MessReceiveGiftBean> call, Throwable t) {
                loadingDialog.dismiss();
                // The event's view is re-enabled on failure so the user can try again.
                event.leftmsg.setEnabled(true);
                AlertDialogUtil.showPositiveDialog(ChatSingleActivity.this, getResources().getString(R.string.Network_failed), getResources().getString(R.string.dialog_ok), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Receives the selectedGift field as it stands when the reply arrives. On success it plays the
     * effect, updates the balances and marks the message claimed. On refusal it marks the message
     * claimed only if it is still 0, then shows the server message. The event's view is re-enabled
     * on every path.
     */
    private void handleReceiveGift(Response<MessReceiveGiftBean> response, EventType.ReceiveMessGift event, String[] strArray, GiftStruct selectedGift) {

        loadingDialog.dismiss();
        MessReceiveGiftBean body = response.body();
        if (body == null) {
            event.leftmsg.setEnabled(true);
            return;
        }
        if (body.getSuccess() == 1) {
            int id = 0;

            boolean isAnimating = false;

            // A gift missing from the catalogue shows only the diamond counter, with drawable ID
            // 0.
            if (selectedGift == null) {
                // a gift missing from this client's list: the amount only, no animation
            } else if (TextUtils.equals(selectedGift.getType(), "svga")) {
                if (!TextUtils.isEmpty(selectedGift.getSource())) {
                    playSvgaEffect(selectedGift.getSource(), true, "svga");
                } else {
                    playSvgaEffect(selectedGift.getGiftName(), false, "svga");
                }
                isAnimating = true;
            } else if (TextUtils.equals(selectedGift.getType(), "loot")) {
                // Loot gifts set the player parameters before being queued, and they use their
                // second source.
                svgaUtils.setPlayParams(this, selectedGift.getAmount(), selectedGift.getType());
                if (!TextUtils.isEmpty(selectedGift.getSource_2())) {
                    playSvgaEffect(selectedGift.getSource_2(), true, "loot");
                } else {
                    playSvgaEffect(selectedGift.getGiftName(), false, "loot");
                }
                isAnimating = true;
            } else if (TextUtils.equals(selectedGift.getType(), "mp4")) {
                playMp4Effect(selectedGift.getId(), selectedGift.getType());
                isAnimating = true;
            } else {
                id = selectedGift.getDrawable();
            }

            if (!isAnimating) {
                nonStaticUtils.showDiamondAnimation(ChatSingleActivity.this, diamondIcon, diamondAmountView, body.getAmount(), false, id);
            }

            UserLoginBean loginBean = getLoginUserSafe();
            // Loot gifts leave the token balance untouched; every other case, unknown gifts
            // included, takes the server's token value. Diamonds are updated in every case.
            if (selectedGift == null || !TextUtils.equals(selectedGift.getType(), "loot")) {

                loginBean.setTokens(body.getToken());
            }
            loginBean.setDiamonds(body.getDiamond());
            saveLoginUser(loginBean);

            // The claimed state is written both to the Rong message extra and to the bean in
            // memory, so it survives reloads and is drawn right away.
            Map<String, String> map = new HashMap<>();
            map.put("itemStatus", "1");
            MessageUtils.getInstance().updateMessageExtra(event.giftmsg.getNowMessageUid(), map);
            event.giftmsg.setItemStatus(1);
            messageAdapter.notifyDataSetChanged();

        } else {
            if (event.giftmsg.getItemStatus() == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("itemStatus", "1");
                MessageUtils.getInstance().updateMessageExtra(event.giftmsg.getNowMessageUid(), map);
                event.giftmsg.setItemStatus(1);
                messageAdapter.notifyDataSetChanged();
            }

            AlertDialogUtil.showPositiveDialog(ChatSingleActivity.this, body.getMessage(), getResources().getString(R.string.dialog_ok), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        event.leftmsg.setEnabled(true);
    }


    /**
     * Redraws every row when the read state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRead2(EventRead2 message2) {
        messageAdapter.notifyDataSetChanged();
    }


    /**
     * Clicks from all three buttons go to onClick.
     */
    private void bindClickListeners() {
        videoButton.setOnClickListener(this);
        diamondsButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * The video and add buttons post events that this activity receives itself, in toCall and
     * toCamera; the diamond button opens the gift dialog directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivvideo) {
            EventBus.getDefault().post(new EventMessageAdd.EventCall());

        } else if (id == R.id.ivdiamonds) {
            giftDialog.showForUser();

        } else if (id == R.id.ivadd) {
            EventBus.getDefault().post(new EventMessageAdd.EventCamera());
        }
    }


    /**
     * Fetches the gift list from the server and hands the dialog only gifts that have not expired.
     * A timeout of 0 never expires, and a future timeout adds "?" and the remaining time to the
     * name. Example: a timeout 90,000 ms ahead gives the name, "?" and formatDuration(90000). The
     * loop relies on the server list and the two derived lists sharing indices.
     */
    private void loadGiftList() {

        groupPresenter.show_gift(selfUuid, targetUsername, 2, 0, "", "", new IRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                List<NewGiftBean> list = (List<NewGiftBean>) response;
                List tempbox = new ArrayList<>();
                List<String> tempname = new ArrayList<>();
                giftBoxList = GiftStruct.getNewGiftBoxList(list);
                giftNameList = GiftStruct.getNewGiftName(list);
                for (int i = 0; i < giftBoxList.size(); i++) {
                    if (list.get(i).getTimeout() == 0 || list.get(i).getTimeout() - System.currentTimeMillis() > 0) {
                        tempbox.add(giftBoxList.get(i));
                        if (list.get(i).getTimeout() == 0) {
                            tempname.add(giftNameList.get(i));
                        } else {
                            tempname.add(giftNameList.get(i) + "?" + Utils.formatDuration(list.get(i).getTimeout() - System.currentTimeMillis()));
                        }
                    }
                }

                giftDialog.setupGifts(tempbox, tempname, 1, new NewGiftDialog.SendGiftListener() {
                    @Override
                    public void onGiftSend(NewGiftDialog.IGiftUser targetUser, GiftStruct gift, NewGiftDialog dialog) {
                        dialog.dismiss();
                        // Loot gifts are sent with type "4" and all others with "1"; the amount is
                        // the gift's amount as text.
                        if (gift.getType().equals("loot")) {
                            sendGift(new EventType.SendMessGift(gift.getAmount() + "", "4", gift.getId(), gift.getType(), gift.getFreeUUID()));
                        } else {
                            sendGift(new EventType.SendMessGift(gift.getAmount() + "", "1", gift.getId(), gift.getType(), gift.getFreeUUID()));
                        }
                    }
                }, 1);
            }

        });
    }

    /**
     * Retries after refreshing an expired session. A friend gets relationshipType 2 and a
     * one-on-one call through the presenter; any other peer gets relationshipType 0 and no call.
     */
    private void queryUserDiscoverInfo() {
        commonPresenter.getUserDiscoverInfo(selfUuid, targetUsername, new Subscriber<UserDiscoverBean>() {
            @Override
            public void onCompleted() {
                Mlog.log("wancheng");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserDiscoverBean userDiscoverBean) {
                if (userDiscoverBean.getStatus() == App.tokenExpiredStatus) {
                    TokenUtil.getInstance().getSessionToken(ChatSingleActivity.this.getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object response) {
                            queryUserDiscoverInfo();
                        }
                    });
                    return;
                }


                if (userDiscoverBean.isFriend()) {
                    relationshipType = 2;

                    commonPresenter.handlerOneonOneCall(userDiscoverBean, targetNickname);
                } else {
                    relationshipType = 0;
                }
            }
        });
    }

    /**
     * 向右滑动超过200像素时关闭页面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records where a touch starts, and a release more than 200 pixels to the right of it
        // closes the screen. Example: down at x 40 and up at x 260 gives 220 and finishes; up at x
        // 230 gives 190 and does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Mlog.log("按下");
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            if (upX - downX > 200) {
                Mlog.log("向右滑");
                finish();
            }
        }
        // The event is still passed on after finishing, so views see the full touch sequence.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onError(ErrorBody body) {

    }

    @Override
    public void onSuccess(Object obj) {

    }


    /**
     * Sends the typed text as a Rong message from the keyboard's send action. Any editor action
     * with non-empty trimmed text sends, and the listener returns true even when the text is
     * empty. Exceptions during setup are ignored.
     */
    private void initInputListener() {
        try {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

            inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String stringTxt = inputEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(stringTxt)) {

                        String randomIMMessageUuid = UUID.randomUUID().toString();
                        if (App.sentMessageIds.contains(randomIMMessageUuid)) {
                            return false;
                        }

                        App.sentMessageIds.add(randomIMMessageUuid);
                        // Same bound as in toPaidCall: past 500 entries, the first 201 are
                        // dropped.
                        if (App.sentMessageIds.size() > 500) {
                            List<String> stringList = App.sentMessageIds.subList(0, 201);
                            stringList.clear();
                        }

                        String rongCode = RongJsonUtil.rongCodeText;

                        TextMessage rongTextMessage = TextMessage.obtain(RongJsonUtil.buildPrivateChatJson(randomIMMessageUuid, stringTxt, rongCode,
                                selfUuid, selfNickname, selfGender, selfImageUrl, targetUsername, targetNicknameCache, targetAvatar, "0", "" + System.currentTimeMillis()));

                        LiveKit.sendTypedMessage(rongTextMessage, targetUsername, new MessageUtils.onSendMessageListener() {
                            @Override
                            public void onSent(Message message1) {
                                if (isFinishing()) {
                                    return;
                                }
                                sendPushNotification(targetUsername, stringTxt, RongJsonUtil.rongCodeText);
                                ChatRongJsonBean messageGreen = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);
                                messageGreen.setNowMessageUid(message1.getUId());
                                messageList.add(messageGreen);
                                if (messageAdapter != null) {
                                    messageAdapter.addMessage(messageGreen);
                                }

                                inputEditText.setText("");
                            }

                            @Override
                            public void onFailed(Message message1) {

                                // A failed send that returns a message object is still shown,
                                // pushed and cleared from the input, with whatever UId Rong
                                // reports. A null message leaves the input as typed.
                                if (message1 == null) return;
                                sendPushNotification(targetUsername, stringTxt, RongJsonUtil.rongCodeText);
                                ChatRongJsonBean messageGreen = (ChatRongJsonBean) GsonUtil.fromJson(rongTextMessage.getContent(), ChatRongJsonBean.class);

                                if (messageGreen != null && messageAdapter != null) {

                                    messageGreen.setNowMessageUid(message1.getUId());
                                    messageList.add(messageGreen);
                                    messageAdapter.addMessage(messageGreen);
                                    inputEditText.setText("");
                                }
                            }
                        });
                    }
                    return true;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Queues an mp4 effect under kind "3"; callers pass the gift ID as the URL argument. Queue
     * errors are printed and ignored.
     */
    private synchronized void playMp4Effect(final String url, String type) {
        try {

            SvgaList svgaList = new SvgaList("3", url, type);
            svgaUtils.enqueue(svgaList);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remote sources are queued as kind "2" and local assets as kind "1". A local name without
     * ".svga" gets it added, so "rose" becomes "rose.svga". Both effect methods synchronize on the
     * activity.
     */
    private synchronized void playSvgaEffect(final String url, final boolean isUrl, String type) {
        try {

            if (isUrl) {
                SvgaList svgaList = new SvgaList("2", url, type);
                svgaUtils.enqueue(svgaList);
            } else {
                String newUrl = url;
                if (!newUrl.contains(".svga")) {
                    newUrl += ".svga";
                }
                SvgaList svgaList = new SvgaList("1", newUrl, type);
                svgaUtils.enqueue(svgaList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
