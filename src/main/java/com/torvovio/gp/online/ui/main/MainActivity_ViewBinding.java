/*
 * Binds MainActivity's four tab views and its exit-toast string from a root view, then clears
 * those view references on unbind. A missing tab view makes findRequiredView throw during
 * construction.
 */
package com.torvovio.gp.online.ui.main;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTab1 = Utils.findRequiredView(source, R.id.main_tab1, "field 'mTab1'");
    target.mTab2 = Utils.findRequiredView(source, R.id.main_tab2, "field 'mTab2'");
    target.mTab3 = Utils.findRequiredView(source, R.id.main_tab3, "field 'mTab3'");
    target.mTab4 = Utils.findRequiredView(source, R.id.main_tab4, "field 'mTab4'");
    Context context = source.getContext();
    target.app_exit = context.getResources().getString(R.string.toast_confirm_exit);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
    target.mTab4 = null;
  }
}
