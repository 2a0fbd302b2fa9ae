/*
 * Application subclass that, on start, runs SDK setup and only when that reports success publishes
 * the static instance and context, registers a connectivity broadcast receiver and activity
 * lifecycle callbacks, then initializes the user repository and restores download tasks. The
 * lifecycle callbacks forward every activity event to AppInitializer. onTerminate unregisters both
 * registrations and finishes all activities, while releaseResources unregisters only the receiver
 * and finishes the ActivityStack. The static getters return null until a successful onCreate has
 * run.
 */
package com.torvovio.gp.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.receiver.NetworkConnectChangedReceiver;
import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.online.utils.AppInitializer;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;

public class MainApplication extends Application {
    /**
     * Stays null when initSdks returns false, so getInstance and getAppContext can return null for
     * the whole process.
     */
    private static MainApplication instance;
    private static Context appContext;

    private NetworkConnectChangedReceiver networkReceiver;
    private ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        // On a false result nothing below runs: no static fields, receiver, callbacks, user init
        // or task restore.
        if (AppInitializer.initSdks(this)) {
            MainApplication.instance = MainApplication.this;
            // Must be set before registerNetworkReceiver, which registers and later unregisters
            // through appContext.
            MainApplication.appContext = this.getApplicationContext();
            ScreenUtils.init(this);

            registerNetworkReceiver();
            registerLifecycleCallbacks();

            // init user
            UserRepository.getInstance().init();
            // restore download tasks
            DownloadTaskManager.getInstance().restoreTasks();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so multidex is installed before initSdks or any
        // other onCreate code executes.
        AppInitializer.installMultiDex(this);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        unregisterNetworkReceiver();
        // If onCreate skipped registration, lifecycleCallbacks is null and this call does nothing.
        unregisterLifecycleCallbacks();
        AppInitializer.finishAllActivities();
        super.onTerminate();
    }


    private void registerLifecycleCallbacks() {
        // One callbacks object is created and kept so the later unregister call removes the exact
        // instance that was registered.
        if(lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    AppInitializer.onActivityCreated(activity, bundle);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AppInitializer.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppInitializer.onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppInitializer.onActivityPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppInitializer.onActivityStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    AppInitializer.onActivitySaveInstanceState(activity, bundle);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    AppInitializer.onActivityDestroyed(activity);
                }
            };
        }
        this.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycleCallbacks() {
        if(lifecycleCallbacks != null) {
            this.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    // 注册网络变化广播接收器
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        appContext.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        // Clearing the field after unregistering lets releaseResources and onTerminate both run in
        // either order without unregistering twice.
        if(this.networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Leaves the activity lifecycle callbacks registered; only onTerminate removes those.
     */
    public void releaseResources() {
        unregisterNetworkReceiver();
        ActivityStack.getInstance().finishAll();
    }

    public static synchronized MainApplication getInstance() {
        return MainApplication.instance;
    }

    public static Context getAppContext() {
        return MainApplication.appContext;
    }
}
