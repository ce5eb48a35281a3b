/*
 * Shows the logged-in user's private conversations in a swipe-to-delete list inside a
 * pull-to-refresh layout. initData sets up the adapter, swipe menu and refresh listener, then
 * starts an automatic refresh 150 ms later. Each refresh and each onResume calls
 * loadConversations, whose callback fills the adapter and ends the refresh animation. Swiping a
 * row shows one delete action, and tapping a row opens ChatSingleActivity. On destroy it posts a
 * sticky ReLoadSayHi event before unregistering from EventBus.
 */
package com.zenrafen.live.cam.module.message.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.adapter.SayHiListAdapter;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.message.bean.MessageInfo;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.ui.TitleBar;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenu;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuCreator;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuItem;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuListView;
import com.zenrafen.live.cam.utils.CommonUtil;
import com.zenrafen.live.cam.utils.MessageUtils;

import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SayHiActivity extends BaseActivity {

    public String userUuid;

    public SayHiListAdapter adapter;

    @BindView(R.id.sayhilv)
    SwipeMenuListView lv;
    @BindView(R.id.layout)
    SmartRefreshLayout layout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    public List conversations;

    /**
     * While a row is being swiped, the refresh layout is disabled so the sideways drag cannot
     * start a pull-to-refresh; it is enabled again when the swipe ends.
     */
    public final void setupListView() {
        SwipeMenuCreator creator = menu -> createDeleteMenu(menu);

        lv.setMenuCreator(creator);
        lv.setSwipeDirection(1);
        lv.setOnMenuItemClickListener((position, menu, index) -> onMenuItemClick(position, menu, index));
        lv.setOnItemClickListener((parent, view, position, id) -> onConversationClick(parent, view, position, id));
        lv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                layout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                layout.setEnabled(true);
            }
        });
    }

    /**
     * Adds a single delete item, so that item is index 0 in onMenuItemClick; its width is 70 dp
     * converted to pixels.
     */
    public final void createDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(R.color.deletebg);
        deleteItem.setWidth(CommonUtil.dpToPx(70.0F));
        deleteItem.setTitle(getResources().getString(R.string.Delete));
        deleteItem.setTitleSize(15);
        deleteItem.setTitleColor(0xFFffffff);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Only index 0 does anything: the row's private conversation is removed through MessageUtils
     * with a null callback, and the row leaves the adapter at once without waiting for that
     * removal.
     */
    public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                MessageListBean item = (MessageListBean) adapter.getItem(position);
                MessageUtils.getInstance().removeConversation2(Conversation.ConversationType.PRIVATE, item.getTargetId(), null);
                adapter.removeItem(position);
                break;
        }
        return true;
    }

    public final void onConversationClick(AdapterView parent, View view, int position, long id) {
        MessageListBean item = (MessageListBean) adapter.getItem(position);
        // A null conversation title becomes an empty string, and the chat opens only if the
        // resulting info reports both a nickname and a username.
        MessageInfo info = new MessageInfo(item.getTargetId(), item.getConversationTitle() == null ? "" : item.getConversationTitle(), item.getPortraitUrl());
        if (info.getChatSingleNickname() != null && info.getChatSingleUsername() != null) {
            ChatSingleActivity.start(this, info, true);
        }
    }

    public final void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Starts the layout's automatic refresh, which fires the listener set in initData and so calls
     * loadConversations.
     */
    public final void finishRefresh() {
        layout.autoRefresh();
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        loadConversations();
    }

    /**
     * Success and error both end the refresh animation, so it never keeps spinning; on error the
     * adapter keeps its earlier rows.
     */
    public void loadConversations() {
        MessageUtils.getInstance().loadConversationList(this, false, new MessageUtils.OnGetConversationListListener() {
            @Override
            public void onSuccess(List conversationList) {
                SayHiActivity.this.conversations = conversationList;
                adapter.setData(conversationList);
                layout.finishRefresh();
            }

            @Override
            public void onError() {
                layout.finishRefresh();
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void initData() {
        titleBar.setLeftTextWithListener(getResources().getString(R.string.txt_back), view -> onBackClick(view));

        userUuid = getLoginUserSafe().getUuid2();
        // The adapter must exist before setupListView and before any load, because the click and
        // load callbacks call getItem and setData on it.
        adapter = new SayHiListAdapter(this);
        lv.setAdapter(adapter);

        lv.setNestParent(layout);

        setupListView();

        layout.setEnableLoadMore(false);
        // The delayed task runs after initData returns, by which time the refresh listener
        // registered below is in place, so the first load goes through that listener.
        layout.postDelayed(() -> finishRefresh(), 150);
        layout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_say_hi;
    }

    @Override
    public void onDestroy() {
        // Posted as sticky, so a subscriber that registers after this screen closes still receives
        // the reload request.
        EventBus.getDefault().postSticky(new EventType.ReLoadSayHi());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after a chat opened
        // from a row is closed.
        loadConversations();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        immersionBar = ImmersionBar
                .with(this)
                .titleBar(titleBar)
                .statusBarColor(R.color.cWhite)
                .keyboardEnable(true);
        immersionBar.init();
    }
}
