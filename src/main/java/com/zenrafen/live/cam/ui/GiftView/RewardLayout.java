/*
 * addGift first tries to merge a gift into a row on screen, then into a gift already waiting, and
 * otherwise shows it or queues it. Each Row owns a removal Runnable posted on a main-looper
 * Handler. schedule reposts that Runnable, which is how a combo extends a row's life, and
 * removeRow promotes the oldest waiting gift into the freed slot. rows and waiting are plain lists
 * that the handler callbacks change on the main thread, so addGift belongs on the main thread too.
 * Rows are built in code, not from a layout file.
 */
package com.zenrafen.live.cam.ui.GiftView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows incoming gifts as rows (avatar, sender and gift name, gift picture, "xN"), at most
 * MAX_ROWS at a time. A gift from the same user with the same gift id while its row is showing
 * adds to that row's count and restarts its time; other gifts wait until a row leaves.
 */
public class RewardLayout extends LinearLayout {

    /**
     * With two different combos on screen, a third waits in the queue.
     */
    private static final int MAX_ROWS = 2;
    /**
     * In milliseconds; used when a gift's stayTime is zero or negative.
     */
    private static final long DEFAULT_STAY_TIME = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Row> rows = new ArrayList<>();
    /**
     * First in, first out: removeRow always shows the head.
     */
    private final LinkedList<ShowGiftBean> waiting = new LinkedList<>();

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGift(ShowGiftBean gift) {
        if (gift == null) {
            return;
        }
        for (Row row : rows) {
            if (row.gift.isSameCombo(gift)) {
                // The count is added into the row's own bean and the incoming bean is discarded.
                // For example, a row at x3 receiving x2 shows x5, and its timer restarts with the
                // new bean's stayTime.
                row.gift.giftCount += gift.giftCount;
                row.update();
                schedule(row, gift.stayTime);
                return;
            }
        }
        for (ShowGiftBean queued : waiting) {
            // Merging into a queued gift keeps one combo from taking two places. The queued bean
            // keeps its own stayTime.
            if (queued.isSameCombo(gift)) {
                queued.giftCount += gift.giftCount;
                return;
            }
        }
        // Example: with one row showing, a new combo appears at once; with two showing, it waits.
        if (rows.size() < MAX_ROWS) {
            show(gift);
        } else {
            waiting.add(gift);
        }
    }

    private void show(ShowGiftBean gift) {
        Row row = new Row(gift);
        rows.add(row);
        addView(row.view);
        row.update();
        schedule(row, gift.stayTime);
    }

    private void schedule(Row row, long stayTime) {
        // Cancelling first leaves at most one pending removal per row; otherwise the older post
        // would remove the row before its new time.
        handler.removeCallbacks(row.remove);
        // A stayTime of 0 gives 3000 ms.
        handler.postDelayed(row.remove, stayTime > 0 ? stayTime : DEFAULT_STAY_TIME);
    }

    private void removeRow(Row row) {
        rows.remove(row);
        removeView(row.view);
        // The freed slot is filled right away, so the row count returns to MAX_ROWS while gifts
        // are waiting.
        if (!waiting.isEmpty()) {
            show(waiting.removeFirst());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every pending removal is cancelled so no Row callback touches the lists after detach.
        // Gifts still waiting are dropped, not shown later.
        handler.removeCallbacksAndMessages(null);
        rows.clear();
        waiting.clear();
        removeAllViews();
    }

    private int dp(float value) {
        // Example: at density 2, dp(24) is 48 px. The cast truncates fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class Row {
        final ShowGiftBean gift;
        final LinearLayout view;
        final TextView countView;
        /**
         * Kept as a field so schedule can cancel exactly this row's pending removal and nothing
         * else.
         */
        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                removeRow(Row.this);
            }
        };

        Row(ShowGiftBean gift) {
            this.gift = gift;
            Context context = getContext();
            view = new LinearLayout(context);
            view.setOrientation(HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x66000000);
            background.setCornerRadius(dp(24));
            view.setBackground(background);
            view.setPadding(dp(4), dp(4), dp(12), dp(4));
            LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = dp(6);
            view.setLayoutParams(rowParams);

            CircleImageView avatar = new CircleImageView(context);
            view.addView(avatar, new LayoutParams(dp(36), dp(36)));
            ParamUtil.loadImage(gift.userAvatar, context, avatar);

            LinearLayout names = new LinearLayout(context);
            names.setOrientation(VERTICAL);
            LayoutParams namesParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            namesParams.leftMargin = dp(6);
            namesParams.rightMargin = dp(6);
            view.addView(names, namesParams);
            names.addView(text(context, gift.userName, 13, Color.WHITE));
            names.addView(text(context, gift.giftName, 11, 0xFFFFC107));

            ImageView giftImage = new ImageView(context);
            view.addView(giftImage, new LayoutParams(dp(40), dp(40)));
            // A url wins over the drawable; with neither, the gift image stays blank.
            if (!TextUtils.isEmpty(gift.giftImage)) {
                ParamUtil.loadImage(gift.giftImage, context, giftImage);
            } else if (gift.giftDrawable != 0) {
                giftImage.setImageResource(gift.giftDrawable);
            }

            countView = text(context, "", 20, 0xFFFFC107);
            countView.setTypeface(Typeface.DEFAULT_BOLD);
            LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countParams.leftMargin = dp(6);
            view.addView(countView, countParams);
        }

        void update() {
            // Called after creation and after every merge, so the row reads, for example, "x5".
            countView.setText("x" + gift.giftCount);
        }

        private TextView text(Context context, String value, int sp, int color) {
            TextView textView = new TextView(context);
            textView.setText(value);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            textView.setTextColor(color);
            textView.setSingleLine(true);
            return textView;
        }
    }
}
