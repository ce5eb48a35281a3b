/*
 * Holds the look of one swipe menu button; SwipeMenuLayout reads these values when it builds a
 * row, so changes made afterwards do not reach rows already built.
 */
package com.zenrafen.live.cam.ui.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: a title on a background, width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    private String title;
    private Drawable background;
    private int titleSize = 15;
    private int titleColor = Color.WHITE;
    /**
     * In pixels and 0 unless set; a zero-width item is not seen and adds nothing to the width the
     * row opens to.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * resId is a drawable or color resource.
     */
    public void setBackground(int resId) {
        // ContextCompat.getDrawable resolves a color resource to a ColorDrawable, so both kinds of
        // resource work here.
        background = ContextCompat.getDrawable(context, resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Size in sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
