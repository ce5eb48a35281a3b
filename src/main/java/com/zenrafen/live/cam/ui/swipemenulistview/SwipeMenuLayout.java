/*
 * Holds one row's item view and a horizontal menu built from its SwipeMenu, and tracks in
 * openAmount how far the menu is open, from 0 to menuWidth. SwipeMenuListView decides when a
 * gesture is a swipe, feeds its events here through onSwipe and opens or closes rows through the
 * smooth methods. setOpenAmount is the only place that moves the two views, and it does so by
 * translation, so their layout positions never change.
 */
package com.zenrafen.live.cam.ui.swipemenulistview;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list row: the adapter's item view over its swipe menu. Swiping moves the item view aside and
 * pulls the menu in from the edge; released past half the menu width it opens, otherwise it closes.
 */
class SwipeMenuLayout extends FrameLayout {

    private static final long ANIM_DURATION = 200;

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * Read once from the list; a later setSwipeDirection on the list only affects rows built after
     * it.
     */
    private final int direction;
    private int menuWidth;
    private int position;
    private float openAmount;
    private float downX;
    private float downAmount;
    private ValueAnimator animator;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        this.direction = listView.getSwipeDirection();
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int contentHeight = contentParams != null ? contentParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(v -> listView.onMenuItemClick(this, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            // Sum of all item widths: items of 120 and 180 px give 300, and the row then settles
            // open when released past 150.
            menuWidth += item.getWidth();
        }
        int gravity = direction == SwipeMenuListView.DIRECTION_LEFT ? Gravity.END : Gravity.START;
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        // Starts closed: the content is untranslated and the menu is shifted a full menuWidth out
        // past its edge.
        setOpenAmount(0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean isOpen() {
        return openAmount > 0;
    }

    /**
     * x is relative to this row.
     */
    boolean isInMenu(float x) {
        // Only the uncovered part counts: width 1080, openAmount 300 and DIRECTION_LEFT accept x
        // from 780 up.
        return direction == SwipeMenuListView.DIRECTION_LEFT ? x >= getWidth() - openAmount : x <= openAmount;
    }

    /**
     * Follows one touch event of a horizontal swipe; coordinates may be in any fixed frame.
     */
    void onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                downX = event.getX();
                // Keeps the amount at the press, so a drag on an already open row continues from
                // where it is.
                downAmount = openAmount;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // With DIRECTION_LEFT a drag of 100 px to the left from closed gives 0 - 1 * -100
                // = 100; with DIRECTION_RIGHT the same amount needs a drag to the right. The
                // result is clamped to 0..menuWidth.
                setOpenAmount(Math.max(0, Math.min(menuWidth, downAmount - direction * dx)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (openAmount > menuWidth / 2f) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
    }

    void smoothOpenMenu() {
        animateTo(menuWidth);
    }

    void smoothCloseMenu() {
        animateTo(0);
    }

    void closeMenu() {
        cancelAnimation();
        setOpenAmount(0);
    }

    private void animateTo(float target) {
        // A running animation is stopped first so two animators never write openAmount at once;
        // the new one starts from the current amount and takes 200 ms however far it goes.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(openAmount, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setOpenAmount((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setOpenAmount(float amount) {
        openAmount = amount;
        contentView.setTranslationX(-direction * amount);
        // With DIRECTION_LEFT, menuWidth 300 and amount 100, the content moves 100 px left and the
        // menu sits 200 px past its edge, so its first 100 px show next to the content.
        menuView.setTranslationX(direction * (menuWidth - amount));
    }
}
