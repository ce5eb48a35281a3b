/*
 * Draws a white circle outline with a translucent white pie slice inside it, whose sweep shows
 * progress out of maxProgress. onMeasure derives the radius, centre, arcRadius and arcRect from
 * the measured size, and onDraw only reads them, so a measure pass must happen before drawing. The
 * two setters store their value and call invalidate, so a new sweep appears on the next draw.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zenrafen.live.cam.utils.CommonUtil;

/**
 * 扇形进度条
 */

public class FanProgress extends View {

    /**
     * One Paint is shared by the outline and the slice; onDraw resets it at the start of every
     * frame.
     */
    public Paint paint;

    // 圆圈的半径
    public int radius;
    // 扇形的半径
    public int arcRadius;
    // 圆圈边框和扇形的内边距
    public int inset = CommonUtil.dpToPx(0.5f);
    // 用于绘制扇形区域的矩形
    public RectF arcRect;
    // 圆心的x坐标
    public int centerX;
    // 圆心的y坐标
    public int centerY;

    // 最大的进度
    public int maxProgress = 100;
    // 当前的进度
    public int progress;

    public FanProgress(Context context) {
        super(context);
        paint = new Paint();
    }

    public int getMax() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int max) {
        this.maxProgress = max;
        //重新绘制
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        //重新绘制
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();

        //空心圆
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CommonUtil.dpToPx(1));
        canvas.drawCircle(centerX, centerY, radius, paint);

        //画扇形
        paint.setStyle(Paint.Style.FILL);
        // The colour is still white from the outline step, so this only lowers the alpha and turns
        // the fill into translucent white.
        paint.setAlpha(0x88);
        // Sweep is progress * 360 / maxProgress degrees, starting at 0 degrees (3 o'clock) and
        // going clockwise: 25 of 100 gives 90 degrees. The true argument joins the arc to the
        // centre, so the result is a pie wedge.
        canvas.drawArc(arcRect, 0, progress * 360.0f / maxProgress, true, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //控件的宽度
        int width = getMeasuredWidth();
        // 控件的高度
        int height = getMeasuredHeight();
        // 圆的半径
        if (width > height) {
            // For a wide view the height limits the circle: 100x60 gives radius 30.
            radius = height / 2;
        } else {
            // For a tall or square view, 1dp is taken off the radius: 60x100 gives 30 minus 1dp.
            radius = width / 2 - CommonUtil.dpToPx(1);
        }
        // 扇形圆的半径
        arcRadius = radius - inset;
        // 圆心的x坐标
        centerX = width / 2;
        // 圆心的y坐标
        centerY = height / 2;
        // 为绘制扇形准备好矩形对象
        arcRect = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    }
}
