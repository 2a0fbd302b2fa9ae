/*
 * Removes the stored last user from shared preferences, then passes the logout call on, so the
 * record is already gone even if the call throws.
 */
package com.ixsatix.olsdk.interceptors;

import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ITGAccountModuleLogoutInterceptor implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        TGSharedPreferencesUtil.removeLastUser();
        return method.invoke(proxy, args);
    }

    public static void main(String[] args) { }
}
