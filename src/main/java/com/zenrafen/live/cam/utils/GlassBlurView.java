/*
 * A View that paints a bitmap stretched to its full size under a translucent color overlay before
 * drawing its own content. draw passes blurredBitmap and overlayColor to drawBlurredBackground,
 * which ends by calling releaseResources. That call recycles the bitmaps, destroys the
 * RenderScript objects and drops the overlay Paint, so the Paint is rebuilt on the next draw.
 * Detaching from the window sets needsBlur through requestBlur, which also releases everything.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

public class GlassBlurView extends View {

    public int overlayColor;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Paint overlayPaint;
    public Allocation inputAllocation;
    public Allocation outputAllocation;
    public Bitmap inputBitmap;
    public Bitmap blurredBitmap;
    public final int sampleSize;
    public boolean needsBlur;

    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();


    public GlassBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderScript = null;
        blurScript = null;
        inputAllocation = null;
        outputAllocation = null;
        inputBitmap = null;
        blurredBitmap = null;
        // ARGB black with alpha 0x8C, about 55% opacity.
        overlayColor = 0x8C000000;
        sampleSize = 1;
        needsBlur = false;
        overlayPaint = new Paint();
    }

    public final void drawBlurredBackground(Canvas canvas, Bitmap bitmap, int color) {
        if (bitmap != null) {
            // srcRect and dstRect keep left and top at 0, so the whole bitmap is scaled to the
            // whole view. dstRect is only resized when a bitmap is present, so without one the
            // overlay fills the last size set, which stays empty until a bitmap has been drawn.
            srcRect.right = bitmap.getWidth();
            srcRect.bottom = bitmap.getHeight();
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }

        if (overlayPaint == null) {
            overlayPaint = new Paint();
        }
        if (overlayPaint != null) {
            overlayPaint.setColor(color);
            canvas.drawRect(dstRect, overlayPaint);
        }

        // Runs after every draw, so any bitmap drawn here is recycled and cannot be drawn again.
        releaseResources();
    }

    public final void requestBlur() {

        if (!needsBlur) {
            needsBlur = true;
        }

        releaseResources();
    }

    /**
     * Each field is released only when it is non-null and is then set to null, so repeated calls
     * do nothing further.
     */
    public final void releaseResources() {
        if (inputBitmap != null) {
            inputBitmap.recycle();
            inputBitmap = null;
        }

        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }

        if (overlayPaint != null) {
            overlayPaint = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The background and overlay go down first so that super.draw paints the view's content on
        // top of them.
        drawBlurredBackground(canvas, blurredBitmap, overlayColor);
        super.draw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        requestBlur();
        super.onDetachedFromWindow();
    }
}
