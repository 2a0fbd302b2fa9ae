/*
 * ButterKnife binding for BookTitleBar. The constructor finds the four annotated views in source
 * and casts each to its field type. It also attaches debounced click listeners: the edit and
 * cancel buttons call onEditClick, and the left button container calls onAllSelectedClick. The
 * clicked views are kept in fields so that unbind can detach their listeners; unbind then nulls
 * the target's view fields and may run only once.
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

import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.vn.R;

public class BookTitleBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private BookTitleBar target;

  private View viewEditButton;

  private View viewLeftButtonContainer;

  private View viewCancelButton;

  @UiThread
  public BookTitleBar_ViewBinding(BookTitleBar target) {
    // The single-argument form searches for views inside the title bar itself.
    this(target, target);
  }

  @UiThread
  public BookTitleBar_ViewBinding(final BookTitleBar target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerTab, "field 'mTabLayout'", SmartTabLayout.class);
    target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.editContainer, "field 'mEditContainer'", RelativeLayout.class);
    target.mLeftButtonText = Utils.findRequiredViewAsType(source, R.id.leftButtonText, "field 'mLeftButtonText'", TextView.class);
    // The edit button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.editButton, "field 'mEditButton' and method 'onEditClick'");
    target.mEditButton = Utils.castView(view, R.id.editButton, "field 'mEditButton'", ImageView.class);
    viewEditButton = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap reaches onEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    // leftButtonContainer has no field on BookTitleBar, only a click method, so it is found
    // without a cast.
    view = Utils.findRequiredView(source, R.id.leftButtonContainer, "method 'onAllSelectedClick'");
    viewLeftButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllSelectedClick();
      }
    });
    // The cancel button shares onEditClick with the edit button.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onEditClick'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTitleBar target = this.target;
    // A second unbind throws here rather than calling methods on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mEditContainer = null;
    target.mLeftButtonText = null;
    target.mEditButton = null;

    // Removing each listener drops the anonymous listener's reference to the title bar.
    viewEditButton.setOnClickListener(null);
    viewEditButton = null;
    viewLeftButtonContainer.setOnClickListener(null);
    viewLeftButtonContainer = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
