/*
 * Binds BookFragment's pager and title bar fields from the inflated layout and forwards the
 * pager's page-selected event to BookFragment.onPageSelected. The constructor fills the fields and
 * adds the listener, and unbind reverses both. unbind may run only once.
 */
package com.torvovio.gp.online.ui.main.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvovio.gp.online.ui.main.book.widget.BookTitleBar;
import com.torvovio.gp.online.ui.main.book.widget.BookViewPager;
import com.torvovio.gp.vn.R;

public class BookFragment_ViewBinding implements Unbinder {
  private BookFragment target;

  private View pageChangeView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  @UiThread
  public BookFragment_ViewBinding(final BookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.viewPager, "field 'mViewPager'", BookViewPager.class);
    pageChangeView = view;
    // Only page selection is forwarded; the scroll callbacks are left empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", BookTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled and then the page listener is removed from the pager, so the pager no
    // longer calls into the fragment.
    target.mViewPager = null;
    target.mTitleBar = null;

    ((ViewPager) pageChangeView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pageChangeView = null;
  }
}
