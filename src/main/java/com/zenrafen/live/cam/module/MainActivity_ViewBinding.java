/*
 * Binds MainActivity's view fields to the views under source and routes clicks on the three tab
 * buttons to target.onViewClicked, then undoes both in unbind. The constructor looks up each id,
 * failing with the given description if a view is missing or of the wrong type. It keeps the three
 * tab views so their listeners can be cleared later. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.zenrafen.live.cam.module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.ui.NoScrollViewPager;
import com.zenrafen.live.cam.ui.TabButton;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Raw references to the clicked views, kept so unbind can detach their listeners after the
   * target's fields have been nulled.
   */
  public View tbEveryoneView;
  public View tbMessageView;
  public View tbMeView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.tbEveryone, "field 'tbEveryone' and method 'onViewClicked'");
    target.tbEveryone = Utils.castView(view, R.id.tbEveryone, "field 'tbEveryone'", TabButton.class);
    tbEveryoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three tabs call the same onViewClicked, which gets the clicked view so it can tell
        // them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbMessage, "field 'tbMessage' and method 'onViewClicked'");
    target.tbMessage = Utils.castView(view, R.id.tbMessage, "field 'tbMessage'", TabButton.class);
    tbMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbMe, "field 'tbMe' and method 'onViewClicked'");
    target.tbMe = Utils.castView(view, R.id.tbMe, "field 'tbMe'", TabButton.class);
    tbMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name tvBadage and the id tvbadage differ, so renaming one does not rename the
    // other.
    target.tvBadage = Utils.findRequiredViewAsType(source, R.id.tvbadage, "field 'tvBadage'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is what makes a second unbind hit the exception above.
    this.target = null;

    target.tbEveryone = null;
    target.tbMessage = null;
    target.tbMe = null;
    target.tvBadage = null;
    target.bottom = null;
    target.viewPager = null;

    // The anonymous listeners hold target, so clearing them stops the views from keeping the
    // activity reachable.
    tbEveryoneView.setOnClickListener(null);
    tbEveryoneView = null;
    tbMessageView.setOnClickListener(null);
    tbMessageView = null;
    tbMeView.setOnClickListener(null);
    tbMeView = null;
  }
}
