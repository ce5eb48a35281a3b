/*
 * Fills GiftRadioButton's three view fields from the inflated hierarchy and clears them again on
 * unbind. A lookup fails with an error naming the field when the view is missing or has the wrong
 * type.
 */
package com.zenrafen.live.cam.ui.GiftView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrafen.live.cam.R;

public class GiftRadioButton_ViewBinding implements Unbinder {
  public GiftRadioButton target;

  public GiftRadioButton_ViewBinding(GiftRadioButton target, View source) {
    this.target = target;

    target.rivHead = Utils.findRequiredViewAsType(source, R.id.rivHead, "field 'rivHead'", RoundedImageView.class);
    target.tvBottomName = Utils.findRequiredViewAsType(source, R.id.tvBottomName, "field 'tvBottomName'", TextView.class);
    target.rootlayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftRadioButton target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivHead = null;
    target.tvBottomName = null;
    target.rootlayout = null;
  }
}
