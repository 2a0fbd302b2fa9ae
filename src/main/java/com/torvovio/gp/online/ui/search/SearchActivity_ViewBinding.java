/*
 * Connects SearchActivity's annotated fields and its editor-action method to views found under the
 * window's decor view. The constructor fills each field with a required, typed lookup and forwards
 * search-box editor actions to SearchActivity.onEditorAction. unbind nulls those fields and
 * removes that listener, and it throws if run a second time.
 */
package com.torvovio.gp.online.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.ClearEditText;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The search box is kept here because unbind clears target.etSearch before it detaches the
   * listener.
   */
  private View etSearchView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root for the lookups, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    target.linearTitleBar = Utils.findRequiredViewAsType(source, R.id.linear_title_bar, "field 'linearTitleBar'", LinearLayout.class);
    // findRequiredView throws if et_search is absent, and the message names the field and method
    // given here.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rvHotAndHistory = Utils.findRequiredViewAsType(source, R.id.rv_hot_and_history, "field 'rvHotAndHistory'", RecyclerView.class);
    target.rvBlurSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_blur_search_result, "field 'rvBlurSearchResult'", RecyclerView.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // After the first unbind target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearTitleBar = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rvSearchResult = null;
    target.rvHotAndHistory = null;
    target.rvBlurSearchResult = null;
    target.frameContent = null;
    target.smartRefreshLayout = null;

    ((TextView) etSearchView).setOnEditorActionListener(null);
    etSearchView = null;
  }
}
