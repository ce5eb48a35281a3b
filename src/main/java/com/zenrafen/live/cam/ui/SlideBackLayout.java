/*
 * A FrameLayout that hands touch handling to a ViewDragHelper. Intercept decisions and every touch
 * event go to dragHelper. computeScroll keeps invalidating while the helper is still settling a
 * view. dragHelper must be assigned before any touch or scroll calculation reaches this layout.
 * dispatchDraw saves the canvas state before the children draw.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 滑动返回控件，伪滑动返回
 *
 */
public class SlideBackLayout extends FrameLayout {
    public ViewDragHelper dragHelper;

    protected SlideBackLayout(Context context) {
        super(context);
    }

    public final void saveCanvas(Canvas canvas) {
        canvas.save();
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling view one frame. invalidate schedules another draw, which
        // calls computeScroll again until settling ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        saveCanvas(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 交给ViewDragHelper来处理事件
        dragHelper.processTouchEvent(event);
        // Returning true keeps this layout the target for the rest of the gesture, so the move and
        // up events also reach the helper.
        return true;
    }

    public interface OnSlideBackListener {

    }

    public void setSlideBackListener(OnSlideBackListener slideBackListener) {
    }
}
