/*
 * Links a FavoriteItemView to its child views. It fills the view's fields by id, and a field whose
 * view is missing or of the wrong type makes the lookup throw. It routes mask clicks through a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks, to onMaskViewClick. unbind
 * nulls the fields and removes that listener, and it may be called only once per binding.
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

import com.torvovio.gp.vn.R;

public class FavoriteItemView_ViewBinding implements Unbinder {
  private FavoriteItemView target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View maskView;

  @UiThread
  public FavoriteItemView_ViewBinding(FavoriteItemView target) {
    // The view itself is both the target and the root searched for the child views.
    this(target, target);
  }

  @UiThread
  public FavoriteItemView_ViewBinding(final FavoriteItemView target, View source) {
    this.target = target;

    View view;
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mIconImageView'", ImageView.class);
    target.mIconNew = Utils.findRequiredViewAsType(source, R.id.iv_favorite_new, "field 'mIconNew'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mReadProgressTextView = Utils.findRequiredViewAsType(source, R.id.readProgress, "field 'mReadProgressTextView'", TextView.class);
    // The mask is looked up once and then cast, because the same view serves as a field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.maskView, "field 'mMaskViewContainer' and method 'onMaskViewClick'");
    target.mMaskViewContainer = Utils.castView(view, R.id.maskView, "field 'mMaskViewContainer'", RelativeLayout.class);
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskViewClick();
      }
    });
    target.mCheckedImageView = Utils.findRequiredViewAsType(source, R.id.checkedIcon, "field 'mCheckedImageView'", ImageView.class);
    target.mCheckedTextView = Utils.findRequiredViewAsType(source, R.id.checkedText, "field 'mCheckedTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteItemView target = this.target;
    // A second unbind fails fast here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mIconNew = null;
    target.mTitleTextView = null;
    target.mReadProgressTextView = null;
    target.mMaskViewContainer = null;
    target.mCheckedImageView = null;
    target.mCheckedTextView = null;

    // Removing the listener stops later mask clicks from reaching a view whose fields are now
    // null.
    maskView.setOnClickListener(null);
    maskView = null;
  }
}
