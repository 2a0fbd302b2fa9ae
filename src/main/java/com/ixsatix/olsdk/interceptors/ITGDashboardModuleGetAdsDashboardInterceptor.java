/*
 * Passes the call on and reads two optional parts of the returned JSON. A non-empty "promotion"
 * array is cached in TGCache as the ads list. A non-blank "notice" string is cached as the
 * dashboard URL. Either one sets the dashboard flag to true; this code never clears it. The
 * response is returned as received, or null when the call returned null.
 */
package com.ixsatix.olsdk.interceptors;

import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class ITGDashboardModuleGetAdsDashboardInterceptor implements InvocationHandler {

    private TGLogUtil logUtil = new TGLogUtil(ITGDashboardModuleGetAdsDashboardInterceptor.class);

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws Throwable {
        logUtil.dev("invoke").show();

        JSONObject cmdobj = (JSONObject) method.invoke(proxy, args);

        // A null response returns early, so nothing is cached and the flag keeps whatever value it
        // had before.
        if (cmdobj == null) {
            logUtil.dev("is nothing").show();
            return null;
        }

        // log print
        logUtil.dev("cmdobj : ").append(cmdobj.toString()).show();

        String promotionStr = TGStringUtil.getStrFromJsonObjByKey("promotion", cmdobj);
        if (promotionStr != null && (!"".equals(promotionStr.trim()))) {
            // Both the string form and the array must pass; for example "promotion": [] is
            // non-blank as text but fails the length check, so the ads cache is left alone.
            JSONArray adsJArr = cmdobj.optJSONArray("promotion");
            if (adsJArr != null && adsJArr.length() > 0) {
                logUtil.dev("promotionStr : " + promotionStr).show();

                TGCache.getInstance().setDashboardFlag(true);

                TGCache.getInstance().setAdsJArr(adsJArr);
            }
        }

        String dashboardUrl = TGStringUtil.getStrFromJsonObjByKey("notice", cmdobj);
        // Only a non-blank notice is cached; the value is stored untrimmed.
        if (dashboardUrl != null && (!"".equals(dashboardUrl.trim()))) {
            logUtil.dev("dashboardUrl : " + dashboardUrl).show();

            // cache the dashboard url
            TGCache.getInstance()
                    .setDashboardFlag(true);
            TGCache.getInstance()
                    .setDashboardUrl(dashboardUrl);
        }

        return cmdobj;
    }

    public static void main(String[] args) { }
}
