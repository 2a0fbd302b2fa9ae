/*
 * Caches the application's DisplayMetrics for the screen size getters and converts dp to pixels
 * from a given context. It also keeps a content height that one screen stores and others read
 * back.
 */
package com.torvovio.gp.online.utils;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen sizes and dp conversion. init must run once at start, before the size getters.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics;
    // Height of the content area, measured once by the first screen that needs it.
    private static int contentHeight;

    private ScreenUtils() {
    }

    public static void init(Application application) {
        metrics = application.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        // Throws NullPointerException if init hasn't run, since metrics is still null.
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // The float result is cut, not rounded: 3 dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which yields a height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The width the view asks for when nothing limits it.
     */
    public static int getViewWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring overwrites the view's own measured size until its next layout pass.
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    public static int getContentHeight() {
        // 0 until setContentHeight is called.
        return contentHeight;
    }

    public static void setContentHeight(int height) {
        contentHeight = height;
    }
}
