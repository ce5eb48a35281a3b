/*
 * Builds the bottom gift panel from its layout and keeps three pieces of shared state in step:
 * currentBox, selectedGift and selectedUser. setupGifts fills the boxes and tabs, then calls
 * selectBox, which loads that box into the pager and rebuilds the page dots. A tap on a grid cell
 * goes to selectGift, and a tap on a receiver chip sets selectedUser. Both refresh the views that
 * show the choice. setupGifts should run before showForUser or showPanel, since until then no tab
 * is visible and the pager is empty.
 */
package com.zenrafen.live.cam.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.ui.GiftView.GiftRadioButton;
import com.zenrafen.live.cam.ui.ScrollingDigitalAnimation;
import com.zenrafen.live.cam.utils.CommonUtil;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom gift panel: one tab per gift box (up to four), the box's gifts in pages of eight, the
 * receivers row, the token balance and a send button. Sending only hands the chosen gift and
 * receiver to the SendGiftListener; the caller makes the request.
 */
public class NewGiftDialog extends Dialog {
    /**
     * With four columns, a full page of eight gifts is two rows, and the page count is the gift
     * count divided by eight, rounded up.
     */
    public static final int GIFTS_PER_PAGE = 8;
    public static final int GIFT_COLUMNS = 4;

    @BindView(R.id.line)
    View line;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTokens)
    ScrollingDigitalAnimation tvTokens;
    @BindView(R.id.ivToken)
    ImageView ivToken;
    @BindView(R.id.but_Send)
    Button butSend;
    @BindView(R.id.ll_win_coin)
    LinearLayout ll_win_coin;
    @BindView(R.id.tv_win_coin)
    TextView tv_win_coin;
    @BindView(R.id.indicatorlayout)
    RadioGroup indicatorlayout;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2;
    @BindView(R.id.radioBtn3)
    RadioButton radioBtn3;
    @BindView(R.id.radioBtn4)
    RadioButton radioBtn4;
    @BindView(R.id.indicatorlayout1)
    RadioGroup indicatorlayout1;
    @BindView(R.id.indicatorlayout2)
    RadioGroup indicatorlayout2;
    @BindView(R.id.layout_Brocaster)
    LinearLayout layout_Brocaster;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.LiverUserRv)
    RecyclerView LiverUserRv;
    @BindView(R.id.ll_lucky_number)
    LinearLayout ll_lucky_number;
    @BindView(R.id.ivClose)
    View ivClose;
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.getMore)
    View getMore;
    @BindView(R.id.hs_scroll)
    HorizontalScrollView hs_scroll;

    public Context context;
    /**
     * Filled by selectBox and hideContent with the part of the box name after "?".
     */
    public TextView tvBoxTime;
    /**
     * Matched to boxNames by index; a box gets a tab only if it also has a name and is among the
     * first four.
     */
    public List<List<GiftStruct>> giftBoxes = new ArrayList<>();
    public List<String> boxNames = new ArrayList<>();
    public List<IGiftUser> users = new ArrayList<>();
    public IGiftUser selectedUser;
    /**
     * The checked flag lives on the GiftStruct itself, so the previous gift must be unchecked
     * before another is chosen, or two cells would show as selected.
     */
    public GiftStruct selectedGift;
    public SendGiftListener sendGiftListener;
    /**
     * Passed to each receiver chip: 1 shows the checked chip white on c_GbChecked, any other value
     * black on c_Yellow.
     */
    public int userType = 1;
    /**
     * Zero-based index into giftBoxes and the tabs.
     */
    public int currentBox = 0;
    public GiftPagerAdapter pagerAdapter;
    public UserAdapter userAdapter;

    public NewGiftDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_gift, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        tvBoxTime = view.findViewById(R.id.tv_box_time);

        // Bottom gravity with full width and wrap-content height makes the panel a bottom sheet
        // across the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        pagerAdapter = new GiftPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps the dot indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkIndicator(position);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton[] tabs = getTabs();
                for (int i = 0; i < tabs.length; i++) {
                    // The i != currentBox check skips the event that setupGifts raises through
                    // radioGroup.check, so selectBox runs only once there.
                    if (tabs[i].getId() == checkedId && i != currentBox) {
                        selectBox(i);
                    }
                }
            }
        });
        userAdapter = new UserAdapter();
        LiverUserRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LiverUserRv.setAdapter(userAdapter);

        // Every optional section and all four tabs start hidden; setupGifts and the show methods
        // reveal what applies.
        ll_win_coin.setVisibility(View.GONE);
        ll_time.setVisibility(View.GONE);
        ll_tip.setVisibility(View.GONE);
        ll_lucky_number.setVisibility(View.GONE);
        indicatorlayout1.setVisibility(View.GONE);
        indicatorlayout2.setVisibility(View.GONE);
        layout_Brocaster.setVisibility(View.GONE);
        for (RadioButton tab : getTabs()) {
            tab.setVisibility(View.GONE);
        }
        refreshTokens();
        // With no gift chosen yet, this hides the tip and lucky rows and disables send.
        updateGiftInfo();
    }

    /**
     * A new array on each call; position i is the tab for box i.
     */
    public final RadioButton[] getTabs() {
        return new RadioButton[]{radioBtn1, radioBtn2, radioBtn3, radioBtn4};
    }

    /**
     * Adds the user to the receivers row if it is not there yet and makes it the receiver.
     */
    public void selectUser(BaseGiftUser user) {
        if (user == null) {
            return;
        }
        // contains uses equals, so an equal user is not added twice, but the passed object still
        // becomes the receiver.
        if (!users.contains(user)) {
            users.add(user);
        }
        selectedUser = user;
        userAdapter.notifyDataSetChanged();
    }

    /**
     * gifts holds one List of GiftStruct per box and names one title per box; a title may end in
     * "?" plus the time the box has left. selectedBox is 1-based.
     */
    public void setupGifts(List gifts, List<String> names, int userType, SendGiftListener listener, int selectedBox) {
        this.userType = userType;
        this.sendGiftListener = listener;
        giftBoxes.clear();
        boxNames.clear();
        if (gifts != null) {
            for (Object box : gifts) {
                // Each element must be a List; its items are cast to GiftStruct only when they are
                // read later.
                giftBoxes.add((List<GiftStruct>) box);
            }
        }
        if (names != null) {
            boxNames.addAll(names);
        }
        RadioButton[] tabs = getTabs();
        // For example, five boxes with three names give min(5, 3, 4) = 3 visible tabs.
        int count = Math.min(Math.min(giftBoxes.size(), boxNames.size()), tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            if (i < count) {
                tabs[i].setVisibility(View.VISIBLE);
                tabs[i].setText(getBoxTitle(i));
            } else {
                tabs[i].setVisibility(View.GONE);
            }
        }
        userAdapter.notifyDataSetChanged();
        // With no boxes, selectBox(0) leaves an empty pager, no dots, no time row and a disabled
        // send button.
        if (count == 0) {
            selectBox(0);
            return;
        }
        // selectedBox is clamped into range: 0 gives index 0, 2 gives 1, and 7 with three tabs
        // gives 2.
        int index = Math.max(0, Math.min(selectedBox - 1, count - 1));
        // Set before radioGroup.check so that the listener's guard skips the change it fires.
        currentBox = index;
        radioGroup.check(tabs[index].getId());
        selectBox(index);
    }

    public final String getBoxTitle(int index) {
        // Has no bounds check; setupGifts calls it only for i < count.
        String name = boxNames.get(index);
        int mark = name.indexOf('?');
        return mark < 0 ? name : name.substring(0, mark);
    }

    public final String getBoxTime(int index) {
        // Needed because selectBox(0) can run when there are no names at all.
        if (index >= boxNames.size()) {
            return "";
        }
        String name = boxNames.get(index);
        int mark = name.indexOf('?');
        return mark < 0 ? "" : name.substring(mark + 1);
    }

    public final void selectBox(int index) {
        currentBox = index;
        // Clears the choice because the old gift may not belong to the new box.
        if (selectedGift != null) {
            selectedGift.setChecked(false);
            selectedGift = null;
        }
        // An index with no box shows an empty list instead of failing.
        List<GiftStruct> box = index < giftBoxes.size() ? giftBoxes.get(index) : new ArrayList<GiftStruct>();
        pagerAdapter.setGifts(box);
        // Jumps to the first page without animation, since the new box's page count may be smaller
        // than the old position.
        viewPager.setCurrentItem(0, false);
        buildIndicator(pagerAdapter.getCount());
        String time = getBoxTime(index);
        if (TextUtils.isEmpty(time)) {
            ll_time.setVisibility(View.GONE);
        } else {
            ll_time.setVisibility(View.VISIBLE);
            tvBoxTime.setText(time);
        }
        updateGiftInfo();
    }

    public final void buildIndicator(int pages) {
        indicatorlayout.removeAllViews();
        // A single page, or none, needs no dots.
        if (pages <= 1) {
            indicatorlayout.setVisibility(View.GONE);
            return;
        }
        indicatorlayout.setVisibility(View.VISIBLE);
        // Each dot is an 8 dp square with 4 dp on each side.
        int size = CommonUtil.dpToPx(8);
        for (int i = 0; i < pages; i++) {
            RadioButton dot = new RadioButton(context);
            // A generated id lets RadioGroup.check select this dot by id.
            dot.setId(View.generateViewId());
            dot.setButtonDrawable(R.drawable.screens_indicator_dot);
            dot.setClickable(false);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicatorlayout.addView(dot, lp);
        }
        checkIndicator(0);
    }

    public final void checkIndicator(int page) {
        // Does nothing when no dots exist, as with zero or one page.
        if (page < indicatorlayout.getChildCount()) {
            indicatorlayout.check(indicatorlayout.getChildAt(page).getId());
        }
    }

    public final void selectGift(GiftStruct gift) {
        if (selectedGift != null) {
            selectedGift.setChecked(false);
        }
        selectedGift = gift;
        gift.setChecked(true);
        // Rebinds every page that currently exists, because the unchecked gift may sit on a
        // different page than the new one.
        pagerAdapter.refreshPages();
        updateGiftInfo();
    }

    /**
     * Shows the selected gift's tips and the lucky-gift note, and enables send once a gift is
     * chosen.
     */
    public final void updateGiftInfo() {
        if (selectedGift != null && !TextUtils.isEmpty(selectedGift.getTips())) {
            ll_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(selectedGift.getTips());
        } else {
            ll_tip.setVisibility(View.GONE);
        }
        // The lucky-number row appears only for gifts whose type equals GiftStruct.LUCKYGIFT.
        if (selectedGift != null && TextUtils.equals(selectedGift.getType(), GiftStruct.LUCKYGIFT)) {
            ll_lucky_number.setVisibility(View.VISIBLE);
        } else {
            ll_lucky_number.setVisibility(View.GONE);
        }
        // sendGift still checks both the gift and the receiver, since this only guards the gift.
        butSend.setEnabled(selectedGift != null);
    }

    public final void refreshTokens() {
        tvTokens.setText(String.valueOf(LocalUserInfo.getUserInfo().getTokens()));
    }

    /**
     * type 1 hides everything but the token bar, as while a loot box opens; any other type shows
     * the gifts again.
     */
    public void hideContent(int type) {
        // Only type 1 hides the content; any other value shows it again.
        int visibility = type == 1 ? View.GONE : View.VISIBLE;
        hs_scroll.setVisibility(visibility);
        line.setVisibility(visibility);
        viewPager.setVisibility(visibility);
        butSend.setVisibility(visibility);
        if (type == 1) {
            indicatorlayout.setVisibility(View.GONE);
            layout_Brocaster.setVisibility(View.GONE);
            ll_tip.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            ll_lucky_number.setVisibility(View.GONE);
        } else {
            // Dots are rebuilt because type 1 hid them. buildIndicator checks dot 0, so the next
            // call moves the check back to the page that is shown.
            buildIndicator(pagerAdapter.getCount());
            checkIndicator(viewPager.getCurrentItem());
            ll_time.setVisibility(TextUtils.isEmpty(getBoxTime(currentBox)) ? View.GONE : View.VISIBLE);
            updateGiftInfo();
        }
    }

    /**
     * Shows the coins just won and counts the balance up by the same amount.
     */
    public void updateTokens(int count) {
        ll_win_coin.setVisibility(View.VISIBLE);
        tv_win_coin.setText("+" + count);
        // The count starts from the number on screen: with "120" shown and count 30, it animates
        // from 120 to 150. If the text does not parse, the stored balance is used.
        String shown = tvTokens.getText().toString();
        int from;
        try {
            from = Integer.parseInt(shown);
        } catch (NumberFormatException e) {
            from = LocalUserInfo.getUserInfo().getTokens();
        }
        tvTokens.setNumberRange(String.valueOf(from), String.valueOf(from + count));
    }

    /**
     * Opens the panel with the receivers row.
     */
    public void showForUser() {
        hideContent(0);
        ll_win_coin.setVisibility(View.GONE);
        // Here the receivers row shows as soon as there is any user; showPanel needs at least two.
        layout_Brocaster.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        refreshTokens();
        // Avoids calling show on a dialog that is already visible while still refreshing its
        // contents.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Opens the panel for the call peer; the receivers row only shows when there is a choice.
     */
    public void showPanel() {
        hideContent(0);
        ll_win_coin.setVisibility(View.GONE);
        layout_Brocaster.setVisibility(users.size() > 1 ? View.VISIBLE : View.GONE);
        refreshTokens();
        if (!isShowing()) {
            show();
        }
    }

    @OnClick({R.id.tvTokens, R.id.ivToken, R.id.but_Send, R.id.ivClose, R.id.getMore})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.but_Send) {
            sendGift();
        } else if (id == R.id.ivClose) {
            dismiss();
        } else {
            dismiss();
            context.startActivity(new Intent(context, BuyTokenActivity.class));
        }
    }

    public final void sendGift() {
        // Each missing choice gets its own toast; the dialog stays open in every case.
        if (selectedGift == null) {
            ToastUtil.showToast(context.getString(R.string.gift_choose_first), Toast.LENGTH_SHORT);
            return;
        }
        if (selectedUser == null) {
            ToastUtil.showToast(context.getString(R.string.gift_choose_receiver), Toast.LENGTH_SHORT);
            return;
        }
        if (sendGiftListener != null) {
            // The dialog is passed along so the listener can update the balance or dismiss it
            // after its request; without a listener, send does nothing.
            sendGiftListener.onGiftSend(selectedUser, selectedGift, this);
        }
    }

    /**
     * One page of the ViewPager per GIFTS_PER_PAGE gifts of the current box.
     */
    public class GiftPagerAdapter extends PagerAdapter {
        /**
         * The list is replaced by setGifts and holds the current box's gifts.
         */
        public List<GiftStruct> gifts = new ArrayList<>();
        /**
         * Holds the adapters of the pages that exist now, so refreshPages reaches each of them;
         * instantiateItem adds to it and destroyItem removes from it.
         */
        public List<GiftGridAdapter> pages = new ArrayList<>();

        public void setGifts(List<GiftStruct> gifts) {
            this.gifts = gifts;
            notifyDataSetChanged();
        }

        public void refreshPages() {
            for (GiftGridAdapter page : pages) {
                page.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Rounds up: 0 gifts give 0 pages, 8 give 1 and 9 give 2.
            return (gifts.size() + GIFTS_PER_PAGE - 1) / GIFTS_PER_PAGE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
            // so switching boxes never leaves the old box's pages on screen.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // For 11 gifts, page 1 covers indexes 8 to 11, which is three gifts.
            int from = position * GIFTS_PER_PAGE;
            int to = Math.min(from + GIFTS_PER_PAGE, gifts.size());
            RecyclerView page = new RecyclerView(context);
            page.setLayoutManager(new GridLayoutManager(context, GIFT_COLUMNS));
            // subList is a view of the box list, so the grid reads the same GiftStruct objects
            // whose checked flags selectGift changes.
            GiftGridAdapter adapter = new GiftGridAdapter(gifts.subList(from, to));
            page.setAdapter(adapter);
            // The tag carries the adapter so destroyItem can remove it from pages.
            page.setTag(adapter);
            pages.add(adapter);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View page = (View) object;
            pages.remove(page.getTag());
            container.removeView(page);
        }
    }

    public class GiftGridAdapter extends RecyclerView.Adapter<GiftHolder> {
        public List<GiftStruct> gifts;

        public GiftGridAdapter(List<GiftStruct> gifts) {
            this.gifts = gifts;
        }

        @NonNull
        @Override
        public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_new_gift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
            final GiftStruct gift = gifts.get(position);
            // A non-zero drawable id means a bundled image; otherwise the icon is loaded from
            // getIcon.
            if (gift.getDrawable() != 0) {
                holder.ivIcon.setImageResource(gift.getDrawable());
            } else {
                ParamUtil.loadImage(gift.getIcon(), context, holder.ivIcon);
            }
            holder.tvName.setText(gift.getGiftName());
            holder.tvPrice.setText(String.valueOf(gift.getAmount()));
            // The selected state comes from the gift's checked flag and is refreshed when
            // refreshPages rebinds the grid.
            holder.itemView.setSelected(gift.isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGift(gift);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    public static class GiftHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvPrice;

        public GiftHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_gift_icon);
            tvName = itemView.findViewById(R.id.tv_gift_name);
            tvPrice = itemView.findViewById(R.id.tv_gift_price);
        }
    }

    /**
     * The receivers row: one GiftRadioButton chip per user, the receiver checked.
     */
    public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each chip.
            return new RecyclerView.ViewHolder(new GiftRadioButton(context, null)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final IGiftUser user = users.get(position);
            GiftRadioButton chip = (GiftRadioButton) holder.itemView;
            chip.setType(userType);
            chip.setUsername(user.getGiftUserName());
            chip.setImageUrl(user.getGiftUserIcon());
            chip.setName(user.getGiftNickName());
            // The receiver is compared by reference, unlike the equals check in selectUser.
            chip.setChecked(user == selectedUser);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding the whole row moves the check from the old chip to this one.
                    selectedUser = user;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * A user a gift can be sent to.
     */
    public interface IGiftUser {
        String getGiftNickName();

        String getGiftUserIcon();

        String getGiftUserName();
    }

    /**
     * selectUser accepts only this type, so users added that way are subclasses of it, while the
     * adapter reads them through IGiftUser.
     */
    public static abstract class BaseGiftUser implements IGiftUser {
        public BaseGiftUser() {
        }
    }

    public interface SendGiftListener {
        /**
         * Called only when both a gift and a receiver are chosen.
         */
        void onGiftSend(IGiftUser targetUser, GiftStruct gift, NewGiftDialog dialog);
    }
}
