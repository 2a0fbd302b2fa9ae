/*
 * Makes a RecyclerView's smooth scroll speed adjustable: each smoothScrollToPosition call builds a
 * LinearSmoothScroller whose time per pixel comes from speedFactor, which the two setters change.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager with an adjustable smooth scroll speed.
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private float speedFactor = 0.3f;// default

    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. The default gives 0.3 / density, for
                // example 0.1 ms on a density 3 screen; after either setter the density cancels
                // out.
                return speedFactor / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setFastScrollSpeed() {
        // Gives 0.3 ms per pixel, so 1000 px take about 300 ms.
        this.speedFactor = 0.3f * context.getResources().getDisplayMetrics().density;
    }

    public void setSlowScrollSpeed() {
        // Gives 0.03 ms per pixel, so 1000 px take about 30 ms.
        this.speedFactor = 0.03f * context.getResources().getDisplayMetrics().density;
    }
}
