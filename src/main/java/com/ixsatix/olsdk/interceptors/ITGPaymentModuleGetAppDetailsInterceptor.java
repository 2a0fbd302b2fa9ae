/*
 * Passes the call on and copies selected fields of the returned app-details JSON into static
 * settings on ContextConfigure, which cover Google IAB, PayPal and Fortumo values. It also copies
 * a fun page value into TGCache. Each field is written only when it is present and not blank, so a
 * missing or blank field leaves the value already stored in place. The response itself is returned
 * unchanged.
 */
package com.ixsatix.olsdk.interceptors;

import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ITGPaymentModuleGetAppDetailsInterceptor implements InvocationHandler {
    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws Throwable {
        JSONObject appInfoJObj = (JSONObject) method.invoke(proxy, args);

        // Cache the data
        String googleIabKey = TGStringUtil.getStrFromJsonObjByKey("kbaipg", appInfoJObj);
        // Blank text, such as "   ", counts as absent, so a partial response never wipes out an
        // earlier setting.
        if (googleIabKey != null && (!"".equals(googleIabKey.trim()))) {
            ContextConfigure.GOOGLE_IAB_KEY = googleIabKey.trim();
        }


        String googleIabInfo = TGStringUtil.getStrFromJsonObjByKey("ibaipg", appInfoJObj);
        if (googleIabInfo != null && (!"".equals(googleIabInfo.trim()))) {
            ContextConfigure.GOOGLE_IAB_INFO = googleIabInfo.trim();
        }

        String paypalClientId = TGStringUtil.getStrFromJsonObjByKey("iccpp", appInfoJObj);
        if (paypalClientId != null && (!"".equals(paypalClientId.trim()))) {
            ContextConfigure.PAYPAL_CONFIG_CLIENT_ID = paypalClientId.trim();
        }

        String paypalSandboxId = TGStringUtil.getStrFromJsonObjByKey("iscpp", appInfoJObj);
        if (paypalSandboxId != null && (!"".equals(paypalSandboxId.trim()))) {
            ContextConfigure.PAYPAL_CONFIG_SANDBOX_ID = paypalSandboxId.trim();
        }

        String paypalStatus = TGStringUtil.getStrFromJsonObjByKey("stcpp", appInfoJObj);
        if (paypalStatus != null && (!"".equals(paypalStatus.trim()))) {
            ContextConfigure.PAYPAL_CONFIG_STATUS  = paypalStatus.trim();
        }

        String fortumoServiceId = TGStringUtil.getStrFromJsonObjByKey("isstf", appInfoJObj);
        if (fortumoServiceId != null && (!"".equals(fortumoServiceId.trim()))) {
            ContextConfigure.FORTUMO_SDK_SERVICE_ID = fortumoServiceId.trim();
        }

        String fortumoSecret = TGStringUtil.getStrFromJsonObjByKey("sistf", appInfoJObj);
        if (fortumoSecret != null && (!"".equals(fortumoSecret.trim()))) {
            ContextConfigure.FORTUMO_SDK_IN_APP_SECRET  = fortumoSecret.trim();
        }

        // Unlike the ContextConfigure values above, this string is cached untrimmed, and it also
        // turns on the fun page flag.
        String fbFunPage  = TGStringUtil.getStrFromJsonObjByKey("fbFunPage", appInfoJObj);
        if (fbFunPage != null && (!"".equals(fbFunPage.trim()))) {
            TGCache.getInstance().setFacebookFunPage(fbFunPage);
            TGCache.getInstance().setFunpageFlag(true);
        }


        // The same object is returned, so the caller still sees every field, including those
        // copied into ContextConfigure.
        return appInfoJObj;
    }

    public static void main(String[] args) { }
}
