/*
 * Adds getWithdrawLayoutId, read by LoadAndRetryHelper; its default of 0 has no app-wide fallback.
 */
package com.torvovio.gp.online.widget.loadandretry.withdraw;

/**
 * A LoadAndRetryCallback that also names the layout shown for withdrawn content.
 */
public abstract class LoadAndRetryCallback extends com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback {

    public int getWithdrawLayoutId() {
        return 0;
    }
}
