/*
 * Sets CommodityItemView's product-name, reward and purchase-button TextViews by id, searching
 * inside the row view itself. Each lookup throws if its id is missing or has the wrong type.
 * unbind sets all three fields to null and clears the target, so a second call throws.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class CommodityItemView_ViewBinding implements Unbinder {
  private CommodityItemView target;

  @UiThread
  public CommodityItemView_ViewBinding(CommodityItemView target) {
    // The row is both the target and the root, so ids are looked up only inside this row's own
    // layout.
    this(target, target);
  }

  @UiThread
  public CommodityItemView_ViewBinding(CommodityItemView target, View source) {
    this.target = target;

    target.mProductNameText = Utils.findRequiredViewAsType(source, R.id.product_name_text, "field 'mProductNameText'", TextView.class);
    target.mRewardText = Utils.findRequiredViewAsType(source, R.id.reward_text, "field 'mRewardText'", TextView.class);
    target.mPurchaseButton = Utils.findRequiredViewAsType(source, R.id.purchase_button, "field 'mPurchaseButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw instead of repeating the
    // work.
    this.target = null;

    target.mProductNameText = null;
    target.mRewardText = null;
    target.mPurchaseButton = null;
  }
}
