// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata, not served by any registry): records the
// app's events, page times and uncaught exceptions locally as log lines (tag TCAgent) and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class TCAgent {

    private static final String TAG = "TCAgent";

    /** Turns the agent's own debug lines on. */
    public static boolean LOG_ON = true;

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static boolean reportingExceptions;

    private TCAgent() {}

    public static void init(Context context) {
        if (LOG_ON) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /** With true, an uncaught exception is recorded before the previous handler gets it. */
    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (!report || reportingExceptions) {
            return;
        }
        reportingExceptions = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.i(TAG, "uncaught exception in " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        Log.i(TAG, "event " + eventId + " label " + eventLabel);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
        if (LOG_ON) {
            Log.d(TAG, "page start " + pageName);
        }
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Log.i(TAG, "page " + pageName + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
