/*
 * Draws concentric ripple circles centred in the view that grow and fade while the view is
 * running. Each ripple is a pair of entries at the same index in alphas and radii. Every frame
 * draws all ripples. Once start has been called, each frame also lowers alpha by 2 and raises
 * radius by 1, adds a new ripple when the newest reaches alpha 90, and drops the oldest at alpha
 * 0.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    public Paint paint;
    public boolean running;
    public List radii;
    public List alphas;
    public int initialAlpha;
    public int initialRadius;

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        radii = new ArrayList();
        alphas = new ArrayList();
    }

    public void start() {
        running = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        // Seeds the first ripple on the first draw, so the lists are never empty when they are
        // read below.
        if (alphas.isEmpty()) {
            alphas.add(initialAlpha);
            radii.add(initialRadius);
        }
        for (int i = 0; i < alphas.size(); i++) {
            int alpha = (int) alphas.get(i);
            int radius = (int) radii.get(i);
            paint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            if (running && alpha > 0) {
                alphas.set(i, alpha - 2);
                radii.set(i, radius + 1);
            }
        }
        // Example: with initialAlpha 100, the newest ripple drops through 98, 96, 94 and 92 to 90
        // on the fifth running frame, and that frame spawns the next ripple.
        if (running && ((int) alphas.get(alphas.size() - 1)) == 90) {
            alphas.add(initialAlpha);
            radii.add(initialRadius);
        }
        // A ripple stops changing once its alpha reaches 0, because the loop skips alphas that are
        // not positive, so the oldest ripple is removed at exactly 0.
        if (running && ((int) alphas.get(0)) == 0) {
            radii.remove(0);
            alphas.remove(0);
        }
        // Requests the next frame on every draw, so drawing continues even before start; the
        // ripples just don't change until then.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The initial radius is a sixth of the measured width; for example, 600 px wide gives 100
        // px.
        initialRadius = MeasureSpec.getSize(widthMeasureSpec) / 6;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
