/*
 * Draws its image clipped to a circle or to a rectangle with rounded corners. On every onDraw the
 * drawable is turned into a bitmap and fitted to the area inside the padding. It is then masked by
 * drawing a filled circle or rounded rectangle followed by the image with SRC_IN, and drawn at the
 * padding offset. circle picks the shape and cornerRadius the corner arc; with no drawable
 * defaultBitmap is used, and with neither nothing is drawn.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形、圆角图片
 */
public class RoundImageView extends ImageView {
    // 是否圆形
    public boolean circle;
    // 圆角的弧度
    public float cornerRadius;

    // 没有drawable时绘制的图片
    public Bitmap defaultBitmap;


    /**
     * The circle's radius is half the shorter side, so 100x60 gives radius 30 at (50, 30). The
     * bitmap is centred, so a larger one is cropped equally on both sides, and SRC_IN keeps image
     * pixels only where the circle was drawn.
     */
    public final Bitmap toCircle(Bitmap bitmap, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, paint);
        return output;
    }

    /**
     * The bitmap is drawn at (0, 0) without scaling, so it must already be width by height, as
     * scaleBitmap makes it; a cornerRadius of 0 gives square corners.
     */
    public final Bitmap toRoundRect(Bitmap bitmap, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            // With no drawable, defaultBitmap is returned, and it may itself be null.
            return defaultBitmap == null ? null : defaultBitmap;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are rasterized at their intrinsic size. A drawable reporting -1 (no
        // intrinsic size) is rasterized at 1 pixel in that dimension.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: 200x100 into 100x100 scales x
     * by 0.5 and y by 1.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) width / originalWidth, (float) height / originalHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    public final Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float scale;
        // dw and dh are positive only when the target is larger than the bitmap on that side; for
        // example, 50x50 into 100x100 gives dw = dh = 25 and a scale of 1.
        int dw = (width - originalWidth) / 2;
        int dh = (height - originalHeight) / 2;
        // If the bitmap is at least as large as the target in either dimension, it is scaled so
        // it covers the target: 400x200 into 100x100 scales by 0.5 to 200x100.
        // A bitmap smaller on both sides keeps its size and toCircle centres it.
        if (dw <= 0 || dh <= 0){
            scale = Math.max(1f * width / originalWidth, 1f * height / originalHeight);
        }
        else {
            scale = 1f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int height = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        Bitmap bitmap = drawableToBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        if (circle) {
            Bitmap b = toCircle(centerCropBitmap(bitmap, width, height), width, height);
            canvas.drawBitmap(b, getPaddingLeft(), getPaddingTop(), null);
        } else {
            Bitmap b = toRoundRect(scaleBitmap(bitmap, width, height), width, height);
            canvas.drawBitmap(b, getPaddingLeft(), getPaddingTop(), null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes as given, whatever the image size, so under wrap_content the view
        // takes the full size its parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    protected RoundImageView() {
        super(null);
    }

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
