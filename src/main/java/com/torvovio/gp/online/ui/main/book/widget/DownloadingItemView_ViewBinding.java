/*
 * ButterKnife binding for DownloadingItemView. The constructor finds the eight annotated views in
 * source, casting each to its field type, and installs a debounced click listener on the right
 * container that calls onClick. The right container is kept in a field so unbind can remove that
 * listener after nulling the target's fields. unbind may be called only once.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class DownloadingItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes any repeated unbind throw.
   */
  private DownloadingItemView target;

  /**
   * The right container view is kept here only so that unbind can detach its listener.
   */
  private View viewRightContainer;

  @UiThread
  public DownloadingItemView_ViewBinding(DownloadingItemView target) {
    // Searches for views inside the row itself.
    this(target, target);
  }

  @UiThread
  public DownloadingItemView_ViewBinding(final DownloadingItemView target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mReadChapterText = Utils.findRequiredViewAsType(source, R.id.read_chapter_text, "field 'mReadChapterText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mCheckedImage = Utils.findRequiredViewAsType(source, R.id.checked_image, "field 'mCheckedImage'", ImageView.class);
    // Found once as a plain View, so the same reference serves the field cast, the click listener
    // and the later removal in unbind.
    view = Utils.findRequiredView(source, R.id.right_container, "field 'mRightContainer' and method 'onClick'");
    target.mRightContainer = Utils.castView(view, R.id.right_container, "field 'mRightContainer'", RelativeLayout.class);
    viewRightContainer = view;
    // Debounced, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mControlButton = Utils.findRequiredViewAsType(source, R.id.control_button, "field 'mControlButton'", ImageView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check trips on every later call.
    this.target = null;

    target.mImage = null;
    target.mTitleText = null;
    target.mReadChapterText = null;
    target.mProgressBar = null;
    target.mCheckedImage = null;
    target.mRightContainer = null;
    target.mControlButton = null;
    target.mContentContainer = null;

    // Detaching the listener drops the anonymous listener's reference to the row.
    viewRightContainer.setOnClickListener(null);
    viewRightContainer = null;
  }
}
