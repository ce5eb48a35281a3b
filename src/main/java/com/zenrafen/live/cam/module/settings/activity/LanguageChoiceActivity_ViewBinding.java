/*
 * Attaches LanguageChoiceActivity's languageListView and tvTitle fields to the languageList and
 * tvTitle views of the inflated layout, and nulls both on unbind.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class LanguageChoiceActivity_ViewBinding implements Unbinder {
    public LanguageChoiceActivity target;

    public LanguageChoiceActivity_ViewBinding(LanguageChoiceActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed. A missing id, or a view of another class, raises an
        // exception whose message uses the quoted field text.
        target.languageListView = Utils.findRequiredViewAsType(source, R.id.languageList, "field 'languageListView'", ListView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LanguageChoiceActivity target = this.target;
        // Releasing twice throws, because target is already null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.languageListView = null;
        target.tvTitle = null;
    }
}
