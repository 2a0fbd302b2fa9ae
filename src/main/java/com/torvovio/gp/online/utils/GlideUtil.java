/*
 * Static facade over Glide's global singleton: it looks up cache directories, replaces or
 * reconfigures the singleton, tears it down, and gets a request manager for a given lifecycle
 * owner. Each getRequestManager overload casts the RequestManager returned by Glide.with to
 * GlideRequests, so Glide must hand back that subclass or the call throws ClassCastException.
 */
package com.torvovio.gp.online.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideUtil {
    private GlideUtil() {
    }

    /**
     * 获取Glide默认的磁盘缓存文件夹路径.
     *
     * @see Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getGlideCacheDir(Context context) {
        // Null when Glide cannot get the context's cache directory, as the annotation warns.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * 获取Glide默认的磁盘缓存文件夹路径.
     *
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getGlideCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * 获取主动设置{@link #setGlide(Glide)} 的Glide
     */
    public static Glide getGlide(Context context) {
        // Returns Glide's current singleton and builds it on first use, so it is the instance
        // passed to setGlide only when setGlide ran earlier.
        return Glide.get(context);
    }

    /**
     * 设置Glide.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        Glide.init(glide);
    }

    /**
     * 设置Glide config.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideConfig(Context context, GlideBuilder glideConfig) {
        Glide.init(context, glideConfig);
    }

    /**
     * Tears down the global Glide instance.
     *
     * @see Glide#tearDown()
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // After tearDown, the next getGlide or getRequestManager call builds a fresh singleton.
        Glide.tearDown();
    }

    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManager(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManager(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManager(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManager(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManager(View view) {
        // For a View, Glide ties the request to the Fragment or Activity that holds it, and falls
        // back to the application when it finds neither.
        return (GlideRequests) Glide.with(view);
    }
}
