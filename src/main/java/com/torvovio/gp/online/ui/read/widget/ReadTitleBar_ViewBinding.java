/*
 * Binds the title text and wires the back and more buttons of a ReadTitleBar to its click methods.
 * It keeps the button views so that unbind can detach their listeners. Clicks go through
 * debouncing listeners, so a rapid second tap is ignored.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class ReadTitleBar_ViewBinding implements Unbinder {
  private ReadTitleBar target;

  private View backView;

  private View moreView;

  @UiThread
  public ReadTitleBar_ViewBinding(ReadTitleBar target) {
    this(target, target);
  }

  @UiThread
  public ReadTitleBar_ViewBinding(final ReadTitleBar target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleText'", TextView.class);
    // A plain required lookup, where the description names the method for the error message.
    view = Utils.findRequiredView(source, R.id.backImage, "method 'onBackClick'");
    backView = view;
    // Forwards each click to the bar's back handler, which decides between the custom listener and
    // finishing the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreImage, "method 'onMoreClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;

    // Removing the listeners drops their references to the target bar.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
