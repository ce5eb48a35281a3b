/*
 * Connects GamesActivity's recyclerView field to the goodies_recyclerView view of the inflated
 * layout, and clears the field again on unbind.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class GamesActivity_ViewBinding implements Unbinder {

    public GamesActivity target;

    public GamesActivity_ViewBinding(GamesActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.goodies_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GamesActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
