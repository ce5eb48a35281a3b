/*
 * Shows a private or group chat as a RecyclerView whose row kinds are numeric view types taken
 * from each message. getItemViewType maps the message's item type to one of the known kinds, and
 * onCreateViewHolder inflates a right, left or tip layout from it. onBindViewHolder resets the
 * shared views and hands the row to a bind method for its kind. Taps do not act here: they post
 * EventBus events or open an external viewer through the activity. addMessage appends messages and
 * addData inserts them in blocks; release drops the screen references when the screen goes.
 */
package com.zenrafen.live.cam.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.ChatRongJsonBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.module.message.bean.ChatUserInfo;
import com.zenrafen.live.cam.presenter.GroupPresenter;
import com.zenrafen.live.cam.utils.DateUtils;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of the private chat. The row kind comes from ChatRongJsonBean.getItemType: own
 * messages on the right, the other user's on the left, as text, gift,
 * image, video or paid video; every other type is a centred tip line. Taps on rows post the chat
 * events ChatSingleActivity handles: claim a gift, unlock a paid video, report a video play.
 */
public class MessageChatAdapter extends RecyclerView.Adapter<MessageChatAdapter.Holder> {

    /**
     * Self and other kinds have separate values, so each side's holders are recycled only among
     * themselves. Any item type not listed here, such as 6, is drawn as a tip.
     */
    private static final int TYPE_TEXT_OTHER = 0;
    private static final int TYPE_TEXT_SELF = 1;
    private static final int TYPE_GIFT_SELF = 2;
    private static final int TYPE_GIFT_OTHER = 3;
    private static final int TYPE_IMAGE_SELF = 4;
    private static final int TYPE_IMAGE_OTHER = 5;
    private static final int TYPE_VIDEO_SELF = 7;
    private static final int TYPE_VIDEO_OTHER = 8;
    private static final int TYPE_PAID_SELF = 12;
    private static final int TYPE_PAID_OTHER = 13;
    private static final int TYPE_TIP = 100;

    /**
     * A time line is shown above a message sent this long after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final Context context;
    private final UserLoginBean loginUser;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * False for group chats, where rows show the sender's nickname and the message's own avatar.
     */
    private final boolean isSingleChat;
    private final List<ChatRongJsonBean> data = new ArrayList<>();
    /**
     * The gift catalogue is read once at construction; bindGift looks up each gift's icon in it by
     * id.
     */
    private final List<GiftStruct> giftStructs;

    /**
     * isUnlocked reads the screen's unlockedStoryList through this field; it is null after
     * release.
     */
    private ChatSingleActivity view;
    private GroupPresenter groupPresenter;
    private ChatUserInfo chatUserInfo;
    private List<String> purchasedList = new ArrayList<>();
    private String targetAvatar;
    private boolean autoScroll = true;

    public MessageChatAdapter(Context context, UserLoginBean loginUser, Activity activity, RecyclerView recyclerView, boolean isSingleChat) {
        this.context = context;
        this.loginUser = loginUser;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.isSingleChat = isSingleChat;
        this.giftStructs = GiftStruct.getGiftStructs();
    }

    public void setView(ChatSingleActivity view) {
        this.view = view;
    }

    /**
     * Kept for group chats; a private chat does not use it.
     */
    public void setGroupPresenter(GroupPresenter groupPresenter) {
        this.groupPresenter = groupPresenter;
    }

    public void setChatUserInfo(ChatUserInfo chatUserInfo) {
        this.chatUserInfo = chatUserInfo;
    }

    /**
     * Message urls of paid videos that are bought; those rows show as unlocked.
     */
    public void setPurchasedList(List<String> purchasedList) {
        // The list is kept rather than copied, and rows already on screen only reflect a change on
        // their next bind.
        this.purchasedList = purchasedList == null ? new ArrayList<String>() : purchasedList;
    }

