/*
 * A FrameLayout that clips its own drawing and its children to a rounded rectangle with a dp_5
 * corner radius. onLayout rebuilds clipPath from the measured size after each layout. onDraw and
 * dispatchDraw clip the canvas to that path before drawing.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrafen.live.cam.R;

/**
 * 四角带弧度的FrameLayout
 */

public class RoundedCornerFrameLayout extends FrameLayout {

    public float cornerRadius;
    public RectF bounds;
    public Path clipPath;

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        bounds = new RectF();
        clipPath = new Path();

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dp_5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clips the layout's own content, such as its background, to the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clips the children, so child content is rounded too.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The rectangle is in the view's own coordinates, from 0,0 to its measured size.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The path is cleared first, so re-layouts replace the shape instead of adding more
        // rectangles to it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
}
