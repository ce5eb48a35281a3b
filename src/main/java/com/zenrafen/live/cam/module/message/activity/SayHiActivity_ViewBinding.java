/*
 * Finds the list, the refresh layout and the title bar by id in the supplied root view and assigns
 * them to SayHiActivity's package-visible fields. unbind sets those fields to null and may be
 * called only once; a second call throws IllegalStateException because target is already cleared.
 */
package com.zenrafen.live.cam.module.message.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.TitleBar;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuListView;

public class SayHiActivity_ViewBinding implements Unbinder {
    public SayHiActivity target;

    public SayHiActivity_ViewBinding(SayHiActivity target, View source) {
        this.target = target;

        // The list uses the id sayhilv; a missing view, or one of another type, makes the lookup
        // throw.
        target.lv = Utils.findRequiredViewAsType(source, R.id.sayhilv, "field 'lv'", SwipeMenuListView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", SmartRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        SayHiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
        target.layout = null;
        target.titleBar = null;
    }
}
