/*
 * Binds the seven status views of a ReadStatusBar into its fields and sets them back to null on
 * unbind, which the bar calls from release. Each lookup throws if its id is absent or the view has
 * another type, and the message names the field. A second unbind throws as well.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.vn.R;

public class ReadStatusBar_ViewBinding implements Unbinder {
  private ReadStatusBar target;

  @UiThread
  public ReadStatusBar_ViewBinding(ReadStatusBar target) {
    // The bar itself is the root that is searched for the views.
    this(target, target);
  }

  @UiThread
  public ReadStatusBar_ViewBinding(ReadStatusBar target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first failure, leaving the fields after it null.
    target.mChapterIndexText = Utils.findRequiredViewAsType(source, R.id.chapter_index_text, "field 'mChapterIndexText'", TextView.class);
    target.mReadProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mReadProgressText'", TextView.class);
    target.mNetworkStatusText = Utils.findRequiredViewAsType(source, R.id.network_status_text, "field 'mNetworkStatusText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
    target.mBatteryProgressText = Utils.findRequiredViewAsType(source, R.id.battery_progress, "field 'mBatteryProgressText'", TextView.class);
    target.mBatteryLevelImage = Utils.findRequiredViewAsType(source, R.id.battery_image, "field 'mBatteryLevelImage'", ImageView.class);
    target.mBatteryIconImage = Utils.findRequiredViewAsType(source, R.id.battery_icon_image, "field 'mBatteryIconImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadStatusBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what makes a repeated unbind hit the check above.
    this.target = null;

    // The bar's setters null-check these fields, so updates after unbinding are ignored rather
    // than failing.
    target.mChapterIndexText = null;
    target.mReadProgressText = null;
    target.mNetworkStatusText = null;
    target.mTimeText = null;
    target.mBatteryProgressText = null;
    target.mBatteryLevelImage = null;
    target.mBatteryIconImage = null;
  }
}
