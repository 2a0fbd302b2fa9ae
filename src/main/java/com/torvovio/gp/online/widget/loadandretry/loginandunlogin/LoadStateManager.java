/*
 * Adds a logged-out view to the states of LoadAndRetryManager, inflated once into the same frame
 * from the callback's layout id or the static unloginLayoutId, and made the only visible child by
 * show().
 */
package com.torvovio.gp.online.widget.loadandretry.loginandunlogin;

import android.view.View;

import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;

/**
 * A LoadAndRetryManager with one more state: the logged-out view.
 */
public class LoadStateManager extends LoadAndRetryManager {
    // App-wide default logged-out layout, set once at start.
    public static int unloginLayoutId;

    private final LoadStateCallback stateCallback;
    private View unloginView;

    private LoadStateManager(View contentView, LoadStateCallback callback) {
        super(contentView, callback);
        this.stateCallback = callback;
    }

    public static LoadStateManager create(View contentView, LoadStateCallback callback) {
        return new LoadStateManager(contentView, callback);
    }

    public void showEmptyState() {
        showEmpty();
    }

    public void showUnlogin() {
        if (unloginView == null) {
            unloginView = inflate(stateCallback.getUnloginLayoutId(), unloginLayoutId);
            // The binder runs only on first inflation; unlike the base states, no shown hook is
            // called on later shows.
            stateCallback.bindUnloginViews(unloginView);
        }
        show(unloginView);
    }
}
