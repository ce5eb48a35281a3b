/*
 * Callbacks for page selection, page changes and scrolling, each with the item view and direction.
 */
package com.zenrafen.live.cam.utils;

import android.view.View;

public interface OnViewPagerListener {
    void onPageSelected(View itemView);

    void onPageChanged(int position, boolean isNext, View itemView);

    void onPageScrolled(boolean isNext, int absPosition, View itemView);
}
