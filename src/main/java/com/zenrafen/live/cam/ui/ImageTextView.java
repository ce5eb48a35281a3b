/*
 * Draws a bitmap at the left with one line of text after it, both centred vertically. The text is
 * cut with a trailing ellipsis when it would overflow. onMeasure sizes the view from padding, the
 * fixed 15dp image, the text bounds and textSpacing, and caches the result in measuredWidth and
 * measuredHeight. onDraw builds a new paint and new rects on each call and positions everything
 * from those cached sizes. setText and setImage only invalidate, so the view repaints but keeps
 * its last measured size.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenrafen.live.cam.utils.CommonUtil;

/**
 * 自定义布局控件
 *
 */

public class ImageTextView extends View {

    public int textColor;
    public int textSize;
    public int textSpacing;
    public String text;
    public Paint textPaint;
    public Bitmap image;
    /**
     * textBounds also acts as a marker: onMeasure measures the text only while it is null. After
     * the first draw it holds the bounds from that draw, and later measures reuse them.
     */
    public Rect imageRect, textBounds;
    public int imageWidth = CommonUtil.dpToPx(15);
    public int imageHeight = CommonUtil.dpToPx(15);
    /**
     * These cache the last measured size for onDraw. An UNSPECIFIED spec leaves the old value,
     * which is 0 before any other measure.
     */
    public int measuredWidth;
    public int measuredHeight;

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        imageRect = new Rect();
        textBounds = new Rect();

        // Null text is replaced by an empty string and stored back, so later measuring and drawing
        // see "".
        if (text == null) {
            text = "";
        }

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        // 计算文字的绘制位置
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int x = getPaddingLeft() + imageWidth + textSpacing;
        //根据基线反推baseY
        int y = (int) ((measuredHeight / 2) - fm.descent + (fm.bottom - fm.top) / 2);

        // Truncation width is the view width minus left and right padding, the image and textSpacing.
        int availableWidth = measuredWidth - getPaddingLeft() - getPaddingRight() - imageWidth - textSpacing;
        // For width 200px, padding 10 each side, a 30px image and 10px spacing, 150px is left. Any
        // text wider than that is ellipsized.
        if (textBounds.width() > availableWidth) {
            // 如果文字宽度大于整个控件宽度，则截断文字并在末尾显示省略号
            TextPaint paint = new TextPaint(textPaint);
            // Ellipsizing measures with a copy of the paint, so the cut point uses the same text
            // size that will be drawn.
            String msg = TextUtils.ellipsize(text, paint, availableWidth,
                    TextUtils.TruncateAt.END).toString();
            canvas.drawText(msg, x, y, textPaint);
        } else {
            // 直接绘制文字
            canvas.drawText(text, x, y, textPaint);
        }

        // 处理图片
        imageRect.left = getPaddingLeft();
        imageRect.right = imageRect.left + imageWidth;
        imageRect.top = (measuredHeight - imageHeight) / 2;
        imageRect.bottom = imageRect.top + imageHeight;

        // A null source rect scales the whole bitmap into imageRect. The image is drawn after the
        // text.
        canvas.drawBitmap(image, null, imageRect, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is true only before the first onDraw, so the first measure uses a paint with only
        // the text size set.
        if (textBounds == null) {
            textBounds = new Rect();
            if (text != null) {
                TextPaint measurePaint = new TextPaint();
                measurePaint.setTextSize(textSize);
                measurePaint.getTextBounds(text, 0, text.length(), textBounds);
            }
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            // Under UNSPECIFIED, no width is computed and the cached value is kept.
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST uses the content width (padding + image + text + spacing), capped by the
                // offered size.
                measuredWidth = Math.min((getPaddingLeft() + getPaddingRight() + imageWidth + textBounds.width() + textSpacing),
                        widthVal);
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = widthVal;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                // Height is the vertical padding plus the taller of the image and the text, capped
                // by the offered size.
                measuredHeight = Math.min(Math.max(getPaddingTop() + getPaddingBottom() + imageHeight,
                        getPaddingTop() + getPaddingBottom() + textBounds.height()), heightVal);
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightVal;
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setImage(int imageId) {
        // The resource is decoded into a new Bitmap on each call.
        image = BitmapFactory.decodeResource(getResources(), imageId);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Only a repaint is requested; a longer text is ellipsized to the existing width rather
        // than widening the view.
        invalidate();
    }
}
