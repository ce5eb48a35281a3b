// Stand-in for tagcloudlib (not served): lays the adapter's views out on a still sphere; see README.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the tags evenly on a sphere seen from the front (no rotation): each view is centred on
 * its projected point and scaled by depth, from 0.66 at the back to 1.2 at the front, and the
 * adapter hears onThemeColorChanged with a colour from grey (back) to white (front).
 */
public class TagCloudView extends ViewGroup {
    private static final float MIN_SCALE = 0.66f;
    private static final float MAX_SCALE = 1.2f;

    private TagsAdapter adapter;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(getContext(), i, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int maxChild = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        float radius = Math.max(0f, Math.min(centerX, centerY) - maxChild * MAX_SCALE / 2f);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Points spread evenly over the sphere (golden-angle spiral).
            double y = count == 1 ? 0 : 1 - 2.0 * i / (count - 1);
            double ring = Math.sqrt(Math.max(0, 1 - y * y));
            double angle = i * Math.PI * (3 - Math.sqrt(5));
            double x = Math.cos(angle) * ring;
            double z = Math.sin(angle) * ring;
            float depth = (float) ((z + 1) / 2);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int cx = Math.round(centerX + (float) x * radius);
            int cy = Math.round(centerY + (float) y * radius);
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
            float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * depth;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationZ(depth);
            if (adapter != null) {
                int grey = Math.round(128 + 127 * depth);
                adapter.onThemeColorChanged(child, Color.rgb(grey, grey, grey));
            }
        }
    }
}
