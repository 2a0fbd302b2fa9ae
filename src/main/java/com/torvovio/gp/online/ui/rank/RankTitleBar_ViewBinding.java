/*
 * Binds RankTitleBar's tab strip field and routes clicks on the back icon to onBackClick through a
 * debouncing listener; unbind clears the field and removes that listener.
 */
package com.torvovio.gp.online.ui.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class RankTitleBar_ViewBinding implements Unbinder {
  private RankTitleBar target;

  private View leftIconView;

  @UiThread
  public RankTitleBar_ViewBinding(RankTitleBar target) {
    // The bar is its own source view, so lookups search its children.
    this(target, target);
  }

  @UiThread
  public RankTitleBar_ViewBinding(final RankTitleBar target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'mTabLayout'", SmartTabLayout.class);
    // The icon view is kept so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.left_icon, "method 'onBackClick'");
    leftIconView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw before it touches leftIconView again.
    this.target = null;

    target.mTabLayout = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
