/*
 * Finds five views of ChatSingleActivity in the supplied root view and stores each one on the
 * matching activity field, then sets those fields back to null in unbind. The constructor must run
 * first, and unbind works only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.zenrafen.live.cam.module.message.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.TitleBar;
import com.yy.yyeva.view.EvaAnimViewV3;

public class ChatSingleActivity_ViewBinding implements Unbinder {
    public ChatSingleActivity target;

    public ChatSingleActivity_ViewBinding(ChatSingleActivity target, View source) {
        this.target = target;

        target.bottom_linear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottom_linear'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        // This field is bound to the view id video, not to an id matching its name; if that view
        // is absent or is not an EvaAnimViewV3, the lookup throws and uses the quoted description
        // in its message.
        target.video_gift = Utils.findRequiredViewAsType(source, R.id.video, "field 'video_gift'", EvaAnimViewV3.class);
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        ChatSingleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom_linear = null;
        target.titleBar = null;
        target.rootView = null;
        target.video_gift = null;
        target.svgaImageView = null;
    }
}
