/*
 * Binds the six view fields of CommentListActivity by id, either from the window's decor view or
 * from a given root view, and fails with an error naming the field if a view is missing or of the
 * wrong type; unbind sets the fields back to null.
 */
package com.torvovio.gp.online.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Uses the decor view, so the activity's content must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLyoutBottom = Utils.findRequiredViewAsType(source, R.id.rl_comment_bottom_bar, "field 'mLyoutBottom'", RelativeLayout.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mEtComment'", EditText.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_comment_send, "field 'mTvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind call reaches the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLyoutBottom = null;
    target.mEtComment = null;
    target.mTvSend = null;
  }
}
