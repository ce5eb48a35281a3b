package com.zenrafen.live.cam.ui.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Switch view: a rounded track with a round thumb at the left (off) or right (on). A click
 * toggles it and tells the callback.
 */
public class FSwitchButton extends View implements SwitchButton {

    private static final int COLOR_TRACK_OFF = 0xFFDDDDDD;
    private static final int COLOR_TRACK_ON = 0xFF4CD964;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeCallback callback;

    public FSwitchButton(Context context) {
        this(context, null);
    }

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked, true));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean setChecked(boolean checked, boolean notifyCallback) {
        if (this.checked == checked) {
            return false;
        }
        this.checked = checked;
        invalidate();
        if (notifyCallback && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
        return true;
    }

    @Override
    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        paint.setColor(checked ? COLOR_TRACK_ON : COLOR_TRACK_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb sits inside the track with a 2 px margin.
        float thumbRadius = radius - 2;
        float cx = checked ? left + width - radius : left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
