/*
 * Implements ButterKnife's Unbinder for CartoonListActivity: the constructor looks up the title
 * bar, grid and refresh layout by id and stores them in the activity's fields. It also routes grid
 * item clicks to the activity's onItemClick. unbind reverses all of this, nulls the fields and
 * removes the click listener, and it can run only once.
 */
package com.torvovio.gp.online.ui.cartoonlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CartoonListActivity_ViewBinding implements Unbinder {
  private CartoonListActivity target;

  private View viewGvList;

  @UiThread
  public CartoonListActivity_ViewBinding(CartoonListActivity target) {
    // With no source view given, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartoonListActivity_ViewBinding(final CartoonListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title'", TitleBar.class);
    // The description string names both the field and the method, so a missing view produces an
    // error message that mentions both.
    view = Utils.findRequiredView(source, R.id.gv_list, "field 'gvList' and method 'onItemClick'");
    target.gvList = Utils.castView(view, R.id.gv_list, "field 'gvList'", GridView.class);
    // The grid is kept here so that unbind can remove the listener even after the activity's field
    // has been nulled.
    viewGvList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonListActivity target = this.target;
    // A second call to unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gvList = null;
    target.smartRefreshLayout = null;

    ((AdapterView<?>) viewGvList).setOnItemClickListener(null);
    viewGvList = null;
  }
}
