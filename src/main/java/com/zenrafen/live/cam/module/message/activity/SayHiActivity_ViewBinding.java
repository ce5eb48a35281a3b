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

        // Field lv is bound to the layout id sayhilv and layout to the id layout. Both ids must
        // match the layout file.
        target.lv = Utils.c(source, R.id.sayhilv, "field 'lv'", SwipeMenuListView.class);
        target.layout = Utils.c(source, R.id.layout, "field 'layout'", SmartRefreshLayout.class);
        target.titleBar = Utils.c(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }
}
