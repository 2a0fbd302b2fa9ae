// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): common helpers of
// the events: app version, value check, event counter, first-day flag and server time difference.
package com.tencent.wxop.stat.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public final class l {

    private static final String PREFS = "mta_stat";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private l() {}

    /** The app's version name, or null. */
    public static String j(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception ex) {
            return null;
        }
    }

    /** True if the value is worth reporting: not null, not empty. */
    public static boolean c(String value) {
        return value != null && value.trim().length() != 0;
    }

    /** The next event index of this installation, counting from 1. */
    public static synchronized int q(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = prefs.getInt("event_index", 0) + 1;
        prefs.edit().putInt("event_index", next).apply();
        return next;
    }

    /** 1 on the first day after the first event of this installation, 0 later. */
    public static int t(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long first = prefs.getLong("first_time", 0);
        long now = System.currentTimeMillis();
        if (first == 0) {
            prefs.edit().putLong("first_time", now).apply();
            return 1;
        }
        return now - first < DAY_MS ? 1 : 0;
    }

    /** The difference in seconds between the server's clock and this device's, as last stored. */
    public static long a(Context context, boolean refresh) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("time_diff", 0);
    }
}
