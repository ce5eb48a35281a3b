/*
 * VideoView whose measured size is either the stored video size or, when none is set, a square as
 * wide as the offered width spec. setVideoSize only stores the two values and does not request
 * layout, so the new size applies on the next measure pass.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {

    public int videoWidth;
    public int videoHeight;

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height;
        // 已设置视频尺寸时按视频尺寸显示，否则显示为正方形
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            width = this.videoWidth;
            height = this.videoHeight;
        } else {
            height = width;
        }

        // The height spec and both spec modes are ignored. A 720px width spec with no video size
        // gives 720x720, and a 640x360 video size gives 640x360 whatever the spec.
        setMeasuredDimension(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void start() {
        super.start();
    }

    public void setonStatueListener(onStatueListener listener) {
    }

    public interface onStatueListener {
    }
}
