/*
 * Reports analytics events and page starts and ends through the TCAgent SDK, behind a singleton
 * created lazily by the holder class. init stores a weak reference to the context, configures the
 * SDK and only then sets the initialized flag. Every reporting method does nothing until init has
 * run, so calls made earlier are dropped, not queued.
 */
package com.torvovio.gp.online.utils.analytics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;

public final class Analytics {
    private boolean initialized = false;
    /**
     * Weak so the singleton does not keep an activity alive; if the context has been collected,
     * sendEvent skips the event without reporting it.
     */
    private WeakReference<Context> contextRef;

    private static class SingletonHolder {
        private static Analytics instance = new Analytics();
    }

    private Analytics() {}

    public static Analytics getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        contextRef = new WeakReference<>(context);
        initTcAgent();
        // The flag is set after SDK setup, so if initTcAgent throws, every later call stays a
        // no-op.
        initialized = true;
    }

    private void initTcAgent() {
        TCAgent.LOG_ON = false;
        TCAgent.init(contextRef.get());
        TCAgent.setReportUncaughtExceptions(true);
    }

    public void onEvent(String eventID, String eventLabel) {
        if (initialized) {
            sendEvent(eventID, eventLabel);
        }
    }

    private void sendEvent(String eventID, String eventLabel) {
        if (initialized && contextRef.get() != null) {
            TCAgent.onEvent(contextRef.get(), eventID, eventLabel);
        }
    }

    public void onPageStart(Activity activity) {
        if (initialized) {
            TCAgent.onPageStart(activity, activity.getLocalClassName());
        }
    }

    public void onPageEnd(Activity activity) {
        if (initialized) {
            TCAgent.onPageEnd(activity, activity.getLocalClassName());
        }
    }
}