    /**
     * While true, an added message scrolls the list to the bottom.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * The other user's new avatar, for all of their rows.
     */
    public void updateAvatar(String avatar) {
        targetAvatar = avatar;
        // Every row is rebound, since any of the other user's rows may show the avatar.
        notifyDataSetChanged();
    }

    public List<ChatRongJsonBean> getData() {
        return data;
    }

    public void addMessage(ChatRongJsonBean message) {
        if (message == null) {
            return;
        }
        data.add(message);
        // The insert is notified at the end alone, so earlier rows are not rebound. The scroll
        // then brings it into view while autoScroll is on and the list is still attached.
        notifyItemInserted(data.size() - 1);
        if (autoScroll && recyclerView != null) {
            recyclerView.scrollToPosition(data.size() - 1);
        }
    }

    /**
     * Inserts the messages at position; the list passed in is copied, not kept.
     */
    public void addData(int position, List<ChatRongJsonBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // position must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException. Inserting older history at 0 shifts every existing row down
        // by the count given.
        data.addAll(position, messages);
        notifyItemRangeInserted(position, messages.size());
    }

    /**
     * Drops the messages and the references to the screen; called when the screen is destroyed.
     */
    public void release() {
        data.clear();
        notifyDataSetChanged();
        // With these null, later taps open nothing, isUnlocked checks only purchasedList, and
        // addMessage no longer scrolls.
        recyclerView = null;
        activity = null;
        view = null;
        groupPresenter = null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        try {
            type = data.get(position).getItemType();
        } catch (RuntimeException e) {
            // A missing or non-numeric type.
            return TYPE_TIP;
        }
        // Only the known kinds pass through unchanged; onCreateViewHolder and onBindViewHolder
        // both switch on the value returned here.
        switch (type) {
            case TYPE_TEXT_OTHER:
            case TYPE_TEXT_SELF:
            case TYPE_GIFT_SELF:
            case TYPE_GIFT_OTHER:
            case TYPE_IMAGE_SELF:
            case TYPE_IMAGE_OTHER:
            case TYPE_VIDEO_SELF:
            case TYPE_VIDEO_OTHER:
            case TYPE_PAID_SELF:
            case TYPE_PAID_OTHER:
                return type;
            default:
                return TYPE_TIP;
        }
    }

