/*
 * A 34dp square frame that stacks a centred white nickname, a translucent overlay and a radio
 * button. setChecked updates the checked field, the radio state and the overlay visibility
 * together. The overlay is shown only while the view is checked. It is hidden as INVISIBLE rather
 * than GONE, so it keeps its size.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.CommonUtil;

/**
 * 自定义为礼物选择的单选框
 *
 */

public class GiftRadioButton extends FrameLayout {

    public RadioButton radioButton;
    public ImageView iconView;
    public TextView nicknameView;
    public Boolean checked = false;

    public GiftRadioButton(Context context) {
        super(context);

        // Each child gets its own LayoutParams instance because the overlay and nickname set
        // gravity on theirs. The radio button's params have no gravity, but at 34dp it fills the
        // 34dp frame anyway.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtil.dpToPx(34), CommonUtil.dpToPx(34));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(CommonUtil.dpToPx(34), CommonUtil.dpToPx(34));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(CommonUtil.dpToPx(34), CommonUtil.dpToPx(34));

        // 单选框
        radioButton = new RadioButton(context);
        radioButton.setLayoutParams(layoutParams1);
        radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radio_button_background));

        // 选中后后面蒙上一层透明黑色
        iconView = new ImageView(context);
        layoutParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParams);
        // The colour resource is used as the image drawable, so the overlay is a solid translucent
        // fill.
        iconView.setImageResource(R.color.translucent);
        iconView.setVisibility(View.INVISIBLE);

        // 昵称
        nicknameView = new TextView(context);
        nicknameView.setGravity(Gravity.CENTER);
        layoutParams2.gravity = Gravity.CENTER;
        nicknameView.setLayoutParams(layoutParams2);
        nicknameView.setTextColor(Color.WHITE);
        // getDimensionPixelSize has already converted the sp dimension to pixels, so the size is
        // passed in pixels to avoid scaling it a second time.
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));

        // Drawing order follows adding order: the nickname is at the bottom, the overlay covers
        // it, and the radio button is on top.
        addView(nicknameView);
        addView(iconView);
        addView(radioButton);

    }

    public void setHeadImage(String url) {

    }

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    /**
     * The parameter is a boxed Boolean. Passing null throws NullPointerException when it is
     * unboxed for radioButton.setChecked.
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
        radioButton.setChecked(checked);
        if (checked) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }
}
