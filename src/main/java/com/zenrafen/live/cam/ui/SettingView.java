/*
 * Builds one horizontal settings row in code: a 25dp logo, a title that takes the remaining width,
 * and a 15dp trailing image. The row has 8dp padding and its children are centred vertically. The
 * constructor sets only sizes, the title colour and the text size. Callers fill in the images and
 * text through the three getters.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrafen.live.cam.R;

/**
 * 我的页面的设置按钮对象
 *
 */

public class SettingView extends LinearLayout {

    public TextView titleTextView;
    public ImageView lastImageView, logoImageView;

    public SettingView(Context context) {
        super(context, null);

        int dp_8 = getResources().getDimensionPixelSize(R.dimen.dp_8);
        // FILL_PARENT is the same constant as MATCH_PARENT: the row spans its parent's width and
        // wraps its height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setPadding(dp_8, dp_8, dp_8, dp_8);
        setGravity(Gravity.CENTER_VERTICAL);

        logoImageView = new ImageView(context);
        int dp_25 = getResources().getDimensionPixelSize(R.dimen.dp_25);
        LayoutParams layoutParams1 = new LayoutParams(dp_25, dp_25);
        // getDimensionPixelOffset truncates to a whole pixel, while getDimensionPixelSize rounds
        // and never returns 0 for a non-zero size.
        layoutParams1.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        logoImageView.setLayoutParams(layoutParams1);
        // Lets the logo shrink its bounds to keep the drawable's aspect ratio within the 25dp box.
        logoImageView.setAdjustViewBounds(true);

        titleTextView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1, the title takes all leftover width, which pushes the trailing image to
        // the right edge.
        layoutParams.weight = 1;
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setTextColor(getResources().getColor(R.color.txt_non_focusable));
        // The text size is given in pixels because getDimensionPixelSize has already converted the
        // sp dimension.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));

        int dp_15 = getResources().getDimensionPixelSize(R.dimen.dp_15);
        LayoutParams layoutParams2 = new LayoutParams(dp_15, dp_15);
        lastImageView = new ImageView(context);
        // CENTER_INSIDE shrinks a large image to fit the 15dp box and leaves a smaller one at its
        // own size, centred.
        lastImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        lastImageView.setLayoutParams(layoutParams2);

        // Adding order is the left-to-right order of the row.
        addView(logoImageView);
        addView(titleTextView);
        addView(lastImageView);
    }


    public ImageView getLastImageView() {
        return lastImageView;
    }

    public ImageView getLogoImageView() {
        return logoImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }
}
