package com.zenrafen.live.cam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.utils.CommonUtil;
import com.zenrafen.live.cam.utils.DateUtils;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseMultiItemQuickAdapter<MessageListBean, BaseViewHolder> {

    public boolean isEditMode;
    public List mDatas;
    public String select;
    // mContext is BaseQuickAdapter's, set when the first row is created.

    /**
     * Passes null to the base constructor, so the adapter starts with no data until some is set.
     */
    protected MessageListAdapter() {
        super(null);
        // One row layout for every item type MessageListBean.getItemType returns.
        addItemType(0, R.layout.item_message_list_chat);
        addItemType(1, R.layout.item_message_list_chat);
        addItemType(2, R.layout.item_message_list_chat);
        addItemType(5, R.layout.item_message_list_chat);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageListBean item) {
        RoundedImageView civHead = helper.getView(R.id.civHead);
        TextView dotUnread = helper.getView(R.id.tvbadage);
        TextView tvbadage1 = helper.getView(R.id.tvbadage1);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvName = helper.getView(R.id.tvName);
        ImageView rbChoice = helper.getView(R.id.message_ivSelect);
        // tvbadage1 is hidden first on every bind so a recycled row never keeps it; only type 2
        // rows turn it back on.
        if (tvbadage1.getVisibility() == View.VISIBLE) {
            tvbadage1.setVisibility(View.GONE);
        }
        // In edit mode mDatas must be non-null, and select must be non-null whenever the item is
        // not in mDatas.
        if (isEditMode) {
            rbChoice.setVisibility(View.VISIBLE);
            if (!mDatas.contains(item)) {
                select.equals("1");
            }
        } else {
            rbChoice.setVisibility(View.GONE);
        }

        if (item.getItemType() == 0) {
            tvContent.setVisibility(View.VISIBLE);
            int defaultPlaceholder = ParamUtil.getDefaultPlaceholder();
            String conversationTitle = item.getConversationTitle();
            RoundedImageView headVip = helper.getView(R.id.civHead_vip);
            RoundedImageView civ_admin = helper.getView(R.id.civ_admin);

            // getTargetId must be non-null. Admin and system targets get the fixed title "System
            // Message", hide the content line and the vip head, and skip loading the portrait.
            if (item.getTargetId().equals(App.adminEmail) || item.getTargetId().equals(App.systemEmail)) {
                civHead.setOval(true);
                civHead.setCornerRadius(CommonUtil.dpToPx(8.0F));
                civ_admin.setOval(true);
                civ_admin.setCornerRadius(CommonUtil.dpToPx(8.0F));
                civ_admin.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                headVip.setVisibility(View.GONE);
                conversationTitle = "System Message";
            } else {
                civHead.setOval(true);
                civ_admin.setOval(true);
                // Other targets show the admin badge only when their id is in
                // MainActivity.adminUserIds.
                if (MainActivity.adminUserIds.contains(item.getTargetId())) {
                    civ_admin.setVisibility(View.VISIBLE);
                } else {
                    civ_admin.setVisibility(View.GONE);
                }
                ParamUtil.loadImageWithPlaceholder(item.getPortraitUrl(), mContext, civHead, defaultPlaceholder);
            }
            int unreadCount = item.getUnreadMessageCount();
            // A zero count hides the badge. Counts of 100 or more are capped in the text, e.g. 150
            // shows "99+" while 42 shows "42".
            if (unreadCount != 0) {
                dotUnread.setVisibility(View.VISIBLE);
                if (unreadCount >= 100) {
                    dotUnread.setText("99+");
                } else {
                    dotUnread.setText(unreadCount + "");
                }
            } else {
                dotUnread.setVisibility(View.GONE);
            }
            tvName.setText(conversationTitle);
            tvContent.setText(item.getLatestMessage());
            tvContent.setTextColor(mContext.getResources().getColor(R.color.cMsgContent));
        } else if (item.getItemType() == 1) {
            int unreadMessageCount = item.getUnreadMessageCount();
            if (unreadMessageCount != 0) {
                dotUnread.setVisibility(View.VISIBLE);
                if (unreadMessageCount >= 100) {
                    dotUnread.setText("99+");
                } else {
                    dotUnread.setText(unreadMessageCount + "");
                }
            } else {
                dotUnread.setVisibility(View.GONE);
            }
            tvContent.setTextColor(mContext.getResources().getColor(R.color.administratorcolor));
        } else {
            // Types other than 0, 1 and 2 return here, before tvDate is set, so such a row keeps
            // the date a recycled view already showed.
            if (item.getItemType() != 2) {
                return;
            }
            tvContent.setText(item.getLatestMessage());
            // Type 2 shows only the tvbadage1 marker, never a count, and always hides the numeric
            // badge.
            if (item.getUnreadMessageCount() != 0) {
                tvbadage1.setVisibility(View.VISIBLE);
            } else {
                tvbadage1.setVisibility(View.GONE);
            }
            tvContent.setTextColor(mContext.getResources().getColor(R.color.administratorcolor));
            dotUnread.setVisibility(View.GONE);
        }
        // A send time of 0 hides the date, but the text is still set from epoch 0 on the next
        // line.
        if (item.getSendTime() == 0) {
            helper.setVisible(R.id.tvDate, false);
        } else {
            helper.setVisible(R.id.tvDate, true);
        }
        helper.setText(R.id.tvDate, DateUtils.formatDate(new Date(item.getSendTime())));
    }
}
