/*
 * Fans out game lifecycle and tracking events to optional promotion modules reached through
 * ARouter routes. Each public method walks a fixed list of route paths in order and, for each path
 * that TGMoudleIsExist reports present, resolves the route to an ITGSDKSpread service and forwards
 * the call, so absent modules are skipped without error. Which routes receive an event differs per
 * method, so adding a module means adding its path to every method that should reach it. ARouter
 * has to be initialised before any of these methods run.
 */
package com.ixsatix.olsdk.spread;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixsatix.olsdk.arouter_service.ITGSDKSpread;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGMoudleIsExist;

/**
 * 推广
 *
 */
public class TGSpread {
    private static final TGLogUtil logUtil = new TGLogUtil(TGSpread.class);
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static TGSpread instance = new TGSpread();

    public static TGSpread getInstance() {
        return instance;
    }

    public void init() {
        logUtil.dev("init").show();
        // init is the only method that reaches all four routes; chartboost gets init but not role
        // or purchase events.
        String spreadName = "/nanigans/tg";
        inis(spreadName);
        spreadName = "/chartboost/tg";
        inis(spreadName);
        spreadName = "/appsflyer/tg";
        inis(spreadName);
        spreadName = "/spreadfacebook/tg";
        inis(spreadName);
    }

    private void inis(String spreadName){
        // The existence check comes first so a route whose module is not present is skipped
        // instead of being navigated to.
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            // The route target is cast to ITGSDKSpread, so every path used here must resolve to an
            // implementation of that interface; the service is looked up again on every call
            // rather than kept in a field.
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.inits();
        }
    }

    private boolean isHave(String arouterPath){
        return TGMoudleIsExist.getInstanse().moudleIsExist(arouterPath);
    }

    // 游戏角色注册
    public void gameRoleRegister(String gameRoleId) {
        logUtil.dev("gameRoleRegister").show();

        // Role registration, role login and purchase events go to nanigans, appsflyer and
        // spreadfacebook in that order, never to chartboost.
        String spreadName = "/nanigans/tg";
        gameRoleRegisters(spreadName, gameRoleId);
        spreadName = "/appsflyer/tg";
        gameRoleRegisters(spreadName, gameRoleId);
        spreadName = "/spreadfacebook/tg";
        gameRoleRegisters(spreadName, gameRoleId);
    }

    private void gameRoleRegisters(String spreadName, String gameRoleId){
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.gameRoleRegister(gameRoleId);
        }
    }

    // 游戏角色登录
    public void gameRoleLogin(String gameRoleId) {
        logUtil.dev("gameRoleLogin").show();

        String spreadName = "/nanigans/tg";
        gameRoleLogins(spreadName, gameRoleId);
        spreadName = "/appsflyer/tg";
        gameRoleLogins(spreadName, gameRoleId);
        spreadName = "/spreadfacebook/tg";
        gameRoleLogins(spreadName, gameRoleId);
    }

    private void gameRoleLogins(String spreadName, String gameRoleId){
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.gameRoleLogin(gameRoleId);
        }
    }

    // 交易成功
    public void productSucc(Float price, String serialNumber, Double quantity) {
        logUtil.dev("productSucc").show();

        // Price, serial number and quantity are passed through unchanged as boxed values, so nulls
        // reach each module as given.
        String spreadName = "/nanigans/tg";
        productSuccs(spreadName, price, serialNumber, quantity);
        spreadName = "/appsflyer/tg";
        productSuccs(spreadName, price, serialNumber, quantity);
        spreadName = "/spreadfacebook/tg";
        productSuccs(spreadName, price, serialNumber, quantity);
    }

    private void productSuccs(String spreadName, Float price, String serialNumber, Double quantity){
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.productSucc(price, serialNumber, quantity);
        }
    }

    public void onStart() {
        logUtil.dev("onStart").show();
        // Only chartboost receives onStart, and this method does the lookup inline instead of
        // through a helper.
        String spreadName = "/chartboost/tg";
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.onStart();
        }
    }

    public void onPause() {
        logUtil.dev("onPause").show();
        String spreadName = "/chartboost/tg";
        // Pause and resume reach chartboost and spreadfacebook, while onDestroy reaches chartboost
        // and nanigans; because the lists differ, each lifecycle hook must be checked separately
        // when routes change.
        onPauses(spreadName);
        spreadName = "/spreadfacebook/tg";
        onPauses(spreadName);
    }

    private void onPauses(String spreadName){
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.onPauses();
        }
    }

    public void onResume() {
        logUtil.dev("onResume").show();
        String spreadName = "/chartboost/tg";
        onResumes(spreadName);
        spreadName = "/spreadfacebook/tg";
        onResumes(spreadName);
    }

    private void onResumes(String spreadName){
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.onResumes();
        }
    }

    public void onDestroy() {
        logUtil.dev("onDestroy").show();
        // Destroy goes to chartboost before nanigans.
        String spreadName = "/chartboost/tg";
        onDestroys(spreadName);
        spreadName = "/nanigans/tg";
        onDestroys(spreadName);
    }
    private void onDestroys(String spreadName){
        // Like each helper here, this repeats the check, build, navigate and call steps; only the
        // final service method differs.
        if (isHave(spreadName)) {
            Postcard postcard = ARouter.getInstance().build(spreadName);
            ITGSDKSpread service = (ITGSDKSpread) postcard.navigation();
            service.onDestroys();
        }
    }
}
