/*
 * Binds OneOnOneFragment's views and click handlers from the fragment's inflated view, and tears
 * that binding down again. The constructor resolves each required id under source and assigns it
 * to the fragment field of the stated type, throwing at once on a missing id or a wrong view type.
 * Nine views also get debounced click listeners that call fragment methods, and each is kept in a
 * field of this class so unbind can detach it. Four of them, tv_tip_cancel, tv_tip_ok, ivMore and
 * bottom_bar, are click targets only and are never stored on the fragment. unbind may be called
 * once and nulls every fragment field the constructor set.
 */
package com.zenrafen.live.cam.module.everyone.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.FullVideoView;
import com.zenrafen.live.cam.ui.GiftView.RewardLayout;
import com.zenrafen.live.cam.ui.rongmsg.RyChatListView;
import com.zenrafen.live.cam.ui.switchbutton.FSwitchButton;
import com.zenrafen.live.cam.utils.GlassBlurView;
import com.yy.yyeva.view.EvaAnimViewV3;

import me.grantland.widget.AutofitTextView;

public class OneOnOneFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  public OneOnOneFragment target;

  /**
   * The smallSurface view, kept for unbind; tapping the small preview calls switchCamera.
   */
  public View switchCameraView;

  public View nextView;

  public View closeView;

  /**
   * The ivChange view; it calls onSwitchCameraClick, a different handler from the smallSurface
   * tap.
   */
  public View changeView;

  public View giftView;

  /**
   * Both buttons of the tip prompt exist here only as click targets, for tipCancel and tipOk.
   */
  public View tipCancelView;

  public View tipOkView;

  public View moreView;

  /**
   * The bottom_bar view, whose tap calls saySomething.
   */
  public View saySomethingView;

  public OneOnOneFragment_ViewBinding(final OneOnOneFragment target, View source) {
    this.target = target;

    // The surface id must hold a FrameLayout and smallSurface a TextureView; if the layout changes
    // either type, binding fails here with an exception naming the field.
    target.bigSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'bigSurfaceView'", FrameLayout.class);
    View view;
    // Views that need both a field and a handler are found once, cast for the field, then given
    // the listener, so field and click target are the same instance.
    view = Utils.findRequiredView(source, R.id.smallSurface, "field 'smallSurfaceView' and method 'switchCamera'");
    target.smallSurfaceView = Utils.castView(view, R.id.smallSurface, "field 'smallSurfaceView'", TextureView.class);
    switchCameraView = view;
    // Debounced: further clicks are ignored until the main loop has run once after a handled
    // click, so a double tap reaches switchCamera only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    target.infoContainer = Utils.findRequiredViewAsType(source, R.id.infoContainer, "field 'infoContainer'", LinearLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tvID, "field 'tvID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onNext'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    target.tvDiamonds1 = Utils.findRequiredViewAsType(source, R.id.tvDiamonds1, "field 'tvDiamonds1'", TextView.class);
    target.tvDiamonds2 = Utils.findRequiredViewAsType(source, R.id.tvDiamonds2, "field 'tvDiamonds2'", TextView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", FullVideoView.class);
    target.rl_blurry_cover = Utils.findRequiredViewAsType(source, R.id.rl_blurry_cover, "field 'rl_blurry_cover'", RelativeLayout.class);
    target.rl_blurry = Utils.findRequiredViewAsType(source, R.id.rl_blurry, "field 'rl_blurry'", RelativeLayout.class);
    target.cover_switch = Utils.findRequiredViewAsType(source, R.id.cover_switch, "field 'cover_switch'", FSwitchButton.class);
    target.tv_blurry_tips = Utils.findRequiredViewAsType(source, R.id.tv_blurry_tips, "field 'tv_blurry_tips'", TextView.class);
    target.tv_tip_dec = Utils.findRequiredViewAsType(source, R.id.tv_tip_dec, "field 'tv_tip_dec'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    // surface_Cover and surfaceCover are two distinct ids and fields, differing only by the
    // underscore and the letter case.
    target.surface_Cover = Utils.findRequiredViewAsType(source, R.id.surface_Cover, "field 'surface_Cover'", ImageView.class);
    target.surfaceCover = Utils.findRequiredViewAsType(source, R.id.surfaceCover, "field 'surfaceCover'", ImageView.class);
    target.cl_surfaceCover = Utils.findRequiredViewAsType(source, R.id.cl_surfaceCover, "field 'cl_surfaceCover'", ConstraintLayout.class);
    target.smallSurfaceCover = Utils.findRequiredViewAsType(source, R.id.smallSurfaceCover, "field 'smallSurfaceCover'", ImageView.class);
    // Here ivClose calls back(), while in RoomFragment and RoomActivity the same id calls close.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'back'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tv_free = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tv_free'", TextView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.temp1 = Utils.findRequiredViewAsType(source, R.id.temp1, "field 'temp1'", FrameLayout.class);
    // The type check expects the AutofitTextView widget for tvAddDiamond, not a plain TextView.
    target.tvAddDiamond = Utils.findRequiredViewAsType(source, R.id.tvAddDiamond, "field 'tvAddDiamond'", AutofitTextView.class);
    target.linearAddDiamond = Utils.findRequiredViewAsType(source, R.id.linearAddDiamond, "field 'linearAddDiamond'", LinearLayout.class);
    target.ll_min = Utils.findRequiredViewAsType(source, R.id.ll_min, "field 'll_min'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivChange, "field 'ivChange' and method 'onSwitchCameraClick'");
    target.ivChange = Utils.castView(view, R.id.ivChange, "field 'ivChange'", ImageView.class);
    changeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchCameraClick();
      }
    });
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.ivEmoji, "field 'ivEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'showGifts'");
    target.ivGift = Utils.castView(view, R.id.ivGift, "field 'ivGift'", ImageView.class);
    giftView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGifts();
      }
    });
    // Field names differ from ids here: lvChat fills rcListView and layoutReward fills
    // rewardLayout.
    target.rcListView = Utils.findRequiredViewAsType(source, R.id.lvChat, "field 'rcListView'", RyChatListView.class);
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.layoutReward, "field 'rewardLayout'", RewardLayout.class);
    // video_gift must be the EvaAnimViewV3 animation view and svgaImageView an SVGAImageView.
    target.video_gift = Utils.findRequiredViewAsType(source, R.id.video_gift, "field 'video_gift'", EvaAnimViewV3.class);
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    target.glassBlur = Utils.findRequiredViewAsType(source, R.id.glassBlur, "field 'glassBlur'", GlassBlurView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    // A handler-only binding: the description names just the method, and nothing is assigned to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.tv_tip_cancel, "method 'tipCancel'");
    tipCancelView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_ok, "method 'tipOk'");
    tipOkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipOk();
      }
    });
    // ivMore is likewise bound only to the more handler.
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'more'");
    moreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // The whole bottom_bar view is the click target for saySomething.
    view = Utils.findRequiredView(source, R.id.bottom_bar, "method 'saySomething'");
    saySomethingView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saySomething();
      }
    });
  }

  @Override
  public void unbind() {
    OneOnOneFragment target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, including those that are also click targets;
    // the four handler-only views have no fragment field to clear.
    target.bigSurfaceView = null;
    target.smallSurfaceView = null;
    target.infoContainer = null;
    target.ll_count = null;
    target.tv_time = null;
    target.tvID = null;
    target.ivNext = null;
    target.civHead = null;
    target.tvUserName = null;
    target.iv_gender = null;
    target.tvDiamonds1 = null;
    target.tvDiamonds2 = null;
    target.video = null;
    target.rl_blurry_cover = null;
    target.rl_blurry = null;
    target.cover_switch = null;
    target.tv_blurry_tips = null;
    target.tv_tip_dec = null;
    target.tv_ok = null;
    target.surface_Cover = null;
    target.surfaceCover = null;
    target.cl_surfaceCover = null;
    target.smallSurfaceCover = null;
    target.ivClose = null;
    target.tv_free = null;
    target.tv_coin = null;
    target.temp1 = null;
    target.tvAddDiamond = null;
    target.linearAddDiamond = null;
    target.ll_min = null;
    target.ivChange = null;
    target.ivEmoji = null;
    target.ivGift = null;
    target.rcListView = null;
    target.rewardLayout = null;
    target.video_gift = null;
    target.svgaImageView = null;
    target.glassBlur = null;
    target.tvCountDown = null;

    // Each stored view loses its listener, ending the reference the anonymous listener holds to
    // the fragment, and the holder field is nulled.
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;

    nextView.setOnClickListener(null);
    nextView = null;

    closeView.setOnClickListener(null);
    closeView = null;

    changeView.setOnClickListener(null);
    changeView = null;

    giftView.setOnClickListener(null);
    giftView = null;

    tipCancelView.setOnClickListener(null);
    tipCancelView = null;

    tipOkView.setOnClickListener(null);
    tipOkView = null;

    moreView.setOnClickListener(null);
    moreView = null;

    saySomethingView.setOnClickListener(null);
    saySomethingView = null;
  }
}
