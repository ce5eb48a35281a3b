/*
 * Binds the views of an inflated layout to EveryoneFragment's fields and later releases them. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * stores it on the fragment. unbind nulls the same fields, so the fragment no longer holds the
 * view tree, and it may run only once.
 */
package com.zenrafen.live.cam.module.everyone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenrafen.live.cam.R;

public class EveryoneFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which treats null as the sign that the fields
   * were already cleared.
   */
  public EveryoneFragment target;

  public EveryoneFragment_ViewBinding(EveryoneFragment target, View source) {
    this.target = target;

    // Each lookup finds the view under source by id and casts it. ButterKnife throws when the view
    // is absent, and the quoted text names the field in that error, so a layout missing any of
    // these ids fails at bind time.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'playerView'", IjkVideoView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.surface1, "field 'preview'", FrameLayout.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagCloudView.class);
    target.iconFilter = Utils.findRequiredViewAsType(source, R.id.iconFilter, "field 'iconFilter'", ImageView.class);
    target.iv_ticket = Utils.findRequiredViewAsType(source, R.id.iv_ticket, "field 'iv_ticket'", SVGAImageView.class);
    target.tv_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tv_ticket'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.iv_coin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'iv_coin'", ImageView.class);
    target.iv_hand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'iv_hand'", ImageView.class);
    target.iv_silde = Utils.findRequiredViewAsType(source, R.id.iv_silde, "field 'iv_silde'", ImageView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.ll_coin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'll_coin'", LinearLayout.class);
    target.ll_iconFilter = Utils.findRequiredViewAsType(source, R.id.ll_iconFilter, "field 'll_iconFilter'", LinearLayout.class);
    target.rl_match = Utils.findRequiredViewAsType(source, R.id.rl_match, "field 'rl_match'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EveryoneFragment target = this.target;
    // A second call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so no view of the old layout stays reachable from the
    // fragment.
    target.playerView = null;
    target.preview = null;
    target.tagView = null;
    target.iconFilter = null;
    target.iv_ticket = null;
    target.tv_ticket = null;
    target.tv_sex = null;
    target.tv_filter = null;
    target.iv_coin = null;
    target.iv_hand = null;
    target.iv_silde = null;
    target.tv_coin = null;
    target.ll_coin = null;
    target.ll_iconFilter = null;
    target.rl_match = null;
  }
}
