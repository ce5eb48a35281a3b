package com.zenrafen.live.cam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.utils.DateUtils;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.Date;

/**
 * Binds say-hi conversation rows with the item_message_list layout, starting with no data.
 */
public class SayHiListAdapter extends CommonAdapter<MessageListBean> {

    public final Object lock = new Object();
    public int unreadCount = 0;
    public      Context mContext;
    public SayHiListAdapter(Context context) {
        super(context, null, R.layout.item_message_list);
        mContext = context;
    }


    @Override
    public void convert(ViewHolder helper, MessageListBean item) {
        if(item != null){
            RoundedImageView civHead = (RoundedImageView) helper.getView(R.id.civHead);
            TextView dotUnread = (TextView) helper.getView(R.id.tvbadage);
            LinearLayout llBorder = (LinearLayout) helper.getView(R.id.ll);

            ParamUtil.loadImageWithPlaceholder(item.getPortraitUrl(), context, civHead, -1);
            // This field is overwritten on every bind, so it holds only the count of the row bound
            // last.
            unreadCount = item.getUnreadMessageCount();
            if (unreadCount != 0) {
                dotUnread.setVisibility(View.VISIBLE);
                // Counts of 100 or more show "99+"; zero hides the badge.
                if (unreadCount >= 100) {
                    dotUnread.setText("99+");
                } else {
                    dotUnread.setText(unreadCount + "");
                }
            } else {
                dotUnread.setVisibility(View.GONE);
            }
            helper.setText(R.id.tvName, item.getConversationTitle());
            helper.setText(R.id.tvContent, item.getLatestMessage());
            helper.setTextColor(R.id.tvContent, context.getResources().getColor(R.color.cMsgContent));
        }


        // Unlike the block above, this line runs for every item, so item must be non-null here.
        helper.setText(R.id.tvDate, DateUtils.formatDate(new Date(item.getSendTime())));

    }
}
