/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible. attach registers a global layout listener on the first child of android.R.id.content.
 * The listener records that view's first height and, on each layout, compares the visible window
 * frame with the root view height to shrink or restore it.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the activity content when the soft keyboard shows, as a workaround for adjustResize.
 */
public class ContentResizer {
    private int previousVisibleHeight, originalHeight, statusBarHeight;
    private boolean firstLayout = true;

    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private ContentResizer(Activity activity) {
        statusBarHeight = getStatusBarHeight(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // Fires on later layout passes, after contentParams below has been set.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout){
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                resizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new ContentResizer(activity);
    }

    private void resizeContent() {
        int visibleHeight = computeUsableHeight();
        // previousVisibleHeight starts at 0, so the first call always resizes; later calls act
        // only when the visible height changes.
        if (visibleHeight != previousVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            // A gap over a quarter of the root counts as a keyboard. Example: a root of 1920 with
            // a 72 px status bar and no keyboard gives visible 1848 and a gap of 72, under 480, so
            // the original height is restored. A keyboard that leaves visible 1000 gives a gap of
            // 920, and on KitKat or later the content becomes 1000 + 72 = 1072.
            if (keyboardHeight > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootViewHeight - keyboardHeight + statusBarHeight;
                }else{
                    contentParams.height = rootViewHeight - keyboardHeight;
                }
            } else {
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    /**
     * @return the height of the visible window area
     */
    private int computeUsableHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

}
