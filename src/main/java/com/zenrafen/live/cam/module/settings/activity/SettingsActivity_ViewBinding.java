/*
 * Wires the three settings views to SettingsActivity.click and removes those listeners on unbind.
 * Each view is kept in a field only so that unbind can reach it.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    public SettingsActivity target;
    public View aboutUsView;
    public View deleteAccountView;
    public View logoutView;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the bound method in that error. The ButterKnife debouncing listener drops clicks that
        // come in rapid succession. It passes on the tapped view so click can switch on its id.
        View view = Utils.findRequiredView(source, R.id.itemAboutUs, "method 'click'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.itemDeleteAccount, "method 'click'");
        deleteAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'click'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Only the listeners and view references are cleared here; target stays set.
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        deleteAccountView.setOnClickListener(null);
        deleteAccountView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
