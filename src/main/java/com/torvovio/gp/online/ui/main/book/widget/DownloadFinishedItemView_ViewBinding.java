/*
 * ButterKnife binding for DownloadFinishedItemView. It finds the six annotated views in source and
 * casts each to its field type; findRequiredViewAsType throws if an id is missing from the layout
 * or has the wrong type. No clicks are bound, so unbind only clears the target reference and nulls
 * the six fields.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class DownloadFinishedItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is checked so that a second unbind throws IllegalStateException.
   */
  private DownloadFinishedItemView target;

  @UiThread
  public DownloadFinishedItemView_ViewBinding(DownloadFinishedItemView target) {
    // Searches for views inside the row itself.
    this(target, target);
  }

  @UiThread
  public DownloadFinishedItemView_ViewBinding(DownloadFinishedItemView target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mReadChapterText = Utils.findRequiredViewAsType(source, R.id.read_chapter_text, "field 'mReadChapterText'", TextView.class);
    target.mUpdateChapterText = Utils.findRequiredViewAsType(source, R.id.update_chapter_text, "field 'mUpdateChapterText'", TextView.class);
    target.mCheckedImage = Utils.findRequiredViewAsType(source, R.id.checked_image, "field 'mCheckedImage'", ImageView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFinishedItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.mImage = null;
    target.mTitleText = null;
    target.mReadChapterText = null;
    target.mUpdateChapterText = null;
    target.mCheckedImage = null;
    target.mContentContainer = null;
  }
}
