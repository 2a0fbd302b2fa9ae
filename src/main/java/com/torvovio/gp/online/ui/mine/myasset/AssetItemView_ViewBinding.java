/*
 * Sets AssetItemView's name and price TextViews by id, searching inside the item view itself, and
 * throws if either is missing or has the wrong type. unbind clears both fields and throws if
 * called a second time.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

/**
 * The target reference is cleared on the first unbind, which makes any later call fail fast.
 */
public class AssetItemView_ViewBinding implements Unbinder {
  private AssetItemView target;

  @UiThread
  public AssetItemView_ViewBinding(AssetItemView target) {
    this(target, target);
  }

  @UiThread
  public AssetItemView_ViewBinding(AssetItemView target, View source) {
    this.target = target;

    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'mPriceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mPriceText = null;
  }
}
