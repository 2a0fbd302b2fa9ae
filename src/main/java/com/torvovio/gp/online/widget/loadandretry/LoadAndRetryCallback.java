/*
 * Holds two chains of overridable layout getters that end in 0, a chain of retry binding hooks
 * that ends in an empty method, and per-show hooks. LoadAndRetryManager reads the layout chains
 * when inflating, calls onRetry and bindEmptyView once per inflation, and calls the on...Shown
 * hooks on every show.
 */
package com.torvovio.gp.online.widget.loadandretry;

import android.view.View;

/**
 * Tells a LoadAndRetryManager which layouts to show and how to bind them. Screens override only
 * what they need, under the names they use: each name in a group hands on to the next one, so the
 * manager, which asks the first name of a group, reaches whichever one a screen overrides. A layout
 * id of 0 means the app-wide default of LoadAndRetryManager.
 */
public abstract class LoadAndRetryCallback {

    /**
     * Overriding generateEmptyLayoutId, for example, replaces getLayoutId for the empty view;
     * overriding getEmptyLayout skips both.
     */
    public int getEmptyLayoutId() {
        return getEmptyLayout();
    }

    public int getEmptyLayout() {
        return generateEmptyLayoutId();
    }

    public int generateEmptyLayoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getNetErrorLayoutId() {
        return getNetErrorLayout();
    }

    public int getNetErrorLayout() {
        return getErrorLayoutId();
    }

    /**
     * Overriding this to return a layout makes getNetErrorLayoutId return it, and
     * generateRetryLayoutId is never reached.
     */
    public int getErrorLayoutId() {
        return getRetryLayoutId();
    }

    public int getRetryLayoutId() {
        return generateRetryLayoutId();
    }

    public int generateRetryLayoutId() {
        return 0;
    }

    /**
     * Called once, when the retry view is first inflated.
     */
    public void onRetry(View retryView) {
        bindRetry(retryView);
    }

    public void bindRetry(View retryView) {
        bindRetryView(retryView);
    }

    public void bindRetryView(View retryView) {
        setRetryEvent(retryView);
    }

    public void setRetryEvent(View retryView) {
    }

    /**
     * Called once, when the empty view is first inflated.
     */
    public void bindEmptyView(View emptyView) {
    }

    public void onLoadingShown(View loadingView) {
    }

    public void onEmptyShown(View emptyView) {
    }

    public void onNetErrorShown(View netErrorView) {
    }
}
