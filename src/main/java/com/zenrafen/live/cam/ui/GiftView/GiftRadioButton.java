/*
 * Selectable gift tile that inflates a layout with a rounded image and a name label, then swaps
 * the background and text colour when checked. The three background drawables are built in the
 * constructor, and two of them can be replaced through setters before setChecked uses them. The
 * type field picks which checked look applies. Icon, nickname and username are plain fields; only
 * setImageUrl and setName also update the views.
 */
package com.zenrafen.live.cam.ui.GiftView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.ParamUtil;

public class GiftRadioButton extends FrameLayout {

    @BindView(R.id.rivHead)
    RoundedImageView rivHead;
    @BindView(R.id.tvBottomName)
    TextView tvBottomName;
    @BindView(R.id.rootlayout)
    LinearLayout rootlayout;
    public boolean checked = false;
    public Drawable checkedDrawable;
    public Drawable checkedAltDrawable;
    public Drawable uncheckedDrawable;
    public Context context;
    public View rootView;

    public GiftRadioButton(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so only the XML attrs style the view.
        this(context, attrs, 0);
    }

    public GiftRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout as a child and returns this view
        // itself as rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.button_gift, this);
        // Binding must follow inflation because it looks up rivHead, tvBottomName and rootlayout
        // among the inflated children; setChecked and the image and name setters would hit null
        // fields otherwise.
        ButterKnife.bind(this, rootView);
        checkedDrawable = new ColorDrawable(getResources().getColor(R.color.c_GbChecked));
        checkedAltDrawable = new ColorDrawable(getResources().getColor(R.color.c_Yellow));
        uncheckedDrawable = new ColorDrawable(getResources().getColor(R.color.c_GbUnChecked));
    }

    public String icon, nickname, username;
    /**
     * Value 1 gives the checked background with white text; any other value gives the yellow
     * alternate background with black text.
     */
    public int type = 1;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setChecked(boolean checked) {

        this.checked = checked;
        if (checked) {
            if (type == 1) {
                rootlayout.setBackground(checkedDrawable);
                tvBottomName.setTextColor(context.getResources().getColor(R.color.cWhite));
            } else {
                tvBottomName.setTextColor(context.getResources().getColor(R.color.cBlack));
                rootlayout.setBackground(checkedAltDrawable);
            }
        } else {
            // The unchecked state ignores type and always uses the unchecked background with white
            // text.
            tvBottomName.setTextColor(context.getResources().getColor(R.color.cWhite));
            rootlayout.setBackground(uncheckedDrawable);
        }
    }

    /**
     * Takes effect only on the next setChecked call; the current background is not redrawn.
     */
    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageUrl(String url) {
        this.icon = url;
        // Unlike setIcon, this also loads the image into rivHead.
        ParamUtil.loadImage(url, rivHead.getContext(), rivHead);
    }

    public void setName(String name) {
        this.nickname = name;
        // Unlike setNickname, this shows the label and sets its text.
        tvBottomName.setVisibility(View.VISIBLE);
        tvBottomName.setText(name);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Like setCheckedDrawable, this applies only from the next setChecked call.
     */
    public void setUnCheckedDrawable(Drawable uncheckedDrawable) {
        this.uncheckedDrawable = uncheckedDrawable;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