    private static boolean isSelf(int viewType) {
        return viewType == TYPE_TEXT_SELF || viewType == TYPE_GIFT_SELF || viewType == TYPE_IMAGE_SELF
                || viewType == TYPE_VIDEO_SELF || viewType == TYPE_PAID_SELF;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Tips get their own layout. Every other kind uses the right layout for the own user's
        // messages and the left one for the other side.
        if (viewType == TYPE_TIP) {
            layout = R.layout.item_chat_tip;
        } else if (isSelf(viewType)) {
            layout = R.layout.item_chat_right;
        } else {
            layout = R.layout.item_chat_left;
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChatRongJsonBean message = data.get(position);
        int viewType = holder.getItemViewType();
        // The time line is decided for every kind, tips included, before the tip branch returns.
        bindTime(holder, position);
        if (viewType == TYPE_TIP) {
            holder.tvTip.setText(!TextUtils.isEmpty(message.getMessage()) ? message.getMessage() : message.getMessage2());
            return;
        }
        boolean self = isSelf(viewType);
        // Own rows take the logged-in user's picture; the other side's rows go through
        // otherAvatar.
        ParamUtil.loadImage(self ? loginUser.getImageUrl() : otherAvatar(message), context, holder.ivAvatar);
        // tvName is null when the inflated layout has no name view.
        if (holder.tvName != null) {
            boolean showName = !isSingleChat && !TextUtils.isEmpty(message.getNickname());
            holder.tvName.setVisibility(showName ? View.VISIBLE : View.GONE);
            holder.tvName.setText(message.getNickname());
        }
        // The like marker shows only for the values "1" and "2".
        holder.tvLike.setVisibility("1".equals(message.getLike()) || "2".equals(message.getLike()) ? View.VISIBLE : View.GONE);
        // Holders are reused across messages of the same kind, so every part is hidden and the old
        // media tap handler removed before the bind below shows what this message needs.
        holder.tvContent.setVisibility(View.GONE);
        holder.flMedia.setVisibility(View.GONE);
        holder.llGift.setVisibility(View.GONE);
        holder.flMedia.setOnClickListener(null);

        switch (viewType) {
            case TYPE_TEXT_SELF:
            case TYPE_TEXT_OTHER:
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(message.getMessage());
                break;
            case TYPE_GIFT_SELF:
            case TYPE_GIFT_OTHER:
                bindGift(holder, message, self);
                break;
            case TYPE_IMAGE_SELF:
            case TYPE_IMAGE_OTHER:
                bindImage(holder, message);
                break;
            case TYPE_VIDEO_SELF:
            case TYPE_VIDEO_OTHER:
                bindVideo(holder, message, false);
                break;
            // Only the two paid video kinds reach this branch, since tips returned above.
            default:
                bindPaidVideo(holder, message, self, position);
                break;
        }
    }

    /**
     * In a private chat the avatar comes first from updateAvatar, then from chatUserInfo, and only
     * then from the message. A group chat always uses the message's own avatar.
     */
    private String otherAvatar(ChatRongJsonBean message) {
        if (!isSingleChat) {
            return message.getAvatar();
        }
        if (!TextUtils.isEmpty(targetAvatar)) {
            return targetAvatar;
        }
        if (chatUserInfo != null && !TextUtils.isEmpty(chatUserInfo.getChatSingleAvatar())) {
            return chatUserInfo.getChatSingleAvatar();
        }
        return message.getAvatar();
    }

    private void bindTime(Holder holder, int position) {
        long time = timeOf(data.get(position));
        // A time shows on the first row, or when the gap to the row above is at least TIME_GAP
        // (300000 ms): after 1,000,000 a row at 1,300,000 shows one and a row at 1,299,999 does
        // not. An unreadable timestamp counts as 0, so that row shows none, and the next row is
        // compared against 0.
        boolean show = time > 0 && (position == 0 || time - timeOf(data.get(position - 1)) >= TIME_GAP);
        holder.tvTime.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            holder.tvTime.setText(DateUtils.formatDate(new Date(time)));
        }
    }

