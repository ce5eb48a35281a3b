/*
 * A RelativeLayout made square by passing its width spec as the height spec too: an exact width of
 * 300px gives 300x300, whatever height the parent offered.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高相等的RelativeLayout
 */

public class SquareRelativeLayout extends RelativeLayout{
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以宽度的测量值作为高度，保证控件为正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
