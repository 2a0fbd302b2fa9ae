/*
 * Sets AssetActivity's four annotated view fields from views found under a root view, and sends
 * clicks on the two contact views to clickContact. unbind clears those fields and listeners and
 * may be called only once.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class AssetActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and the check in unbind uses that to detect a second call.
   */
  private AssetActivity target;

  private View contactFacebookView;

  private View contactEmailView;

  @UiThread
  public AssetActivity_ViewBinding(AssetActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetActivity_ViewBinding(final AssetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'mBalanceText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'mContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_contact_facebook, "method 'clickContact'");
    contactFacebookView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap copies and
    // toasts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContact(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_email, "method 'clickContact'");
    contactEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickContact(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetActivity target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mBalanceText = null;
    target.mRecyclerView = null;
    target.mContent = null;

    // The click listeners are removed so the contact views no longer hold a reference to the
    // activity.
    contactFacebookView.setOnClickListener(null);
    contactFacebookView = null;
    contactEmailView.setOnClickListener(null);
    contactEmailView = null;
  }
}
