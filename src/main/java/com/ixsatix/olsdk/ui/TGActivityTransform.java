/*
 * Static helpers that launch SDK screens and external links. Each activity start builds an Intent
 * and passes the optional Bundle under the "param" extra. It can then finish the calling activity,
 * while URLs go to whatever handler answers ACTION_VIEW. The overloads without a Context or
 * Activity take one from the TGSDK singleton, so the singleton must already hold one when they are
 * called.
 */
package com.ixsatix.olsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixsatix.olsdk.api.TGSDK;

public class TGActivityTransform {

    public static void transformActivity(Class<?> cls) {
        transformActivity(TGSDK.getInstance().getCon(), cls, null, null);
    }

    public static void transformActivity(Class<?> cls, Bundle b) {
        transformActivity(TGSDK.getInstance().getCon(), cls, null, b);
    }

    public static void transformActivity(Class<?> cls, Activity activity, Bundle b) {
        transformActivity(TGSDK.getInstance().getCon(), cls, activity, b);
    }

    public static void transformActivity(Context con, Class<?> cls, Activity activity, Bundle b) {
        Intent i = new Intent(con, cls);
        i.putExtra("param", b);
        con.startActivity(i);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void openURL(String url) {
        openURL(url, TGSDK.getInstance().getAct());
    }

    public static void openURL(String url, Activity act) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        act.startActivity(i);

    }

    public static void main(String[] args) {

    }

}
