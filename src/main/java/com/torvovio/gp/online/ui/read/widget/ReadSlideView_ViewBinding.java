/*
 * Binds seven views of a ReadSlideView's layout into its fields by id, and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has another type, and the error
 * message names the field. The binding holds the target until unbind, and a second unbind throws.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReadSlideView_ViewBinding implements Unbinder {
  private ReadSlideView target;

  @UiThread
  public ReadSlideView_ViewBinding(ReadSlideView target) {
    // The target view is also the root that is searched for its child views.
    this(target, target);
  }

  @UiThread
  public ReadSlideView_ViewBinding(ReadSlideView target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing or mistyped view stops binding, so the
    // fields after it stay unset.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleText'", TextView.class);
    target.mCompleteStatusText = Utils.findRequiredViewAsType(source, R.id.completeStatusText, "field 'mCompleteStatusText'", TextView.class);
    target.mSortText = Utils.findRequiredViewAsType(source, R.id.sortText, "field 'mSortText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSortImg = Utils.findRequiredViewAsType(source, R.id.sortImg, "field 'mSortImg'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadSlideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check instead of clearing
    // the fields twice.
    this.target = null;

    target.mTitleText = null;
    target.mCompleteStatusText = null;
    target.mSortText = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSortImg = null;
    target.mLoadingLayout = null;
  }
}
