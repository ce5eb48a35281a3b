/*
 * Connects DiamondSelectDialog to its inflated layout. The constructor finds each radio button and
 * the title view by id, stores them in the dialog's fields, and attaches listeners that forward
 * clicks to DiamondSelectDialog.click. It keeps its own references to the clickable views so that
 * unbind can detach every listener and null every field. After unbind this binding cannot be used
 * again.
 */
package com.zenrafen.live.cam.common.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;

public class DiamondSelectDialog_ViewBinding implements Unbinder {
    private DiamondSelectDialog target;
    private View rb1000View;
    private View rb500View;
    private View rb2000View;
    private View rb3500View;
    private View rb5000View;
    private View rb10000View;
    private View saveView;
    /**
     * findRequiredView fails with the quoted description if an id is missing from source, and
     * castView fails if a view is not a RadioButton. So the layout must hold all six buttons, the
     * title and the save view.
     */
    public DiamondSelectDialog_ViewBinding(final DiamondSelectDialog target, View source) {
        this.target = target;
        View rb_1000 = Utils.findRequiredView(source, R.id.rb_1000, "field 'rb_1000' and method 'click'");
        target.rb_1000 = Utils.castView(rb_1000, R.id.rb_1000, "field 'rb_1000'", RadioButton.class);
        this.rb1000View = rb_1000;
        // ButterKnife's DebouncingOnClickListener suppresses a click that follows another too
        // quickly, then calls doClick, which hands the view to the dialog's click.
        rb_1000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View rb_500 = Utils.findRequiredView(source, R.id.rb_500, "field 'rb_500' and method 'click'");
        target.rb_500 = Utils.castView(rb_500, R.id.rb_500, "field 'rb_500'", RadioButton.class);
        this.rb500View = rb_500;
        rb_500.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View rb_2000 = Utils.findRequiredView(source, R.id.rb_2000, "field 'rb_2000' and method 'click'");
        target.rb_2000 = Utils.castView(rb_2000, R.id.rb_2000, "field 'rb_2000'", RadioButton.class);
        this.rb2000View = rb_2000;
        rb_2000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View rb_3500 = Utils.findRequiredView(source, R.id.rb_3500, "field 'rb_3500' and method 'click'");
        target.rb_3500 = Utils.castView(rb_3500, R.id.rb_3500, "field 'rb_3500'", RadioButton.class);
        this.rb3500View = rb_3500;
        rb_3500.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View rb_5000 = Utils.findRequiredView(source, R.id.rb_5000, "field 'rb_5000' and method 'click'");
        target.rb_5000 = Utils.castView(rb_5000, R.id.rb_5000, "field 'rb_5000'", RadioButton.class);
        this.rb5000View = rb_5000;
        rb_5000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View rb_10000 = Utils.findRequiredView(source, R.id.rb_10000, "field 'rb_10000' and method 'click'");
        target.rb_10000 = Utils.castView(rb_10000, R.id.rb_10000, "field 'rb_10000'", RadioButton.class);
        this.rb10000View = rb_10000;
        rb_10000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The title is bound as a field only, with no click handler.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tv_title'", TextView.class);
        // The save view gets only a click handler and no field on the target, because
        // DiamondSelectDialog declares none for it; click tells it apart by id.
        View save = Utils.findRequiredView(source, R.id.dialog_save, "method 'click'");
        this.saveView = save;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DiamondSelectDialog target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rb_1000 = null;
        target.rb_500 = null;
        target.rb_2000 = null;
        target.rb_3500 = null;
        target.rb_5000 = null;
        target.rb_10000 = null;
        target.tv_title = null;

        // Removing the listeners from the kept views drops their references to the dialog, and the
        // view fields are then nulled as well.
        rb1000View.setOnClickListener(null);
        rb1000View = null;
        rb500View.setOnClickListener(null);
        rb500View = null;
        rb2000View.setOnClickListener(null);
        rb2000View = null;
        rb3500View.setOnClickListener(null);
        rb3500View = null;
        rb5000View.setOnClickListener(null);
        rb5000View = null;
        rb10000View.setOnClickListener(null);
        rb10000View = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
