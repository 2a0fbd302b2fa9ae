/*
 * Links a HistoryItemView to its child views. It fills each field by id, and a missing or wrongly
 * typed view makes the lookup throw. It routes right-container clicks through a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks, to the view's onClick. unbind
 * nulls all fields, detaches that listener, and is allowed once per binding.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class HistoryItemView_ViewBinding implements Unbinder {
  private HistoryItemView target;

  /**
   * Held separately so the click listener can still be removed after the target's field is nulled.
   */
  private View rightContainerView;

  @UiThread
  public HistoryItemView_ViewBinding(HistoryItemView target) {
    // The view is both the target and the root searched for the child views.
    this(target, target);
  }

  @UiThread
  public HistoryItemView_ViewBinding(final HistoryItemView target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mUpdateChapterText = Utils.findRequiredViewAsType(source, R.id.update_chapter_text, "field 'mUpdateChapterText'", TextView.class);
    target.mCheckedImage = Utils.findRequiredViewAsType(source, R.id.checked_image, "field 'mCheckedImage'", ImageView.class);
    // The view is fetched once and then cast, because it is both a field and the click source.
    view = Utils.findRequiredView(source, R.id.right_container, "field 'mRightContainer' and method 'onClick'");
    target.mRightContainer = Utils.castView(view, R.id.right_container, "field 'mRightContainer'", RelativeLayout.class);
    rightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mContinueText = Utils.findRequiredViewAsType(source, R.id.continue_text, "field 'mContinueText'", TextView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryItemView target = this.target;
    // Guards against a second unbind, which would otherwise clear a binding that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitleText = null;
    target.mUpdateChapterText = null;
    target.mCheckedImage = null;
    target.mRightContainer = null;
    target.mContinueText = null;
    target.mContentContainer = null;

    // Detaching the listener keeps later clicks from calling onClick on a view whose fields are
    // now null.
    rightContainerView.setOnClickListener(null);
    rightContainerView = null;
  }
}
