/*
 * Butter Knife binding for WebActivity. The constructor finds the web view, the game layout and
 * the three buttons in the inflated view by id, stores them in the activity's fields and routes
 * every button click to onViewClicked. unbind undoes both steps and can run only once.
 */
package com.zenrafen.live.cam.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.ProgressWebView;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public WebActivity target;

  public View ivClose2View;
  public View ivCloseView;
  public View ivRefreshView;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is missing from the layout or has
    // another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.gameRelative = Utils.findRequiredViewAsType(source, R.id.game_relative, "field 'gameRelative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClose2, "field 'ivClose2' and method 'onViewClicked'");
    target.ivClose2 = Utils.castView(view, R.id.ivClose2, "field 'ivClose2'", ImageView.class);
    ivClose2View = view;
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivClose and ivRefresh have no fields in the activity; their views are kept here only so
    // unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "method 'onViewClicked'");
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.gameRelative = null;
    target.ivClose2 = null;

    // Removing the listeners drops their references to the activity.
    ivClose2View.setOnClickListener(null);
    ivClose2View = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
  }
}