    private static long timeOf(ChatRongJsonBean message) {
        try {
            // A null or non-numeric timestamp throws NumberFormatException, which is caught and
            // turned into 0, meaning no time.
            return Long.parseLong(message.getTimestamp());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A gift message is "<gift order>_x_<count>". The other user's gift can be claimed once
     * (itemStatus 0); ChatSingleActivity re-enables the button when the claim is answered.
     */
    private void bindGift(final Holder holder, final ChatRongJsonBean message, boolean self) {
        holder.llGift.setVisibility(View.VISIBLE);
        String text = message.getMessage() == null ? "" : message.getMessage();
        // For "3_x_5", split is 1 and the count is "5", shown as "x5". Without "_x_" the count
        // falls back to getAmount, and to "1" when that is null too.
        int split = text.lastIndexOf("_x_");
        String count = split >= 0 ? text.substring(split + 3) : message.getAmount();
        holder.tvGiftCount.setText("x" + (count == null ? "1" : count));
        // The image is cleared first so a recycled row does not keep another gift's icon when this
        // id is not found.
        holder.ivGift.setImageDrawable(null);
        for (GiftStruct gift : giftStructs) {
            if (!TextUtils.isEmpty(message.getGiftID()) && TextUtils.equals(gift.getId(), message.getGiftID())) {
                // A remote icon is preferred; the bundled drawable is used only when the gift has
                // no icon url.
                if (!TextUtils.isEmpty(gift.getIcon())) {
                    ParamUtil.loadImage(gift.getIcon(), context, holder.ivGift);
                } else if (gift.getDrawable() != 0) {
                    holder.ivGift.setImageResource(gift.getDrawable());
                }
                break;
            }
        }
        // The own user's gifts show neither the claim button nor the claimed state.
        if (self) {
            return;
        }
        boolean claimed = message.getItemStatus() != 0;
        holder.tvReceive.setVisibility(claimed ? View.GONE : View.VISIBLE);
        holder.tvReceived.setVisibility(claimed ? View.VISIBLE : View.GONE);
        holder.tvReceive.setEnabled(true);
        holder.tvReceive.setOnClickListener(v -> {
            // itemStatus is read again at tap time because it can change after the bind. A message
            // without "_x_" cannot be claimed.
            if (message.getItemStatus() != 0 || split < 0) {
                return;
            }
            // Disabling the button before the post stops a second tap from sending a second claim
            // while the first is pending.
            holder.tvReceive.setEnabled(false);
            EventBus.getDefault().post(new EventType.ReceiveMessGift(message, holder.tvReceive));
        });
    }

    private void bindImage(Holder holder, final ChatRongJsonBean message) {
        holder.flMedia.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.GONE);
        hideLockViews(holder);
        final String url = imageUrl(message);
        ParamUtil.loadImage(url, context, holder.ivMedia);
        holder.flMedia.setOnClickListener(v -> open(url, "image/*"));
    }

    /**
     * The url is taken from the image field first, then the extra's photo, and otherwise the
     * message text itself.
     */
    private static String imageUrl(ChatRongJsonBean message) {
        if (!TextUtils.isEmpty(message.getImage())) {
            return message.getImage();
        }
        if (message.getExtra() != null && !TextUtils.isEmpty(message.getExtra().getPhoto())) {
            return message.getExtra().getPhoto();
        }
        return message.getMessage();
    }

    /**
     * A playable video: cover picture and play button; a tap reports the play and opens the video.
     */
    private void bindVideo(Holder holder, final ChatRongJsonBean message, final boolean paid) {
        holder.flMedia.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.VISIBLE);
        hideLockViews(holder);
        loadCover(holder, message);
        holder.flMedia.setOnClickListener(v -> {
            // The play is reported with 1 for a paid video and 0 for a free one before the viewer
            // opens.
            EventBus.getDefault().post(new EventType.StoryPlay(message.getMessage(), paid ? 1 : 0));
            open(message.getMessage(), "video/*");
        });
    }

