/*
 * Binds RoomActivity's views and click handlers from an inflated view tree, and undoes that
 * binding later. The constructor looks up each required id under source and assigns it to the
 * RoomActivity field of the stated type, throwing at once if an id is missing or its view has
 * another type. Two views, call_skip and ivClose, also get debounced click listeners that call
 * back into the activity, and are kept in fields here so unbind can detach them. unbind may run
 * only once: it nulls every assigned field and clears both listeners.
 */
package com.zenrafen.live.cam.module.everyone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.CircleImageView;

public class RoomActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  public RoomActivity target;

  /**
   * Same View instance as target.call_skip, held separately so unbind can still remove its
   * listener after that field is nulled.
   */
  public View callSkipView;

  /**
   * Kept so unbind can remove the close listener.
   */
  public View closeView;

  /**
   * The description strings passed to Utils only appear in the exception thrown when an id is
   * absent or its view has a different type.
   */
  public RoomActivity_ViewBinding(final RoomActivity target, View source) {
    this.target = target;

    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.ll_matching = Utils.findRequiredViewAsType(source, R.id.ll_matching, "field 'll_matching'", LinearLayout.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    // Field and id names differ here: relLive is filled from the view with id activity_room.
    target.relLive = Utils.findRequiredViewAsType(source, R.id.activity_room, "field 'relLive'", RelativeLayout.class);
    target.rl_call_everyone = Utils.findRequiredViewAsType(source, R.id.rl_call_everyone, "field 'rl_call_everyone'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.whewView = Utils.findRequiredViewAsType(source, R.id.whewView, "field 'whewView'", SVGAImageView.class);
    target.sv_heart = Utils.findRequiredViewAsType(source, R.id.sv_heart, "field 'sv_heart'", SVGAImageView.class);
    target.containerShow = Utils.findRequiredViewAsType(source, R.id.containerShow, "field 'containerShow'", RelativeLayout.class);
    target.civHead2 = Utils.findRequiredViewAsType(source, R.id.civHead2, "field 'civHead2'", CircleImageView.class);
    target.civHead1 = Utils.findRequiredViewAsType(source, R.id.civHead1, "field 'civHead1'", CircleImageView.class);
    target.ivCountry2 = Utils.findRequiredViewAsType(source, R.id.ivCountry2, "field 'ivCountry2'", ImageView.class);
    target.tvCountry2 = Utils.findRequiredViewAsType(source, R.id.tvCountry2, "field 'tvCountry2'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.ivCountry1 = Utils.findRequiredViewAsType(source, R.id.ivCountry1, "field 'ivCountry1'", ImageView.class);
    target.tvCountry1 = Utils.findRequiredViewAsType(source, R.id.tvCountry1, "field 'tvCountry1'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.call_accept = Utils.findRequiredViewAsType(source, R.id.call_accept, "field 'call_accept'", LinearLayout.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    View view;
    // call_skip needs both a field and a click handler, so the view is found once, cast for the
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.call_skip, "field 'call_skip' and method 'call_skip'");
    target.call_skip = Utils.castView(view, R.id.call_skip, "field 'call_skip'", LinearLayout.class);
    callSkipView = view;
    // The debouncing listener ignores further clicks until the main loop has run once after a
    // handled click, so a quick double tap calls call_skip only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.call_skip();
      }
    });
    target.callImage = Utils.findRequiredViewAsType(source, R.id.callImage, "field 'callImage'", ImageView.class);
    target.iv_gender2 = Utils.findRequiredViewAsType(source, R.id.iv_gender2, "field 'iv_gender2'", ImageView.class);
    target.iv_gender1 = Utils.findRequiredViewAsType(source, R.id.iv_gender1, "field 'iv_gender1'", ImageView.class);
    // ivClose is bound only to close. RoomActivity has no field for it.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'close'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RoomActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, any later use of the fields inside RoomActivity sees null.
    target.ll_right = null;
    target.ll_matching = null;
    target.ll_left = null;
    target.iv_heart = null;
    target.relLive = null;
    target.rl_call_everyone = null;
    target.tip = null;
    target.whewView = null;
    target.sv_heart = null;
    target.containerShow = null;
    target.civHead2 = null;
    target.civHead1 = null;
    target.ivCountry2 = null;
    target.tvCountry2 = null;
    target.tvName2 = null;
    target.ivCountry1 = null;
    target.tvCountry1 = null;
    target.tvName1 = null;
    target.call_accept = null;
    target.tv_accept = null;
    target.call_skip = null;
    target.callImage = null;
    target.iv_gender2 = null;
    target.iv_gender1 = null;

    // Clearing the listeners drops the reference each anonymous listener holds to target, so the
    // views no longer keep the activity reachable.
    callSkipView.setOnClickListener(null);
    callSkipView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
