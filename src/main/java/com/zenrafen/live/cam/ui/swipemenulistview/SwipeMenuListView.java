/*
 * Turns touches into row swipes with a small state machine. On each press onInterceptTouchEvent
 * finds the row under the finger and either starts closing the open row or passes the press to
 * that row; startsSwipe then picks horizontal or vertical once the finger passes the touch slop. A
 * horizontal gesture is taken from the children and fed to the row through onTouchEvent until
 * release, when the row settles and becomes openView. setAdapter puts a SwipeMenuAdapter around
 * every adapter it is given, so every row is a SwipeMenuLayout.
 */
package com.zenrafen.live.cam.ui.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ListView whose rows swipe sideways to reveal a menu made by the SwipeMenuCreator. With
 * DIRECTION_LEFT (1) a row is swiped to the left and the menu shows on the right; DIRECTION_RIGHT
 * (-1) is the mirror image. One row is open at a time: touching another row, or the content of the
 * open row, closes it.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /**
     * The gesture began while a row was open and is used up closing it; it lasts until the next
     * press.
     */
    private static final int TOUCH_STATE_CLOSING = 3;

    private final int touchSlop;
    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private SmartRefreshLayout nestParent;

    private float downX;
    private float downY;
    /**
     * Reset to NONE on each press; X or Y then holds for the rest of the gesture, so a vertical
     * scroll never turns into a swipe.
     */
    private int touchState;
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchView;
    /**
     * The row the last swipe ended on; it may have settled closed, which is why it is checked with
     * isOpen.
     */
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the old adapter are dropped, so no open row is remembered across adapters.
        openView = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    int getSwipeDirection() {
        return direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * The refresh layout this list sits in; it is kept from taking over the touches of a swipe.
     */
    public void setNestParent(SmartRefreshLayout nestParent) {
        this.nestParent = nestParent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_STATE_NONE;
                touchPosition = pointToPosition((int) downX, (int) downY);
                // A press on no row gives INVALID_POSITION, for which getChildAt returns null;
                // header and footer views are not SwipeMenuLayouts; in both cases touchView is
                // null.
                View view = getChildAt(touchPosition - getFirstVisiblePosition());
                touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                // A press anywhere but inside the shown menu of the open row is intercepted, so no
                // child sees it and a tap on that row's content only closes the menu; presses
                // inside the menu reach its buttons. downX minus the row's left gives the
                // row-relative x.
                if (openView != null && openView.isOpen()
                        && (touchView != openView || !openView.isInMenu(downX - openView.getLeft()))) {
                    touchState = TOUCH_STATE_CLOSING;
                    return true;
                }
                if (touchView != null) {
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here sends a cancel to the child that had the press and the rest of
                // the gesture to onTouchEvent.
                if (touchState == TOUCH_STATE_NONE && startsSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (touchState == TOUCH_STATE_CLOSING) {
            // An intercepted press is delivered here as well, so the close starts on the press
            // itself; every later event of the gesture is consumed, so the list neither scrolls
            // nor clicks.
            if (action == MotionEvent.ACTION_DOWN && openView != null) {
                openView.smoothCloseMenu();
                openView = null;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // When no child took the press, later moves skip onInterceptTouchEvent and come
                // straight here, so the direction is decided here as well.
                if (touchState == TOUCH_STATE_NONE) {
                    startsSwipe(ev);
                }
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    openView = touchView;
                    touchState = TOUCH_STATE_NONE;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides the direction of the gesture once it moved past the touch slop. A horizontal move on
     * a row starts its swipe: the list's own handling of the gesture is cancelled and no parent may
     * take it over.
     */
    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Ties go to vertical: with a slop of 8, dx 12 and dy 5 start a swipe, dx 12 and dy 12
        // scroll, and moves within 8 both ways leave the state undecided until the next move.
        if (dy > touchSlop && dy >= dx) {
            touchState = TOUCH_STATE_Y;
            return false;
        }
        if (dx > touchSlop && touchView != null) {
            touchState = TOUCH_STATE_X;
            // nestParent may sit above the direct parent, so it is told separately.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (nestParent != null) {
                nestParent.requestDisallowInterceptTouchEvent(true);
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // A copy of the event turned into a cancel ends whatever handling of the press the
            // list itself had begun before the row takes over.
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (openView != null && openView != touchView) {
                openView.smoothCloseMenu();
            }
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchPosition);
            }
            return true;
        }
        return false;
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) {
            layout.smoothCloseMenu();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to leave the menu open (e.g. when the row is removed), false to close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