    /**
     * A paid video plays like a free one once it is bought (or sent by the own user). Until then
     * the other user's video shows its price, and a tap asks ChatSingleActivity to unlock it: a
     * story (extra storyId) or a premium video (extra pid) is first checked for an earlier
     * purchase, any other video is paid for directly.
     */
    private void bindPaidVideo(Holder holder, final ChatRongJsonBean message, boolean self, final int position) {
        // A video whose type marks it unavailable stays locked even when it is the own user's or
        // was bought.
        boolean unavailable = String.valueOf(RongJsonUtil.rongCodeVideoUnavailable).equals(message.getType());
        if (!unavailable && (self || isUnlocked(message))) {
            // bindVideo hides tvPrice, so the own user's price has to be shown again after it.
            bindVideo(holder, message, true);
            if (self) {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPrice.setText(price(message));
            }
            return;
        }
        holder.flMedia.setVisibility(View.VISIBLE);
        // Locked rows show the cover without a play button.
        holder.ivPlay.setVisibility(View.GONE);
        hideLockViews(holder);
        loadCover(holder, message);
        if (unavailable) {
            holder.tvUnavailable.setVisibility(View.VISIBLE);
            return;
        }
        holder.llLocked.setVisibility(View.VISIBLE);
        holder.tvPrice.setVisibility(View.VISIBLE);
        holder.tvPrice.setText(price(message));
        holder.flMedia.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so it matches the row after inserts
            // above it. It is -1 (RecyclerView.NO_POSITION) if the row was removed in the
            // meantime.
            int current = holder.getAdapterPosition();
            ChatRongJsonBean.Extra extra = message.getExtra();
            // storyId is checked before pid, so a message carrying both is handled as a story.
            if (extra != null && !TextUtils.isEmpty(extra.getStoryId())) {
                EventType.PayPPRVideo event = new EventType.PayPPRVideo(message);
                event.storyId = extra.getStoryId();
                event.position = current;
                EventBus.getDefault().post(event);
            } else if (extra != null && extra.getPid() != 0) {
                EventType.PayPreminuVideo event = new EventType.PayPreminuVideo(message);
                event.position = current;
                EventBus.getDefault().post(event);
            } else {
                String host = extra != null ? extra.getHost() : null;
                // The direct payment carries the video url, the extra's host when there is one,
                // and a fixed 1.
                EventBus.getDefault().post(new EventType.PayVideo(message, message.getMessage(), host, 1, current));
            }
        });
    }

    private boolean isUnlocked(ChatRongJsonBean message) {
        String url = message.getMessage();
        if (url == null) {
            return false;
        }
        // A message counts as bought when its url is in purchasedList or in the screen's
        // unlockedStoryList; after release only purchasedList is checked.
        return purchasedList.contains(url) || (view != null && view.unlockedStoryList != null && view.unlockedStoryList.contains(url));
    }

    private static String price(ChatRongJsonBean message) {
        // named_pricing wins unless it is empty or "0"; otherwise a positive extra price is used.
        // So a named price of "0" with an extra price of 30 gives "30", and with neither the text
        // is empty.
        if (!TextUtils.isEmpty(message.getNamed_pricing()) && !"0".equals(message.getNamed_pricing())) {
            return message.getNamed_pricing();
        }
        if (message.getExtra() != null && message.getExtra().getPrice() > 0) {
            return String.valueOf(message.getExtra().getPrice());
        }
        return "";
    }

    private void loadCover(Holder holder, ChatRongJsonBean message) {
        String cover = message.getExtra() != null ? message.getExtra().getCover() : null;
        // The picture is cleared when there is no cover, so a recycled row does not show another
        // message's cover.
        if (TextUtils.isEmpty(cover)) {
            holder.ivMedia.setImageDrawable(null);
        } else {
            ParamUtil.loadImage(cover, context, holder.ivMedia);
        }
    }

    private static void hideLockViews(Holder holder) {
        holder.tvPrice.setVisibility(View.GONE);
        holder.tvUnavailable.setVisibility(View.GONE);
        // llLocked may be missing from the inflated layout, in which case it is null.
        if (holder.llLocked != null) {
            holder.llLocked.setVisibility(View.GONE);
        }
    }

    private void open(String url, String mimeType) {
        // Nothing opens without a url, or after release has dropped the activity.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are found once per holder, and any id missing from the inflated layout leaves its
     * field null. That is why onBindViewHolder returns for tips before touching the other views.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvTip;
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvLike;
        final TextView tvContent;
        final View flMedia;
        final ImageView ivMedia;
        final ImageView ivPlay;
        final View llLocked;
        final TextView tvPrice;
        final TextView tvUnavailable;
        final View llGift;
        final ImageView ivGift;
        final TextView tvGiftCount;
        final TextView tvReceive;
        final TextView tvReceived;

        Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTip = itemView.findViewById(R.id.tvTip);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvContent = itemView.findViewById(R.id.tvContent);
            flMedia = itemView.findViewById(R.id.flMedia);
            ivMedia = itemView.findViewById(R.id.ivMedia);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            llLocked = itemView.findViewById(R.id.llLocked);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvUnavailable = itemView.findViewById(R.id.tvUnavailable);
            llGift = itemView.findViewById(R.id.llGift);
            ivGift = itemView.findViewById(R.id.ivGift);
            tvGiftCount = itemView.findViewById(R.id.tvGiftCount);
            tvReceive = itemView.findViewById(R.id.tvReceive);
            tvReceived = itemView.findViewById(R.id.tvReceived);
        }
    }
}
