/*
 * Binds the three views that DailyFragment declares with @BindView. The constructor looks each one
 * up by id in the inflated source view and stores it in the fragment's field, and unbind clears
 * those fields again so the fragment keeps no view references.
 */
package com.torvovio.gp.online.ui.main.home.daily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class DailyFragment_ViewBinding implements Unbinder {
  private DailyFragment target;

  @UiThread
  public DailyFragment_ViewBinding(DailyFragment target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpager_tab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mSmartTabLayout = null;
    target.mViewPager = null;
  }
}
