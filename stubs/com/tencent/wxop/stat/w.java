// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the app's stat
// settings. a() app key and b() channel come from the manifest's meta-data MTA_APPKEY and MTA_CHANNEL,
// d() is the app's own user id, e() the machine id, made once and kept in the preferences.
package com.tencent.wxop.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.UUID;

public final class w {

    static final String PREFS = "mta_stat";

    private w() {}

    public static String a(Context context) {
        return metaData(context, "MTA_APPKEY");
    }

    public static String b(Context context) {
        return metaData(context, "MTA_CHANNEL");
    }

    public static String d(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("custom_user_id", null);
    }

    /** Sets the app's own user id that events report. */
    public static void a(Context context, String customUserId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("custom_user_id", customUserId).apply();
    }

    public static synchronized String e(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(UUID.randomUUID().toString().getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte x : digest) {
                    hex.append(String.format("%02x", x));
                }
                mid = hex.toString();
            } catch (Exception ex) {
                return null;
            }
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
