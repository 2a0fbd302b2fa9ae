/*
 * Passes the call on unchanged, then gets the component registered at the "/facebook/tg/login"
 * route through ARouter and hands it the same arguments. It copies that component's application
 * id, user id and nickname, plus the details string the call returned, into TGCache. The Facebook
 * login interceptor reads these values later.
 */
package com.ixsatix.olsdk.interceptors;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginFB;
import com.ixsatix.olsdk.util.TGCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ITGAccountFbModuleGetFacebookDetailsInterceptor implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String facebookDetailsStr = (String) method.invoke(proxy, args);

        // Cache data
        ITGSDKLoginFB fb = (ITGSDKLoginFB) ARouter.getInstance().build("/facebook/tg/login").navigation();
        // getData runs before the three getters below, so they are read only after the component
        // has seen this call's arguments.
        fb.getData(args);
        String nickname = fb.getNickname();
        TGCache.getInstance().setTGFBId(fb.getApplicationId());
        TGCache.getInstance().setTGFBUserId(fb.getUserId());
        // The details string is cached exactly as the intercepted call returned it.
        TGCache.getInstance().setTGFBDetails(facebookDetailsStr);
        TGCache.getInstance().setTGFBNickname(nickname);

        return facebookDetailsStr;
    }

    public static void main(String[] args) { }
}
