/*
 * Connects TitleBar's annotated fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * requires the view to exist with the given type. The field name is passed along for use in the
 * error.
 */
package com.zenrafen.live.cam.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class TitleBar_ViewBinding implements Unbinder {
    public TitleBar target;

    public TitleBar_ViewBinding(TitleBar target, View source) {
        this.target = target;

        // The quoted text names the field in the error that is raised when the id is not found
        // under source.
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvLeft'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'imgTitle'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvRight'", TextView.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", ConstraintLayout.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.ivRight_icon = Utils.findRequiredViewAsType(source, R.id.ivRight_icon, "field 'ivRight_icon'", ImageView.class);
        target.iv_badage = Utils.findRequiredViewAsType(source, R.id.iv_badage, "field 'iv_badage'", ImageView.class);
    }

    @Override
    public void unbind() {
        TitleBar target = this.target;
        // A second unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears target before nulling the fields, which marks the binding as spent.
        this.target = null;

        // Nulls each field so the title bar drops its view references; after this the title bar's
        // setters would read null views.
        target.tvLeft = null;
        target.tvTitle = null;
        target.imgTitle = null;
        target.tvRight = null;
        target.top = null;
        target.ivRight = null;
        target.ivRight_icon = null;
        target.iv_badage = null;
    }
}
