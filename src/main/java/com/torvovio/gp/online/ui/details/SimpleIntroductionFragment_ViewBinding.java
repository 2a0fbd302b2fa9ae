/*
 * Connects SimpleIntroductionFragment's @BindView fields to the views under a root view, and
 * clears them again. The constructor looks up each of the twelve ids with
 * Utils.findRequiredViewAsType, which throws when a required view is missing, and assigns the
 * result to the matching field. unbind sets those same fields to null and drops the target, so it
 * works only once; a second call throws IllegalStateException.
 */
package com.torvovio.gp.online.ui.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class SimpleIntroductionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null after that marks the binding as cleared.
   */
  private SimpleIntroductionFragment target;

  @UiThread
  public SimpleIntroductionFragment_ViewBinding(SimpleIntroductionFragment target, View source) {
    this.target = target;

    target.tvCartoonAuthor = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_author, "field 'tvCartoonAuthor'", TextView.class);
    target.tvCartoonSimIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_sim_introduction, "field 'tvCartoonSimIntroduction'", TextView.class);
    target.mLayoutSendComment = Utils.findRequiredViewAsType(source, R.id.ll_cartoon_send_comment, "field 'mLayoutSendComment'", LinearLayout.class);
    target.mTvSendComment = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_send_comment, "field 'mTvSendComment'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_cartoon_comment_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_cartoon_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCommentFooter = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_see_all, "field 'mTvCommentFooter'", TextView.class);
    target.mTvCommentFirst = Utils.findRequiredViewAsType(source, R.id.tv_cartoon_comment_send_first, "field 'mTvCommentFirst'", TextView.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mCommentLayout'", LinearLayout.class);
    target.mLayoutRecommend = Utils.findRequiredViewAsType(source, R.id.ll_layout_recommend, "field 'mLayoutRecommend'", LinearLayout.class);
    target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rl_detail_commend, "field 'mRvRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleIntroductionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null. The fragment's comment callback checks
    // mLayoutContent and mTvCommentCount for null, which covers responses that arrive after this
    // point.
    target.tvCartoonAuthor = null;
    target.tvCartoonSimIntroduction = null;
    target.mLayoutSendComment = null;
    target.mTvSendComment = null;
    target.mTvCommentCount = null;
    target.mLayoutContent = null;
    target.mRecyclerView = null;
    target.mTvCommentFooter = null;
    target.mTvCommentFirst = null;
    target.mCommentLayout = null;
    target.mLayoutRecommend = null;
    target.mRvRecommend = null;
  }
}
