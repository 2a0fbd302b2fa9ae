/*
 * Reads the active network from ConnectivityManager and reduces it to a small int code, splitting
 * mobile links by generation through their telephony subtype. Every public method treats a missing
 * ConnectivityManager or no active network as no network.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. Type codes: -1 none, 1 Wi-Fi, 3 other link, 4 2G, 5 3G, 6 4G.
 */
public class NetworkUtils {
    private static final int TYPE_NONE = -1;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_OTHER = 3;
    private static final int TYPE_2G = 4;
    private static final int TYPE_3G = 5;
    private static final int TYPE_4G = 6;

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Available only means the network could be used; it can be true before a connection is
        // up, which isNetworkConnected checks.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but isn't connected counts as none, so a Wi-Fi link still
        // associating gives -1, not 1.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(info);
        }
        // Any other transport, such as Ethernet or Bluetooth, falls through to TYPE_OTHER.
        return TYPE_OTHER;
    }

    /**
     * The generation of a mobile link; an unknown subtype counts as another link.
     */
    public static int getMobileNetworkType(NetworkInfo info) {
        // info must be non-null, and its subtype decides the generation: EDGE gives TYPE_2G, HSPAP
        // gives TYPE_3G and LTE gives TYPE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            default:
                return TYPE_OTHER;
        }
    }
}
