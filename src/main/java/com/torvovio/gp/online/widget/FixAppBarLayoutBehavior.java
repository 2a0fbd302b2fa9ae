/*
 * AppBarLayout behavior that ends a non-touch nested scroll once the app bar has reached either
 * end of its range and the scroll keeps pushing past it. Both nested-scroll callbacks run the
 * superclass first and then the same edge check.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 修复嵌套滑动同步问题
 **/
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, type);
        // Here the unconsumed distance is checked, i.e. what remains after the scrolling child has
        // taken its share.
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    private void stopNestedScrollAtEdge(int dy, AppBarLayout child, View target, int type) {
        // Only non-touch scrolls are stopped; touch drags are left alone.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int topAndBottomOffset = getTopAndBottomOffset();
            // Offset 0 is fully expanded and −totalScrollRange fully collapsed; e.g. with range
            // 300, dy > 0 at offset −300 stops the scroll, as does dy < 0 at offset 0.
            if ((dy < 0 && topAndBottomOffset == 0)
                    || (dy > 0 && topAndBottomOffset == -child.getTotalScrollRange())) {
                // The stop is sent to the scrolling child, which owns the non-touch nested scroll.
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
