// Stand-in for SVGAPlayer-Android (not served): ImageView that "plays" empty animations; see README.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an SVGADrawable. The stand-in's animations have no frames, so startAnimation ends on
 * the next main-loop turn: the callback gets onFinished and, with FillMode.Clear, the drawable
 * is taken off.
 */
public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward, Clear
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = this::finishAnimation;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * 0 repeats for ever; an empty animation ends after its first (empty) run either way.
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        mainHandler.removeCallbacks(finishRunnable);
        animating = true;
        mainHandler.post(finishRunnable);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stopAnimation() {
        mainHandler.removeCallbacks(finishRunnable);
        animating = false;
        clearIfAsked();
    }

    private void finishAnimation() {
        animating = false;
        clearIfAsked();
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void clearIfAsked() {
        if (fillMode == FillMode.Clear) {
            setImageDrawable(null);
        }
    }
}
