/*
 * Connects the four containers of a NormalBar to its click methods and disconnects them again in
 * unbind. The target serves both as the object called and as the view tree searched.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class NormalBar_ViewBinding implements Unbinder {
  private NormalBar target;

  private View directoryContainerView;

  private View progressContainerView;

  private View commentContainerView;

  private View settingContainerView;

  @UiThread
  public NormalBar_ViewBinding(NormalBar target) {
    // Looks the views up inside the bar itself.
    this(target, target);
  }

  @UiThread
  public NormalBar_ViewBinding(final NormalBar target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.directoryContainer, "method 'onDirectoryClick'");
    directoryContainerView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls onDirectoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDirectoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressContainer, "method 'onProgressClick'");
    progressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentContainer, "method 'onCommentClick'");
    commentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingContainer, "method 'onSettingClick'");
    settingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to the bar held by the anonymous listener.
    directoryContainerView.setOnClickListener(null);
    directoryContainerView = null;
    progressContainerView.setOnClickListener(null);
    progressContainerView = null;
    commentContainerView.setOnClickListener(null);
    commentContainerView = null;
    settingContainerView.setOnClickListener(null);
    settingContainerView = null;
  }
}
