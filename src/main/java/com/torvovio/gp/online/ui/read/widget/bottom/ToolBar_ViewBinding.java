/*
 * Wires a ToolBar's child views and click handling with Butter Knife helpers. The constructor
 * looks up the share container, favorite icon and favorite text, stores them in ToolBar fields,
 * and sends clicks on the share, favorite and download containers to ToolBar.onClick. unbind
 * reverses this: it nulls those fields and detaches the three listeners, and may run only once per
 * binding.
 */
package com.torvovio.gp.online.ui.read.widget.bottom;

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

public class ToolBar_ViewBinding implements Unbinder {
  private ToolBar target;

  /**
   * The clicked containers are kept here so unbind can remove their listeners; favorite and
   * download have no ToolBar field of their own.
   */
  private View shareView;

  private View favoriteView;

  private View downloadView;

  @UiThread
  public ToolBar_ViewBinding(ToolBar target) {
    // ToolBar is itself a View, so it serves as the root for every id lookup.
    this(target, target);
  }

  @UiThread
  public ToolBar_ViewBinding(ToolBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, naming the field and method
    // given in this string.
    view = Utils.findRequiredView(source, R.id.shareContainer, "field 'mLayoutShare' and method 'onClick'");
    target.mLayoutShare = Utils.castView(view, R.id.shareContainer, "field 'mLayoutShare'", LinearLayout.class);
    shareView = view;
    // Debouncing drops rapid repeat taps; all three containers share target.onClick, which must
    // tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFavoriteImage = Utils.findRequiredViewAsType(source, R.id.favoriteIcon, "field 'mFavoriteImage'", ImageView.class);
    target.mFavoriteText = Utils.findRequiredViewAsType(source, R.id.favoriteText, "field 'mFavoriteText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.favoriteContainer, "method 'onClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadContainer, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBar target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutShare = null;
    target.mFavoriteImage = null;
    target.mFavoriteText = null;

    shareView.setOnClickListener(null);
    shareView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
