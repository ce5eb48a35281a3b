/*
 * Connects EditProfileActivity to its layout: the constructor fills each bound field by view id
 * and routes clicks on chooseimagerel to the activity's onclick through a debouncing listener.
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind reverses all
 * of this. It must be called only once, since a second call finds target null and throws.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  public EditProfileActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View chooseImageView;

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.civHead = Utils.findRequiredViewAsType(source, R.id.headimage, "field 'civHead'", CircleImageView.class);
    target.etname = Utils.findRequiredViewAsType(source, R.id.etname, "field 'etname'", EditText.class);
    target.tv_male = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tv_male'", TextView.class);
    target.iv_male = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'iv_male'", ImageView.class);
    target.ll_male = Utils.findRequiredViewAsType(source, R.id.ll_male, "field 'll_male'", LinearLayout.class);
    target.tv_female = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tv_female'", TextView.class);
    target.iv_female = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'iv_female'", ImageView.class);
    target.ll_female = Utils.findRequiredViewAsType(source, R.id.ll_female, "field 'll_female'", LinearLayout.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.etBirthday, "field 'etBirthday'", TextView.class);
    // The description string is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.chooseimagerel, "method 'onclick'");
    chooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of running a second
    // time.
    this.target = null;

    target.civHead = null;
    target.etname = null;
    target.tv_male = null;
    target.iv_male = null;
    target.ll_male = null;
    target.tv_female = null;
    target.iv_female = null;
    target.ll_female = null;
    target.etBirthday = null;

    // Removing the listener drops the reference from the view to this binding and to the activity.
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
  }
}
