/*
 * Answers without calling the intercepted method. If a non-empty last user is stored, that object
 * is returned with "code" set to "1"; otherwise a new object containing only "code" "0" is
 * returned.
 */
package com.ixsatix.olsdk.interceptors;

import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ITGAccountModuleNeedLoginInterceptor implements InvocationHandler {
    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws Throwable {
        JSONObject lastUser = TGSharedPreferencesUtil.getLastUser();

        if (!TGStringUtil.isEmptyJson(lastUser)) {
            lastUser.put("code", "1");
        } else {
            // A fresh object is built here instead of writing into the empty record that came
            // back.
            lastUser = new JSONObject();
            lastUser.put("code", "0");
        }

        return lastUser;
    }

    public static void main(String[] args) { }
}
