/*
 * Collects the app's startup and lifecycle wiring as static methods. initSdks sets up crash
 * reporting, analytics, logging, the database, threading helpers, refresh and loading layouts,
 * downloads and native libraries in one fixed order. initTgSdk starts TGSDK for an activity and
 * signs in once it is ready. The onXxx2 and onActivity methods forward activity lifecycle events
 * to TGSDK, ActivityStack and Analytics, and shareToFacebook turns a link share into an
 * Observable.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import butterknife.ButterKnife;

import com.facebook.share.model.ShareHashtag;
import com.facebook.soloader.SoLoader;
import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.utils.analytics.Analytics;
import com.torvovio.gp.online.widget.CustomHeaderLayout;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.online.widget.loadandretry.loginandunlogin.LoadStateManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGShareResult;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;

import io.reactivex.ObservableOnSubscribe;

public final class AppInitializer  {

    private AppInitializer() {
    }

    /**
     * When the process is LeakCanary's heap analyzer process, returns false and skips all app
     * setup; otherwise runs every step below and returns true.
     */
    public static boolean initSdks(Application application) {
        if(com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) application)) {
            return false;
        }
        com.squareup.leakcanary.LeakCanary.install(application);
        TGSDK.getInstance().onApplicationCreate(application,true,application.getPackageName());

        ButterKnife.setDebug(false);
        Analytics.getInstance().init(application);

        AppContext.init(application);
        setupRxErrorHandler();
        initCrashReport(application);
        Logger.initLogger(application);

        DaoManager.getInstance().init(application, "x_db");

        // ThreadUtils.post and postDelayed use the main-thread handler made here, so they need
        // this call to run first.
        ThreadUtils.init(application);

        setupSmartRefresh();

        setupLoadingLayouts();

        com.torvovio.gp.online.network.okserver.DownloadRequestManager.getInstance().init(application);
        HistoryDataModel.getInstance().observeLogin(application);

        initNativeLibs(application);

        return true;
    }

    /**
     * Initializes SoLoader before ConcealUtil, passing ConcealUtil the key string given here;
     * MyAppGlideModule reads image files through ConcealUtil.
     */
    private static void initNativeLibs(Application application) {
        SoLoader.init(application, false);
        ConcealUtil.init(application, "encrykey");
    }

    private static void setupRxErrorHandler() {
        // log errors that RxJava could not deliver to a subscriber
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable ->
                Logger.logAssert("Undeliverable exception received, not sure what to do" + throwable));
    }

    private static void initCrashReport(Application application) {
        // Bugly crash reporting is initialized with the application context and with debug mode
        // off.
        CrashReport.initCrashReport(application.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//init crashReport
    }

    public static void finishAllActivities() {
        ActivityStack.getInstance().finishAll();
    }

    public static void installMultiDex(Application application) {
        MultiDex.install(application);
    }

    /**
     * Starts TGSDK for the given activity and spawns a thread that polls isIniting once a second;
     * when the flag reads false, the thread calls autoLogin once and ends. If init or the thread
     * start throws, the error's cause is logged as an sdk_init_error analytics event, or the
     * exception itself when it has no cause.
     */
    public static void initTgSdk(Activity activity){

        try {
            TGSDK.getInstance().init(activity, "YOUR_TGSDK_APP_ID");
            /*Start a background thread that waits until the Tiger SDK has finished initializing, then logs in silently */
            new Thread(() -> {
                //Sleep loop
                boolean flag = true;
                while (flag) {
                    if (TGSDK.getInstance().isIniting) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        flag = false;
                        UserRepository.getInstance().autoLogin();
                    }
                }
            }).start();
        }catch (Exception e){
            Analytics.getInstance().onEvent("sdk_init_error",String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

    /**
     * These forwarders pass host activity callbacks to TGSDK; onDestroy2 also tears down
     * UserRepository.
     */
    public static void onActivityResult2(int requestCode, int resultCode, Intent data) {
        TGSDK.getInstance().onActivityResult(requestCode,resultCode,data,true);
    }
    public static void onStart2() {
        TGSDK.getInstance().onStart();
    }
    public static void onPause2() {
        TGSDK.getInstance().onPause();
    }
    public static void onResume2() {
        TGSDK.getInstance().onResume();
    }
    public static void onDestroy2() {
        TGSDK.getInstance().onDestroy();
        UserRepository.getInstance().destroy();
    }

    /**
     * Each onActivity method matches an ActivityLifecycleCallbacks signature. Creation and
     * destruction keep ActivityStack in step, and resume and pause bracket each page view for
     * Analytics.
     */
    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().add(activity);
    }

    public static void onActivityStarted(Activity activity) {

    }

    public static void onActivityResumed(Activity activity) {
        Analytics.getInstance().onPageStart(activity);
    }

    public static void onActivityPaused(Activity activity) {
        Analytics.getInstance().onPageEnd(activity);
    }

    public static void onActivityStopped( Activity activity) {
    }

    public static void onActivitySaveInstanceState( Activity activity, Bundle outState) {
    }

    public static void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }

    private static void setupSmartRefresh() {
        //设置 Header 为 自定义样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) ->
                new CustomHeaderLayout(context));

        //设置 Footer 为 经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            layout.w(true);
            layout.C(true);
            layout.y(true);
            layout.u(false);
            // The ClassicsFooter text fields are filled from the given context's string resources
            // on every call, before the footer is constructed.
            ClassicsFooter.e = context.getString(R.string.refresh_footer_finish);
            ClassicsFooter.c = context.getString(R.string.refresh_footer_loading);
            ClassicsFooter.a = context.getString(R.string.refresh_footer_pullup);
            ClassicsFooter.d_3 = context.getString(R.string.refresh_footer_refreshing);
            ClassicsFooter.b_3 = context.getString(R.string.refresh_footer_release);
            ClassicsFooter.f = context.getString(R.string.refresh_footer_failed);
            ClassicsFooter.g = context.getString(R.string.refresh_footer_allloaded);
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.f(R.color.color_979797);
            footer.a(12.0F);
            footer.a(SpinnerStyle.Translate);
            return footer;
        });
    }

    private static void setupLoadingLayouts() {
        // Points the static layout ids of LoadAndRetryManager and LoadStateManager at the app's
        // network-error, loading, empty and logged-out layouts.
        LoadAndRetryManager.errorLayoutId = R.layout.base_layout_net_error;
        LoadAndRetryManager.loadingLayoutId = R.layout.base_layout_loading;
        LoadAndRetryManager.emptyLayoutId = R.layout.base_layout_empty;
        LoadStateManager.unloginLayoutId = R.layout.base_layout_unlogin;
    }

    /**
     * The share runs on each subscription: success emits one plain Object and completes, and
     * failure emits a BaseErrorInfo error. The hashtag is built from title, and observeOn moves
     * delivery of these events to the Android main thread.
     */
    public static io.reactivex.Observable<Object> shareToFacebook(String url, String picUrl, String title){
        return io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            TGFacebook.getInstance().shareToFBLink(new ITGShareResult() {
                @Override
                public void shareSucc() {
                    emitter.onNext(new Object());
                    emitter.onComplete();
                }

                @Override
                public void shareFail() {
                    emitter.onError(new BaseErrorInfo());
                }
            }, url, picUrl, new ShareHashtag.Builder().setHashtag(title).build());

        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
