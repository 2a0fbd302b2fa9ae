/*
 * Looks up the activity's views by id and routes clicks on the two sort views, the select-all text
 * and the start text to their handlers; unbind undoes all of it. Each required lookup throws,
 * naming the quoted field, if the id is missing or the view has the wrong type. The four clickable
 * views are kept in fields so unbind can clear their listeners after nulling the target's fields.
 */
package com.torvovio.gp.online.ui.download.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  private View viewSortText;

  private View viewSortImg;

  private View viewSelectAllText;

  private View viewStartAllText;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Uses the window's decor view as the root, so the activity's whole view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
    this.target = target;

    View view;
    target.mIsFinishedText = Utils.findRequiredViewAsType(source, R.id.is_finished_text, "field 'mIsFinishedText'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    // Both sort_text and sort_img call onSortClick, so tapping either reverses the list.
    view = Utils.findRequiredView(source, R.id.sort_text, "field 'mSortText' and method 'onSortClick'");
    target.mSortText = Utils.castView(view, R.id.sort_text, "field 'mSortText'", TextView.class);
    viewSortText = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_img, "field 'mSortImg' and method 'onSortClick'");
    target.mSortImg = Utils.castView(view, R.id.sort_img, "field 'mSortImg'", ImageView.class);
    viewSortImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClick(v);
      }
    });
    target.mChooseCountText = Utils.findRequiredViewAsType(source, R.id.choose_count_text, "field 'mChooseCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all_text, "field 'mAllSelectText' and method 'onAllCheckClick'");
    target.mAllSelectText = Utils.castView(view, R.id.select_all_text, "field 'mAllSelectText'", TextView.class);
    viewSelectAllText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllCheckClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_all_text, "field 'mStartText' and method 'onStartClick'");
    target.mStartText = Utils.castView(view, R.id.start_all_text, "field 'mStartText'", TextView.class);
    viewStartAllText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // unbind may run only once; a second call throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIsFinishedText = null;
    target.mContentLayout = null;
    target.mSortText = null;
    target.mSortImg = null;
    target.mChooseCountText = null;
    target.mAllSelectText = null;
    target.mStartText = null;
    target.mRecyclerView = null;

    // The anonymous listeners capture target, so they are removed here to drop that reference
    // along with the views.
    viewSortText.setOnClickListener(null);
    viewSortText = null;
    viewSortImg.setOnClickListener(null);
    viewSortImg = null;
    viewSelectAllText.setOnClickListener(null);
    viewSelectAllText = null;
    viewStartAllText.setOnClickListener(null);
    viewStartAllText = null;
  }
}
