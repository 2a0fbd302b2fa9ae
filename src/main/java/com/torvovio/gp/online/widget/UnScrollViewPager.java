/*
 * A ViewPager whose swiping can be turned off, and whose single-argument setCurrentItem always
 * jumps without a scroll animation.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p/>
 * 禁止带动画的直接跳转
 */

public class UnScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public UnScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public UnScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While false, swipes neither scroll the pager nor are taken from its children.
     */
    public void setScanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false when disabled leaves touch events to the child pages.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The animation is always off here; call the two-argument form to request a smooth scroll.
        super.setCurrentItem(item, false);
    }

}
