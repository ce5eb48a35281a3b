/*
 * Connects SettingsFragment to its inflated layout for ButterKnife. The constructor looks up each
 * required view under source and stores it in the fragment's field. For click targets it also
 * installs a DebouncingOnClickListener that forwards to target.click. Click views are kept in this
 * object's own fields, since several of them, such as toProfile, itemSupport and iv_setting, have
 * no field on the fragment. unbind reverses all of it, and it may run only once.
 */
package com.zenrafen.live.cam.module.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.switchbutton.FSwitchButton;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled at the start of unbind; a null here is how a second unbind
     * is detected.
     */
    public SettingsFragment target;

    /**
     * Views that received click listeners, kept so unbind can remove them.
     */
    public View itemGameView;
    public View civHeadView;
    public View itemBlockedView;
    public View toProfileView;
    public View itemBuyTokensView;
    public View itemSupportView;
    public View ivProfileView;
    public View ivSettingView;
    public View itemAboutUsView;
    public View itemLanguageView;

    /**
     * Each required lookup throws if its id is missing from source, and the description string
     * naming the field and/or method goes into that error; castView likewise fails if the view is
     * not of the requested type.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        target.settings_ll = Utils.findRequiredViewAsType(source, R.id.settings_ll, "field 'settings_ll'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.itemGame, "field 'itemGame' and method 'click'");
        target.itemGame = Utils.castView(view, R.id.itemGame, "field 'itemGame'", LinearLayout.class);
        itemGameView = view;
        // DebouncingOnClickListener drops a tap that arrives before the main thread re-enables
        // clicks after an earlier one, then calls doClick, which hands the view to click so it can
        // switch on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // civHead is both a fragment field and a click target, so it is cast into the field and
        // also kept here for unbind.
        view = Utils.findRequiredView(source, R.id.civHead, "field 'civHead' and method 'click'");
        target.civHead = Utils.castView(view, R.id.civHead, "field 'civHead'", CircleImageView.class);
        civHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Views with no click method use findRequiredViewAsType, which looks up and casts in one
        // step and keeps no extra reference here.
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
        target.tvTokenSetting = Utils.findRequiredViewAsType(source, R.id.tvTokensSetting, "field 'tvTokenSetting'", TextView.class);
        target.switch_work = Utils.findRequiredViewAsType(source, R.id.switch_work, "field 'switch_work'", FSwitchButton.class);
        view = Utils.findRequiredView(source, R.id.itemBlocked, "field 'itemBlocked' and method 'click'");
        target.itemBlocked = Utils.castView(view, R.id.itemBlocked, "field 'itemBlocked'", LinearLayout.class);
        itemBlockedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // toProfile has no fragment field, so only this object holds the view, and it is needed
        // later to clear the listener.
        toProfileView = Utils.findRequiredView(source, R.id.toProfile, "method 'click'");
        toProfileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        itemBuyTokensView = Utils.findRequiredView(source, R.id.itemBuyTokens, "method 'click'");
        itemBuyTokensView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        itemSupportView = Utils.findRequiredView(source, R.id.itemSupport, "method 'click'");
        itemSupportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        ivProfileView = Utils.findRequiredView(source, R.id.iv_profile, "method 'click'");
        ivProfileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        ivSettingView = Utils.findRequiredView(source, R.id.iv_setting, "method 'click'");
        ivSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        itemAboutUsView = Utils.findRequiredView(source, R.id.itemAboutUs, "method 'click'");
        itemAboutUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        itemLanguageView = Utils.findRequiredView(source, R.id.itemLanguage, "method 'click'");
        itemLanguageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be nulled before any clearing starts, so a second call
        // throws instead of clearing twice.
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields assigned in the constructor are nulled; the fragment must not touch them
        // after this point.
        target.settings_ll = null;
        target.itemGame = null;
        target.civHead = null;
        target.tvNickName = null;
        target.iv_gender = null;
        target.tv_login = null;
        target.tvId = null;
        target.tvTokenSetting = null;
        target.switch_work = null;
        target.itemBlocked = null;

        // The listeners are removed because each one captured the fragment; clearing them stops
        // the views from reaching the fragment after unbind.
        itemGameView.setOnClickListener(null);
        itemGameView = null;
        civHeadView.setOnClickListener(null);
        civHeadView = null;
        itemBlockedView.setOnClickListener(null);
        itemBlockedView = null;
        toProfileView.setOnClickListener(null);
        toProfileView = null;
        itemBuyTokensView.setOnClickListener(null);
        itemBuyTokensView = null;
        itemSupportView.setOnClickListener(null);
        itemSupportView = null;
        ivProfileView.setOnClickListener(null);
        ivProfileView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        itemAboutUsView.setOnClickListener(null);
        itemAboutUsView = null;
        itemLanguageView.setOnClickListener(null);
        itemLanguageView = null;
    }
}
