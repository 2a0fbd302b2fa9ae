/*
 * Binds HomeTitleBar's tab strip and search button by id, routes search button clicks to
 * onSearchClick, and undoes both steps on unbind.
 */
package com.torvovio.gp.online.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class HomeTitleBar_ViewBinding implements Unbinder {
  private HomeTitleBar target;

  private View viewSearchButton;

  @UiThread
  public HomeTitleBar_ViewBinding(HomeTitleBar target) {
    // The bar serves as its own view root, matching the ButterKnife.bind(this) call in
    // onFinishInflate.
    this(target, target);
  }

  @UiThread
  public HomeTitleBar_ViewBinding(final HomeTitleBar target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'mTabLayout'", SmartTabLayout.class);
    // The button is looked up once and then used both for the field and for the click binding.
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'mSearchButton' and method 'onSearchClick'");
    target.mSearchButton = Utils.castView(view, R.id.searchButton, "field 'mSearchButton'", ImageView.class);
    // Kept so unbind can detach the click listener from the same view.
    viewSearchButton = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before passing a click to
    // onSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTitleBar target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mSearchButton = null;

    // Removing the listener means the button no longer calls into the bar.
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
  }
}
