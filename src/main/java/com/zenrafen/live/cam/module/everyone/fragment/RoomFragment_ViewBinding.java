/*
 * Binds RoomFragment's @BindView fields and its two @OnClick handlers from the fragment's inflated
 * view, and clears them in unbind. Each id is looked up under source and cast to the field's
 * declared type; a missing id or a different type throws at once, with the description string in
 * the message. ivNext and ivClose get debounced listeners that call onNext and close, and are kept
 * here so unbind can detach them. unbind may run only once.
 */
package com.zenrafen.live.cam.module.everyone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.WhewView;

public class RoomFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a finished unbind.
   */
  public RoomFragment target;

  public View nextView;

  public View closeView;

  public RoomFragment_ViewBinding(final RoomFragment target, View source) {
    this.target = target;

    View view;
    // ivNext is found once, cast for the field, and then given the onNext listener, so field and
    // click target are the same instance.
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onNext'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    nextView = view;
    // Debounced: further clicks are ignored until the main loop has run once after a handled
    // click.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    target.animationContainer = Utils.findRequiredViewAsType(source, R.id.animationContainer, "field 'animationContainer'", FrameLayout.class);
    target.tvDiamondText = Utils.findRequiredViewAsType(source, R.id.tvDiamondText, "field 'tvDiamondText'", TextView.class);
    target.tvDiamondAmount = Utils.findRequiredViewAsType(source, R.id.tvDiamondAmount, "field 'tvDiamondAmount'", TextView.class);
    target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.ivDiamond, "field 'ivDiamond'", ImageView.class);
    target.ivRedHeart = Utils.findRequiredViewAsType(source, R.id.ivRedHeart, "field 'ivRedHeart'", ImageView.class);
    target.relLive = Utils.findRequiredViewAsType(source, R.id.activity_room, "field 'relLive'", RelativeLayout.class);
    target.rl_call_everyone = Utils.findRequiredViewAsType(source, R.id.rl_call_everyone, "field 'rl_call_everyone'", RelativeLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The type checks follow RoomFragment's fields: whewView must be a WhewView and containerShow
    // a CardView, not the types RoomActivity's binding expects for the same ids.
    target.whewView = Utils.findRequiredViewAsType(source, R.id.whewView, "field 'whewView'", WhewView.class);
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.containerShow = Utils.findRequiredViewAsType(source, R.id.containerShow, "field 'containerShow'", CardView.class);
    target.civHead2 = Utils.findRequiredViewAsType(source, R.id.civHead2, "field 'civHead2'", CircleImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // call_accept must be a TextView here, matching the fragment's field, while RoomActivity binds
    // it as a LinearLayout.
    target.call_accept = Utils.findRequiredViewAsType(source, R.id.call_accept, "field 'call_accept'", TextView.class);
    target.callImage = Utils.findRequiredViewAsType(source, R.id.callImage, "field 'callImage'", ImageView.class);
    // RoomFragment has no ivClose field, so this view is bound only to close.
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
    RoomFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled; ivClose has no field and is handled only
    // through closeView.
    target.ivNext = null;
    target.animationContainer = null;
    target.tvDiamondText = null;
    target.tvDiamondAmount = null;
    target.ivDiamond = null;
    target.ivRedHeart = null;
    target.relLive = null;
    target.rl_call_everyone = null;
    target.tip = null;
    target.whewView = null;
    target.civHead = null;
    target.containerShow = null;
    target.civHead2 = null;
    target.ivGender = null;
    target.tvName = null;
    target.call_accept = null;
    target.callImage = null;

    // Clearing both listeners drops their captured reference to the fragment before the holder
    // fields are nulled.
    nextView.setOnClickListener(null);
    nextView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
