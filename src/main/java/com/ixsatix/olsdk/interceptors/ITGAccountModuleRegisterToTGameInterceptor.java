/*
 * Wraps the registration call. It runs the method, reads "code" from the JSON answer, and returns
 * the answer only when the code is "0". Every other code becomes a TalentException carrying a
 * TGErrorUtil code, which the caller can tell apart.
 */
package com.ixsatix.olsdk.interceptors;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Checks the server's code of a registration; TGSDKAppLogin logs the new user in after it.
 */
public class ITGAccountModuleRegisterToTGameInterceptor implements InvocationHandler {
    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws Throwable {
        JSONObject obj = (JSONObject) method.invoke(proxy, args);
        String code = TGStringUtil.getStrFromJsonObjByKey("code", obj);

        if ("0".equals(code)) {
            return obj;
        } else if ("1001".equals(code)) {
            throw new TalentException("Email not correct", TGErrorUtil.EMAIL_MISMATCH);
        } else if ("1004".equals(code)) {
            throw new TalentException("Username aleady exist", TGErrorUtil.USER_ALREADY_EXISTS);
        } else {
            throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
        }
    }
}
