/*
 * Builds a vertical gift tile in code with a 40dp square frame on top and a title below. The frame
 * stacks an icon that fills it, then a cover image, then a radio button, each of the last two 20dp
 * square. setText sets the title text and also stores it as the view tag, while setTitle changes
 * only the text. The constructor's title argument is shown at once.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.CommonUtil;

/**
 * 礼物按钮
 *
 */
public class GiftButton extends LinearLayout {

    public TextView titleView;

    public GiftButton(Context context, String title) {
        super(context);

        // 垂直布局
        setOrientation(LinearLayout.VERTICAL);
        // 设置布局高和宽
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 设置内部边距
        int dp_30 = CommonUtil.dpToPx(30);
        int dp_5 = CommonUtil.dpToPx(5);
        // Padding is 30dp on the left and right and 5dp on the top and bottom.
        setPadding(dp_30, dp_5, dp_30, dp_5);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        // The frame is 40dp square. The same params object is reused for iconView, so the icon
        // fills the whole frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_40));
        frameLayout.setLayoutParams(layoutParams);

        RadioButton radioButton = new RadioButton(context);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_20),
                getResources().getDimensionPixelSize(R.dimen.dp_20));
        // The radio button and the cover share the same offsets. Each sits 15dp from the frame's
        // top and left, so it covers 15–35dp of the 40dp frame, toward the lower right.
        layoutParams1.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        radioButton.setLayoutParams(layoutParams1);
        radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radio_button_background));

        ImageView coverView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_20),
                getResources().getDimensionPixelSize(R.dimen.dp_20));
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        coverView.setLayoutParams(layoutParams2);

        ImageView iconView = new ImageView(context);
        iconView.setLayoutParams(layoutParams);

        // Order of adding sets drawing order in a FrameLayout: the icon is at the bottom, the
        // cover above it, and the radio button on top.
        frameLayout.addView(iconView);
        frameLayout.addView(coverView);
        frameLayout.addView(radioButton);

        titleView = new TextView(context);

        // FILL_PARENT is the same constant as MATCH_PARENT, so the title spans the tile's width
        // and its text is centred within it.
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(layoutParams3);
        titleView.setText(title);

        addView(frameLayout);
        addView(titleView);
    }

    public void setText(String text) {
        titleView.setText(text);
        // The tag mirrors only text passed through setText. setTitle and the constructor leave the
        // tag unchanged.
        setTag(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
