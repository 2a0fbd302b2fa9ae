/*
 * Routes the base class's binding hooks to its own names, the empty view to bindEmptyViews and the
 * end of the retry chain to bindErrorViews, and adds a logged-out layout id and binder for
 * LoadStateManager.
 */
package com.torvovio.gp.online.widget.loadandretry.loginandunlogin;

import android.view.View;

import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;

/**
 * A LoadAndRetryCallback with the logged-out view, for LoadStateManager.
 */
public abstract class LoadStateCallback extends LoadAndRetryCallback {

    public int getUnloginLayoutId() {
        return 0;
    }

    public void bindUnloginViews(View view) {
    }

    public void bindEmptyViews(View view) {
    }

    public void bindErrorViews(View view) {
    }

    @Override
    public void bindEmptyView(View emptyView) {
        bindEmptyViews(emptyView);
    }

    @Override
    public void setRetryEvent(View retryView) {
        bindErrorViews(retryView);
    }
}
