/*
 * Routes short and long message requests, given as text or a string resource id, to TSnackbar.a
 * with the caller's context and one fixed drawable; a null context shows nothing.
 */
package com.torvovio.gp.online.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

public class ToastUtil {

    private static Toast toast = null;

    public static void showShort(Context mContext, String msg) {
        show(mContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context mContext, int msgId) {
        show(mContext, msgId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context mContext, String msg) {
        show(mContext, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context mContext, int msgId) {
        show(mContext, msgId, Toast.LENGTH_LONG);
    }

    @SuppressLint("ShowToast")
    private static void show(Context mContext, String msg, int len) {
        // The context must be an Activity: any other Context fails the cast with
        // ClassCastException.
        if (mContext != null) {
            TSnackbar.a((Activity) mContext, msg, R.drawable.icon_has_collection);
        }
    }

    @SuppressLint("ShowToast")
    private static void show(Context mContext, int msgId, int len) {
        if (mContext != null) {
            TSnackbar.a((Activity) mContext, msgId, R.drawable.icon_has_collection);
        }
    }
}
