/*
 * Builds a reusable title bar that inflates its layout, binds its child views with ButterKnife,
 * and starts with every direct child of the top container hidden. Callers then fill in parts
 * through chained setters for the left text, the title and the right icon. Each setter makes its
 * view visible and returns this. In the layout editor the constructor stops before inflating, so
 * the bound fields stay null there.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrafen.live.cam.R;

public class TitleBar extends FrameLayout {
    public Context context;
    @BindView(R.id.tvBack)
    TextView tvLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgTitle)
    ImageView imgTitle;
    @BindView(R.id.tvDone)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.top)
    ConstraintLayout top;
    @BindView(R.id.ivRight_icon)
    ImageView ivRight_icon;
    @BindView(R.id.iv_badage)
    ImageView iv_badage;

    /**
     * Passes style 0 so that both constructors share the inflate-and-hide steps.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar setLeftText(String text) {
        // Changes visibility only when the view is hidden, whether GONE or INVISIBLE; a view that
        // is already visible is left alone.
        if (tvLeft.getVisibility() == View.GONE || tvLeft.getVisibility() == View.INVISIBLE)
            tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
        return this;
    }

    public TitleBar setLeftTextWithListener(String text, OnClickListener listener) {
        setLeftText(text);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the icon, sets its image and wires its click listener in one call.
     */
    public TitleBar setRightIcon(int icon, OnClickListener listener) {
        if (ivRight.getVisibility() == View.GONE || ivRight.getVisibility() == View.INVISIBLE)
            ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(icon);
        ivRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Uses GONE so the icon stops taking space; an icon that is INVISIBLE is left unchanged.
     */
    public TitleBar hideRightIcon(){
        if (ivRight.getVisibility() == View.VISIBLE)
            ivRight.setVisibility(GONE);
        return this;
    }

    public TitleBar setTitleText(String text) {
        if (tvTitle.getVisibility() == View.GONE || tvTitle.getVisibility() == View.INVISIBLE)
            tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(text);
        return this;
    }

    /**
     * Exposes the title view for changes that the setters don't cover.
     */
    public TextView getTitleTextView() {
        return tvTitle;
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Returns before inflating in the layout editor, so the bound fields stay null in that
        // case.
        if(isInEditMode()) return;
        this.context = context;
        LayoutInflater minflater = LayoutInflater.from(context);
        View mview = minflater.inflate(R.layout.title_bar, this);
        // Fills the @BindView fields, which must happen before the loop below reads top.
        ButterKnife.bind(this, mview);

        // Hides each direct child of top, so every part starts hidden until its own setter shows
        // it.
        int childcount = top.getChildCount();
        for (int i = 0; i < childcount; i++) {
            top.getChildAt(i).setVisibility(GONE);
        }
    }
}
