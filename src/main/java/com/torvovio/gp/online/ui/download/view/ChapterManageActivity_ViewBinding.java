/*
 * Binds ChapterManageActivity's view fields to the views with matching ids under a root view, and
 * attaches debounced click listeners that forward taps on startAll and downloadMore to
 * onStartAllClick and onDownloadMoreClick. The one-argument constructor uses the activity window's
 * decor view as that root. unbind clears the fields and removes the listeners, and a second call
 * throws.
 */
package com.torvovio.gp.online.ui.download.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class ChapterManageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, whose null check turns a repeated call into an IllegalStateException.
   */
  private ChapterManageActivity target;

  /**
   * Kept so unbind can remove the listeners set on these two views.
   */
  private View startAllView;
  private View downloadMoreView;

  @UiThread
  public ChapterManageActivity_ViewBinding(ChapterManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterManageActivity_ViewBinding(final ChapterManageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, instead of leaving the field null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.startAll, "field 'mStartTextView' and method 'onStartAllClick'");
    target.mStartTextView = Utils.castView(view, R.id.startAll, "field 'mStartTextView'", TextView.class);
    startAllView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAllClick(p0);
      }
    });
    target.mTvEditAlert = Utils.findRequiredViewAsType(source, R.id.tv_download_edit_alert, "field 'mTvEditAlert'", TextView.class);
    target.mLayoutEdit = Utils.findRequiredViewAsType(source, R.id.rl_download_edit, "field 'mLayoutEdit'", RelativeLayout.class);
    target.mTvEditSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_edit_selectAll, "field 'mTvEditSelectAll'", TextView.class);
    target.mTvEditDelete = Utils.findRequiredViewAsType(source, R.id.tv_edit_delete, "field 'mTvEditDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.downloadMore, "method 'onDownloadMoreClick'");
    downloadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadMoreClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call fails the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mStartTextView = null;
    target.mTvEditAlert = null;
    target.mLayoutEdit = null;
    target.mTvEditSelectAll = null;
    target.mTvEditDelete = null;

    startAllView.setOnClickListener(null);
    startAllView = null;
    downloadMoreView.setOnClickListener(null);
    downloadMoreView = null;
  }
}
