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

    public int scrollDelta = 0;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    @Override
    public int F1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.F1(dx, recycler, state);
    }

    @Override
    public int H1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dy;
        return super.H1(dy, recycler, state);
    }

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            Mlog.log("onChildViewAttachedToWindow:" + U());
            if (pageListener != null) {
                if (U() == 1) {
                    pageListener.onPageAttached(view);
                }
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            Mlog.log("onChildViewDetachedFromWindow:" + U() + "  " + scrollDelta);
            if (scrollDelta >= 0) {
                if (pageListener != null) {
                    int position = o0(view);
                    pageListener.onPageReleased(true, position, view);
                }
            } else {
                if (pageListener != null) {
                    int position = o0(view);
                    pageListener.onPageReleased(false, position, view);
                }
            }
        }
    };

    @Override
    public void O0(RecyclerView view) {
        super.O0(view);
        snapHelper.b(view);
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(attachListener);
    }


    public final void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void m1(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                View view = snapHelper.g(this);
                if (view == null) {
                    return;
                }
                int position = o0(view);
                if (pageListener != null && U() == 1) {
                    pageListener.onPageSelected(position, position == j0() - 1, view);
                }
                break;
            }

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View view = snapHelper.g(this);

                if (view == null) {
                    return;
                }
                int position = o0(view);
                break;
            }

            case RecyclerView.SCROLL_STATE_SETTLING: {
                View view = snapHelper.g(this);
                if (view == null) {
                    return;
                }
                int position = o0(view);

                break;
            }
        }
    }


    public void setOnViewPagerListener(OnViewPagerListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void f1(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.f1(recycler, state);
    }
}
