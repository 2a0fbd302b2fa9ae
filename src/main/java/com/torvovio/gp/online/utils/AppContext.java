/*
 * Stores the application Context in a static field once init runs; the private constructor keeps
 * the class from being instantiated.
 */
package com.torvovio.gp.online.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the whole process.
 */
public class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
