/*
 * Wires MineFragment's annotated fields and click handlers to the inflated layout. The constructor
 * looks up each required view, assigns the four fields and installs debouncing click listeners
 * that forward to onHeadClick or onItemClick. Every clickable view is remembered so that unbind
 * can remove its listener and release all references. unbind works once per binding, and a second
 * call throws.
 */
package com.torvovio.gp.online.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings have been cleared.
   */
  private MineFragment target;

  /**
   * Each clickable view is stored only so that unbind can detach its listener later.
   */
  private View viewTopContainer;

  private View viewMyAsset;

  private View viewLocalBook;

  private View viewMyTask;

  private View viewSetting;

  private View viewShare;

  private View viewSuggest;

  private View viewRate;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'mHeadImage'", ImageView.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameText'", TextView.class);
    target.mSecret = Utils.findRequiredViewAsType(source, R.id.ll_secret_door, "field 'mSecret'", LinearLayout.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_container, "method 'onHeadClick'");
    viewTopContainer = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
    // The seven menu entries all route to the single onItemClick, which tells them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.myAsset, "method 'onItemClick'");
    viewMyAsset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.localBook, "method 'onItemClick'");
    viewLocalBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myTask, "method 'onItemClick'");
    viewMyTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onItemClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onItemClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest, "method 'onItemClick'");
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'onItemClick'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later unbind call finds it null.
    this.target = null;

    // Releases the fragment's view fields so it holds no views after unbinding.
    target.mHeadImage = null;
    target.mUsernameText = null;
    target.mSecret = null;
    target.mLevel = null;

    // Removing each listener breaks the view-to-fragment reference held by the anonymous
    // listeners.
    viewTopContainer.setOnClickListener(null);
    viewTopContainer = null;
    viewMyAsset.setOnClickListener(null);
    viewMyAsset = null;
    viewLocalBook.setOnClickListener(null);
    viewLocalBook = null;
    viewMyTask.setOnClickListener(null);
    viewMyTask = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
  }
}
