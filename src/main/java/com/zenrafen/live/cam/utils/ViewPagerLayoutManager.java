/*
 * Turns a RecyclerView into a one-item-at-a-time pager: a PagerSnapHelper snaps scrolling to a
 * single item, and page events go to an optional OnViewPagerListener. The scroll methods record
 * the latest scroll amount, which the child-detach callback reads to report direction; attachment
 * and the idle scroll state report the selected and settled page.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public RecyclerView recyclerView;

    public PagerSnapHelper snapHelper;

    public OnViewPagerListener pageListener;

    /**
     * Last dx or dy passed to scrolling; positive means toward later items, negative toward
     * earlier ones, and only the sign is read.
     */
    public int scrollDelta = 0;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            Mlog.log("onChildViewAttachedToWindow:" + getChildCount());
            if (pageListener != null) {
                // Attaching counts as selecting only when this view is the sole attached child.
                if (getChildCount() == 1) {
                    pageListener.onPageSelected(view);
                }
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            Mlog.log("onChildViewDetachedFromWindow:" + getChildCount() + "  " + scrollDelta);
            // Zero counts as forward, so a detach with no recorded scroll reports true.
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    int position = getPosition(view);
                    pageListener.onPageScrolled(true, position, view);
                }
            } else {
                if (pageListener != null) {
                    int position = getPosition(view);
                    pageListener.onPageScrolled(false, position, view);
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is created in the constructor, so it exists here; attaching it gives the
        // RecyclerView page-by-page fling and settle behavior.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(attachListener);
    }


    public final void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int position = getPosition(view);
                // Reports the settled page only when exactly one child is attached, i.e. the
                // neighbour has scrolled fully off; the flag is true for the last item, e.g.
                // position 9 of 10 items.
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onPageChanged(position, position == getItemCount() - 1, view);
                }
                break;
            }

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View view = snapHelper.findSnapView(this);

                if (view == null) {
                    return;
                }
                int position = getPosition(view);
                break;
            }

            case RecyclerView.SCROLL_STATE_SETTLING: {
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int position = getPosition(view);

                break;
            }
        }
    }


    public void setOnViewPagerListener(OnViewPagerListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
