/*
 * Binds SortListFragment's RecyclerView and SmartRefreshLayout fields by resource ID, failing in
 * the constructor if either view is missing or of another type, and clears both fields on unbind.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SortListFragment_ViewBinding implements Unbinder {
  private SortListFragment target;

  @UiThread
  public SortListFragment_ViewBinding(SortListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortListFragment target = this.target;
    // Bindings can be cleared only once; a repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
