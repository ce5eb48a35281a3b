/*
 * A ViewPager whose swipe paging can be switched off with setPagingEnabled. When pagingEnabled is
 * false, both touch handlers return false without calling ViewPager's handling. Swipes then
 * neither intercept child touches nor move the pages.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//不能左右滑动的viewpager
public class NoScrollViewPager extends ViewPager {

	public boolean pagingEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paging starts enabled, so it behaves as a plain ViewPager until it is disabled.
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit means ViewPager never sees the event while paging is off.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
