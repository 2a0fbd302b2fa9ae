/*
 * Makes an activity draw under a transparent status bar, then moves chosen views down by the bar's
 * height. setupStatusBar sets the window layout flags and hands a transparent colour to
 * setStatusBarColor. fitStatusBar, which every remaining helper forwards to unchanged, then pads
 * the given title bar or toolbar. Below Lollipop every path does nothing.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app draws its screens under the status bar. These helpers colour the bar and push title bars
 * down below it.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Clears FLAG_TRANSLUCENT_STATUS because a translucent bar ignores the colour set here. Adds
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS because the window only paints the bar with
     * setStatusBarColor when it is set.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Lays the activity out under a transparent status bar; call it before setContentView.
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
            // insets the layout sees fixed when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(activity, Color.TRANSPARENT);
        }
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed,
     * so its content sits below the bar.
     */
    public static void fitStatusBar(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height of 0 or more grows; MATCH_PARENT and WRAP_CONTENT are negative and
        // are left alone. Example: a 144 px bar with a 72 px status bar becomes 216 px and gains
        // 72 px of top padding, so its content keeps 144 px. Each call adds again, so pass a view
        // only once.
        if (params != null && params.height >= 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Forwards to fitStatusBar, as do the four methods below.
     */
    public static void setupView(Context context, View view) {
        fitStatusBar(context, view);
    }

    public static void fitTitleBar(Activity activity, View titleBar) {
        fitStatusBar(activity, titleBar);
    }

    public static void setStatusBarPadding(Context context, View view) {
        fitStatusBar(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        fitStatusBar(context, view);
    }

    public static void adjustForStatusBar(Context context, View view) {
        fitStatusBar(context, view);
    }

    public static void adjustToolbar(Activity activity, Toolbar toolbar) {
        fitStatusBar(activity, toolbar);
    }
}
