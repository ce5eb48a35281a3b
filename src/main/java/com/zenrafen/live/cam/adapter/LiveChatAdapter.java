/*
 * Holds the chat lines of a live call screen and draws each one as a single coloured TextView
 * line. Messages come in through addMessage, which filters them by room and appends them. getView
 * then builds each row's styled text with buildLine. Notices are coloured as a whole, while chat
 * and gift lines colour only the sender prefix, with a separate colour for the local user.
 */
package com.zenrafen.live.cam.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.RongJsonBean;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of the call screen (RyChatListView): "name: text" for chat and gift messages, the
 * plain text for notices (uType noticeFlag). Messages of another room are not shown. The own
 * user's name (appUuid) has its own colour.
 */
public class LiveChatAdapter extends BaseAdapter {

    private final Context context;
    /**
     * addMessage appends to this list in place; a list passed to the constructor is kept, not
     * copied, so the caller's list grows too.
     */
    private final List<RongJsonBean> messages;
    private final String appUuid;
    private final String roomId;
    /**
     * 102 when the local user is of user type 2, 101 otherwise.
     */
    private final int mode;

    public LiveChatAdapter(Context context, List<RongJsonBean> messages, String appUuid, String roomId, int mode) {
        this.context = context;
        this.messages = messages == null ? new ArrayList<RongJsonBean>() : messages;
        this.appUuid = appUuid;
        this.roomId = roomId;
        this.mode = mode;
    }

    public void addMessage(RongJsonBean message) {
        if (message == null) {
            return;
        }
        // A message is dropped only when both this adapter and the message carry a room id and the
        // two differ; an empty id on either side lets it through.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(message.getRoom()) && !TextUtils.equals(roomId, message.getRoom())) {
            return;
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public RongJsonBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_chat_live);
        holder.setPosition(position);
        TextView textView = (TextView) holder.getView(R.id.tvChatLine);
        textView.setText(buildLine(getItem(position)));
        return holder.getItemView();
    }

    private CharSequence buildLine(RongJsonBean message) {
        String text = message.getMess() == null ? "" : message.getMess();
        if (TextUtils.equals(message.getuType(), RongJsonUtil.noticeFlag)) {
            SpannableStringBuilder notice = new SpannableStringBuilder(text);
            // The notice span covers the whole text.
            notice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_Yellow)), 0, notice.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return notice;
        }
        SpannableStringBuilder line = new SpannableStringBuilder();
        String name = message.getName() == null ? "" : message.getName();
        int nameColor = TextUtils.equals(message.getUuid2(), appUuid) ? R.color.cDark_pink6 : R.color.c_Yellow;
        line.append(name).append(": ");
        // The span is set before the message text is appended and is exclusive at its end, so only
        // "name: " takes the colour and the text after it keeps the TextView's default colour.
        line.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, nameColor)), 0, line.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.append(text);
        // A gift line ends with its count: name "Ann", text "Rose" and amount "3" give "Ann: Rose
        // x3". A gift with no amount shows no count.
        if (TextUtils.equals(message.getType(), RongJsonUtil.typeGift) && !TextUtils.isEmpty(message.getAmount())) {
            line.append(" x").append(message.getAmount());
        }
        return line;
    }
}
