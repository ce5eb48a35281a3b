/*
 * Lists the users the logged-in user has blocked and unblocks them one at a time. initData
 * registers with EventBus, sets up the adapter and asks BlockedPresenter for the list by uuid2.
 * The presenter answers through showItems, since this activity is its RefreshView. A tap on a
 * row's unblock text calls presenter.unBlock, and the row is removed only when a
 * RefreshBlockActivty event reaches onUnblocked on the main thread. onDestroy unregisters from
 * EventBus and finishes the presenter.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.model.bean.BlockedBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.settings.view.RefreshView;
import com.zenrafen.live.cam.presenter.BlockedPresenter;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The users this user has blocked (/v20/getUserBlock), each with an unblock button. An unblock
 * removes the row when BlockedPresenter posts RefreshBlockActivty.
 */
public class BlockedActivity extends BaseActivity implements RefreshView<BlockedBean> {

    public RecyclerView rvBlocked;
    public TextView tvEmpty;
    public BlockedAdapter adapter;
    public BlockedPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blocked;
    }

    @Override
    public void initData() {
        setTitleAndBack(R.string.label_blocked_users, view -> finish());
        // Registration is paired with the unregister in onDestroy; EventBus keeps a reference to
        // this activity while it is registered.
        EventBus.getDefault().register(this);
        rvBlocked = findViewById(R.id.rvBlocked);
        tvEmpty = findViewById(R.id.tvEmpty);
        rvBlocked.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockedAdapter();
        rvBlocked.setAdapter(adapter);
        presenter = new BlockedPresenter(this, this);
        presenter.getBlockedList(getLoginUserSafe().getUuid2());
    }

    /**
     * A list of BlockedBean, or null when loading failed.
     */
    @Override
    public void showItems(List list) {
        if (list == null) {
            showToast(getString(R.string.Network_failed));
            // Swapping null for an empty list sends a failed load down the same path as an empty
            // answer. The toast shows, and the empty note becomes visible.
            list = new ArrayList();
        }
        adapter.setItems(list);
        // The note follows the adapter's count after setItems, not the list argument.
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnblocked(EventType.RefreshBlockActivty event) {
        // event.uuid is compared with each bean's getId(), the same value sent as unBlock's last
        // argument.
        adapter.removeUser(event.uuid);
        // Removing the last row brings the empty note back without reloading.
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public final void unblock(BlockedBean bean) {
        // A missing uid is sent as an empty string instead of null.
        presenter.unBlock(getLoginUserSafe().getUuid2(), TextUtils.isEmpty(bean.getUid()) ? "" : bean.getUid(), bean.getId());
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.titleBar).statusBarColor(R.color.cDark_black);
        mImmersionBar.init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.finish();
        }
        super.onDestroy();
    }

    /**
     * Keeps its own copy of the rows, so removeUser changes only this list and never the one the
     * presenter passed in.
     */
    public class BlockedAdapter extends RecyclerView.Adapter<BlockedHolder> {
        public List<BlockedBean> items = new ArrayList<>();

        public void setItems(List list) {
            // The list must not be null here; showItems guarantees that by replacing null with an
            // empty list.
            items = new ArrayList<BlockedBean>(list);
            notifyDataSetChanged();
        }

        public void removeUser(String userId) {
            // Only the first bean with a matching id is removed, and only its position is
            // animated. An id that matches no row changes nothing.
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).getId(), userId)) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }

        @NonNull
        @Override
        public BlockedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BlockedHolder(LayoutInflater.from(BlockedActivity.this).inflate(R.layout.item_blocked, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BlockedHolder holder, int position) {
            final BlockedBean bean = items.get(position);
            ParamUtil.loadImageWithPlaceholder(bean.getImage(), BlockedActivity.this, holder.ivHead, bean.getDefaultHead());
            holder.tvName.setText(bean.getNickname());
            // The listener captures the bean from this bind, so a recycled holder unblocks the
            // user it currently shows.
            holder.tvUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unblock(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the three views of item_blocked once per holder instead of on every bind.
     */
    public static class BlockedHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public TextView tvUnblock;

        public BlockedHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_blocked_head);
            tvName = itemView.findViewById(R.id.tv_blocked_name);
            tvUnblock = itemView.findViewById(R.id.tv_unblock);
        }
    }
}
