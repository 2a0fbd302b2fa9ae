/*
 * Looks up each required child view of a TitleBar by id, stores it in the bar's fields, and
 * attaches click listeners to the left icon and the left container. Both listeners forward to
 * onLeftClick. unbind reverses this by clearing the fields and listeners. It may be called only
 * once.
 */
package com.torvovio.gp.online.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  private View leftIconView;
  private View leftContainerView;

  @UiThread
  public TitleBar_ViewBinding(TitleBar target) {
    // Uses the title bar itself as the root for the view lookups.
    this(target, target);
  }

  @UiThread
  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws, and the quoted text names the field in the error
    // message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'mRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon' and method 'onLeftClick'");
    target.mLeftIcon = Utils.castView(view, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    leftIconView = view;
    // The debouncing listener drops repeated clicks that arrive before the earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick(p0);
      }
    });
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
    target.mRightIcon2 = Utils.findRequiredViewAsType(source, R.id.right_icon_2, "field 'mRightIcon2'", ImageView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.divider, "field 'mDividerView'");
    view = Utils.findRequiredView(source, R.id.left_container, "method 'onLeftClick'");
    leftContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mRightText = null;
    target.mLeftIcon = null;
    target.mRightIcon = null;
    target.mRightIcon2 = null;
    target.mDividerView = null;

    // The listeners are detached so the views no longer call into the title bar.
    leftIconView.setOnClickListener(null);
    leftIconView = null;
    leftContainerView.setOnClickListener(null);
    leftContainerView = null;
  }
}
