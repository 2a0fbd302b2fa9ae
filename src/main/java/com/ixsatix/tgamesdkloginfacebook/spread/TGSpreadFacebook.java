/*
 * Forwards game events to Facebook's app event logging once the Facebook app id is found in the
 * host app's manifest metadata. init, reached through inits, resolves the id, activates the app,
 * creates the logger and then sets a static flag. The event methods and onPause/onResume check
 * that flag and return silently until it is set. onPauses and onResumes delegate to onPause and
 * onResume, which deactivate and reactivate app event tracking.
 */
package com.ixsatix.tgamesdkloginfacebook.spread;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.appevents.AppEventsLogger;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.arouter_service.ITGSDKSpread;
import com.ixsatix.olsdk.util.TGLogUtil;

@Route(path = "/spreadfacebook/tg")
public class TGSpreadFacebook  implements ITGSDKSpread {
    public static final String FB_APP_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final TGLogUtil logUtil = new TGLogUtil(TGSpreadFacebook.class);
    /**
     * The singleton is created eagerly, and isInit is static, so the one-time setup guard is
     * shared by every instance.
     */
    private static TGSpreadFacebook instance = new TGSpreadFacebook();
    private static boolean isInit = false;

    private Context appContext;
    private String fbAppId;

    AppEventsLogger appEventsLogger;

    public static TGSpreadFacebook getInstance() {
        return instance;
    }

    /**
     * This Context overload does nothing; setup happens only through init() or inits(), which take
     * the context from TGSDK.
     */
    @Override
    public void init(Context context) {
    }

    public void init() {
        logUtil.dev(" init.").show();

        // Repeated calls return early, so activateApp runs and the logger is created only once.
        if (isInit) {
            logUtil.dev(" is always init.").show();
            return;
        }

        appContext = TGSDK.getInstance().getCon().getApplicationContext();
        if (appContext == null) {
            logUtil.error(" Not init.").show();
            return;
        }

        // Find the Facebook app id
        ApplicationInfo ai;
        try {
            ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (ai == null || ai.metaData == null) {
            logUtil.error(" Not conf meta data.").show();
            return;
        }
        // Android parses the manifest value as a String or, when the id is purely numeric, as an
        // Integer; both end up in the same string form, so Integer 12345 becomes "12345".
        if (null == fbAppId) {
            Object appidObj = ai.metaData.get(FB_APP_ID_PROPERTY);
            if (appidObj instanceof String) {
                fbAppId = (String) appidObj;
            } else if (appidObj instanceof Integer) {
                fbAppId = appidObj.toString();
            }
        }
        if (null == fbAppId) {
            logUtil.error(" Not conf fb_id.").show();
            return;
        }
        AppEventsLogger.activateApp(TGSDK.getInstance().getCon(),fbAppId);

        appEventsLogger =AppEventsLogger.newLogger(TGSDK.getInstance().getCon());
        // The flag is set only after the logger exists, so any event method that passes the isInit
        // check never sees a null appEventsLogger.
        isInit = true;
    }

    @Override
    public void inits() {
        init();
    }

    @Override
    public void gameRoleRegister(String userId) {
        logUtil.dev("gameRoleRegister").show();

        if (!isInit){
            logUtil.dev("gameRoleRegister not init").show();
            return;

        }
        Bundle parameters = new Bundle();
        parameters.putString("gameRoleId", userId);
        appEventsLogger.logEvent("fb_mobile_complete_registration", parameters);
    }

    @Override
    public void gameRoleLogin(String userId) {
        logUtil.dev("gameRoleLogin").show();

        if (!isInit){
            logUtil.dev("gameRoleLogin not init").show();
            return;

        }
        Bundle parameters = new Bundle();
        parameters.putString("gameRoleId", userId);
        appEventsLogger.logEvent("Facebook Login",parameters);
    }

    @Override
    public void productSucc(Float price ,String name, Double ratio) {
        logUtil.dev("productSucc").show();

        if (!isInit){
            logUtil.dev("productSucc not init").show();
            return;

        }
        // The price goes through its decimal string rather than a widening cast, so 4.99f is
        // logged as 4.99 instead of 4.989999771118164.
        appEventsLogger.logEvent("Purchased", Double.parseDouble(price.toString()));
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onPauses() {
        onPause();
    }

    @Override
    public void onResumes() {
        onResume();
    }

    @Override
    public void onDestroys() {

    }

    public void onPause() {
        logUtil.dev("onPause").show();

        if (!isInit){
            logUtil.dev("onPause not init").show();
            return;

        }

        AppEventsLogger.deactivateApp(TGSDK.getInstance().getCon());
    }

    public void onResume() {
        logUtil.dev("onResume").show();

        if (!isInit){
            logUtil.dev("onResume not init").show();
            return;

        }

        AppEventsLogger.activateApp(TGSDK.getInstance().getCon());
    }

    public static void main(String[] args) {
    }


}
