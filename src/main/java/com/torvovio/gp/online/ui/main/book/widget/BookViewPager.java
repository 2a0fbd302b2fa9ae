/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch handling
 * and interception return false, so drags neither turn pages nor get taken away from child views.
 * setPagingEnable changes this at runtime, and page changes made in code do not go through these
 * touch methods.
 */
package com.torvovio.gp.online.ui.main.book.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BookViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager swipes normally until it is disabled.
     */
    private boolean pagingEnabled = true;

    public BookViewPager(@NonNull Context context) {
        super(context);
    }

    public BookViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off, the && short-circuits and super is never called, so the pager builds no
        // drag state.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setPagingEnable(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
