/*
 * Wraps GridLayoutManager with a flag that vetoes vertical scrolling; setScrollEnabled flips it at
 * any time.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose vertical scrolling can be turned off, for a grid inside a scrolling
 * parent.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The AND keeps the parent's answer, so a horizontal grid still reports no vertical
        // scrolling while enabled.
        return scrollEnabled && super.canScrollVertically();
    }
}
