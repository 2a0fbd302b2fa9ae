/*
 * Adds a withdrawn-content view to the base manager's states, inflated once into the same frame
 * and shown as its only visible child; it can also wrap an activity's content.
 */
package com.torvovio.gp.online.widget.loadandretry.withdraw;

import android.app.Activity;
import android.view.View;

import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;

/**
 * A LoadAndRetryManager with one more state: the withdrawn-content view.
 */
public class LoadAndRetryHelper extends LoadAndRetryManager {
    private final LoadAndRetryCallback withdrawCallback;
    private View withdrawView;

    private LoadAndRetryHelper(View contentView, LoadAndRetryCallback callback) {
        super(contentView, callback);
        this.withdrawCallback = callback;
    }

    public static LoadAndRetryHelper create(View contentView, LoadAndRetryCallback callback) {
        return new LoadAndRetryHelper(contentView, callback);
    }

    /**
     * Wraps the activity's content view; call it after setContentView.
     */
    public static LoadAndRetryHelper create(Activity activity, LoadAndRetryCallback callback) {
        // contentOf reads the first child of android.R.id.content.
        return new LoadAndRetryHelper(contentOf(activity), callback);
    }

    public void showWithdraw() {
        if (withdrawView == null) {
            // The fallback is 0, so the layout always comes from getWithdrawLayoutId, and no bind
            // or shown hook is called.
            withdrawView = inflate(withdrawCallback.getWithdrawLayoutId(), 0);
        }
        show(withdrawView);
    }
}
