/*
 * Reports a device capability from the running SDK level; the class has only static members and a
 * private constructor.
 */
package com.torvovio.gp.online.utils;

import android.os.Build;

/**
 * Device capabilities.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Dark status bar icons (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) exist from Android 6.0.
     */
    public static boolean supportsStatusBarDark() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
