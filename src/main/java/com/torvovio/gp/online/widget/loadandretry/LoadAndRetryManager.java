/*
 * Each manager owns a FrameLayout put where the content view was, with the content as its first
 * child and each state view added on its first show. show() leaves exactly one child of the frame
 * visible, so every show method inflates once, then shows, then tells the callback. Layout ids
 * come from the callback, falling back to the public static defaults when it returns 0.
 */
package com.torvovio.gp.online.widget.loadandretry;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a frame in the place of a content view and shows, in that frame, either the content or one
 * of the loading, empty and retry views. The state views are inflated when first shown.
 */
public class LoadAndRetryManager {
    // App-wide default layouts, set once at start.
    public static int errorLayoutId;
    public static int loadingLayoutId;
    public static int emptyLayoutId;

    protected final FrameLayout container;
    protected final View contentView;
    protected final LoadAndRetryCallback callback;

    private View loadingView;
    private View emptyView;
    private View retryView;

    protected LoadAndRetryManager(View contentView, LoadAndRetryCallback callback) {
        this.contentView = contentView;
        this.callback = callback;
        container = new FrameLayout(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content must leave its parent before the frame can adopt it; the frame then
            // takes its index and layout params, so siblings keep their order, and the content
            // fills the frame.
            parent.removeView(contentView);
            parent.addView(container, index, params);
        }
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static LoadAndRetryManager create(View contentView, LoadAndRetryCallback callback) {
        return new LoadAndRetryManager(contentView, callback);
    }

    public static LoadAndRetryManager generate(View contentView, LoadAndRetryCallback callback) {
        return create(contentView, callback);
    }

    public static LoadAndRetryManager wrap(View contentView, LoadAndRetryCallback callback) {
        return create(contentView, callback);
    }

    /**
     * The first view of the activity's content.
     */
    protected static View contentOf(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the root of the layout given to setContentView;
        // before that there is no child and this gives null.
        return content.getChildAt(0);
    }

    public void showLoading() {
        if (loadingView == null) {
            // The loading layout is always the static default; the callback has no loading layout
            // id.
            loadingView = inflate(0, loadingLayoutId);
        }
        show(loadingView);
        callback.onLoadingShown(loadingView);
    }

    /**
     * Shows the content if the loading view is the one on screen.
     */
    public void hideLoading() {
        // Checking visibility means a late hideLoading does not hide an empty or retry view that
        // has replaced the loading view.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            showContent();
        }
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(callback.getEmptyLayoutId(), emptyLayoutId);
            // Binding happens only on first inflation, while onEmptyShown runs on every show.
            callback.bindEmptyView(emptyView);
        }
        show(emptyView);
        callback.onEmptyShown(emptyView);
    }

    public void showRetry() {
        if (retryView == null) {
            retryView = inflate(callback.getNetErrorLayoutId(), errorLayoutId);
            callback.onRetry(retryView);
        }
        show(retryView);
        callback.onNetErrorShown(retryView);
    }

    public void showError() {
        showRetry();
    }

    public void showNetError() {
        showRetry();
    }

    public void showContent() {
        show(contentView);
    }

    /**
     * Inflates layoutId, or defaultLayoutId when it is 0, into the frame, hidden.
     */
    protected View inflate(int layoutId, int defaultLayoutId) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(layoutId != 0 ? layoutId : defaultLayoutId, container, false);
        view.setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    /**
     * Makes target the one visible child of the frame.
     */
    protected void show(View target) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Every child, the content included, is visited, so showing a state view hides the
            // content and the other state views.
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
        }
    }
}
