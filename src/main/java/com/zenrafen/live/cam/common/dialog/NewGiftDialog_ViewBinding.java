/*
 * Connects a NewGiftDialog to its layout. The constructor looks up each required view by id under
 * source and stores it in the dialog's fields. Five of those views also get a debouncing click
 * listener that forwards to the dialog's onViewClicked. This object keeps its own references to
 * those five views, so that unbind, which may run only once, can clear the dialog's fields and
 * detach every listener it added.
 */
package com.zenrafen.live.cam.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.ScrollingDigitalAnimation;

/**
 * The binding holds its target only between construction and unbind; a null target marks the
 * binding as already used up.
 */
public class NewGiftDialog_ViewBinding implements Unbinder {
    public NewGiftDialog target;
    /**
     * These untyped references point to the same objects stored in the dialog's typed fields, and
     * they are held only so that unbind can remove their click listeners.
     */
    public View tvTokensView;
    public View ivTokenView;
    public View butSendView;
    public View ivCloseView;
    public View getMoreView;

    public NewGiftDialog_ViewBinding(final NewGiftDialog target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws an exception naming the field when the id is absent from source,
        // so a layout lacking any of these ids fails here rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        // findRequiredViewAsType does the lookup and the cast in one step, and a view of another
        // class also fails with the field named in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvTokens, "field 'tvTokens' and method 'onViewClicked'");
        // The view is first found untyped, so the same object can be cast into the typed field and
        // also kept in tvTokensView for unbind.
        target.tvTokens = Utils.castView(view, R.id.tvTokens, "field 'tvTokens'", ScrollingDigitalAnimation.class);
        tvTokensView = view;
        // Debouncing drops a repeat click that arrives before the main thread resets it, so a
        // double tap calls onViewClicked once; p0 is the clicked view, so the one shared handler
        // can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivToken, "field 'ivToken' and method 'onViewClicked'");
        target.ivToken = Utils.castView(view, R.id.ivToken, "field 'ivToken'", ImageView.class);
        ivTokenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.but_Send, "field 'butSend' and method 'onViewClicked'");
        target.butSend = Utils.castView(view, R.id.but_Send, "field 'butSend'", Button.class);
        butSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_win_coin = Utils.findRequiredViewAsType(source, R.id.ll_win_coin, "field 'll_win_coin'", LinearLayout.class);
        target.tv_win_coin = Utils.findRequiredViewAsType(source, R.id.tv_win_coin, "field 'tv_win_coin'", TextView.class);
        target.indicatorlayout = Utils.findRequiredViewAsType(source, R.id.indicatorlayout, "field 'indicatorlayout'", RadioGroup.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
        target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
        target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
        target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn4, "field 'radioBtn4'", RadioButton.class);
        target.indicatorlayout1 = Utils.findRequiredViewAsType(source, R.id.indicatorlayout1, "field 'indicatorlayout1'", RadioGroup.class);
        target.indicatorlayout2 = Utils.findRequiredViewAsType(source, R.id.indicatorlayout2, "field 'indicatorlayout2'", RadioGroup.class);
        target.layout_Brocaster = Utils.findRequiredViewAsType(source, R.id.layout_Brocaster, "field 'layout_Brocaster'", LinearLayout.class);
        target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
        target.LiverUserRv = Utils.findRequiredViewAsType(source, R.id.LiverUserRv, "field 'LiverUserRv'", RecyclerView.class);
        target.ll_lucky_number = Utils.findRequiredViewAsType(source, R.id.ll_lucky_number, "field 'll_lucky_number'", LinearLayout.class);
        // ivClose and getMore are plain View fields, so no cast is needed, and like the other
        // clickable views they share the onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = view;
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.getMore, "field 'getMore' and method 'onViewClicked'");
        target.getMore = view;
        getMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.hs_scroll = Utils.findRequiredViewAsType(source, R.id.hs_scroll, "field 'hs_scroll'", HorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and clearing the field first makes a second unbind throw
        // IllegalStateException instead of touching the views again.
        NewGiftDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's fields drops its references to the view tree, so the dialog no
        // longer holds views after unbind.
        target.line = null;
        target.viewPager = null;
        target.tvTokens = null;
        target.ivToken = null;
        target.butSend = null;
        target.ll_win_coin = null;
        target.tv_win_coin = null;
        target.indicatorlayout = null;
        target.radioGroup = null;
        target.radioBtn1 = null;
        target.radioBtn2 = null;
        target.radioBtn3 = null;
        target.radioBtn4 = null;
        target.indicatorlayout1 = null;
        target.indicatorlayout2 = null;
        target.layout_Brocaster = null;
        target.ll_time = null;
        target.LiverUserRv = null;
        target.ll_lucky_number = null;
        target.ivClose = null;
        target.ll_tip = null;
        target.tv_tip = null;
        target.getMore = null;
        target.hs_scroll = null;

        // The anonymous listeners capture target, so they must be removed from the kept views, or
        // the views would keep the dialog reachable.
        tvTokensView.setOnClickListener(null);
        tvTokensView = null;
        ivTokenView.setOnClickListener(null);
        ivTokenView = null;
        butSendView.setOnClickListener(null);
        butSendView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        getMoreView.setOnClickListener(null);
        getMoreView = null;
    }
}
