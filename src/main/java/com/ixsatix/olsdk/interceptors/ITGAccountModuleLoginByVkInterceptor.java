/*
 * Ignores the caller's arguments and sends the VK values cached in TGCache: id, user id, nickname
 * and app name, in that order. It then turns the returned "code" field into a session or a
 * TalentException. On code "0" the response's username, user id and access token are set on TGSDK,
 * and a last-login record tagged VK is cached. Codes 1001 to 1005 map to specific TGErrorUtil
 * errors. Any other code, or a missing one, becomes INVALID_OPERATION.
 */
package com.ixsatix.olsdk.interceptors;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ITGAccountModuleLoginByVkInterceptor implements InvocationHandler {
    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String tgVKId = TGCache.getInstance().get_tgVKId();
        String tgVKUserId = TGCache.getInstance().get_tgVKUserId();
        String tgVKNickname = TGCache.getInstance().get_tgVKNickname();
        String tgVKAppName = TGCache.getInstance().get_tgVKAppName();

        // The VK values must already be in TGCache when this runs; nothing here checks them before
        // they are sent.
        JSONObject obj = (JSONObject) method.invoke(proxy, tgVKId, tgVKUserId, tgVKNickname, tgVKAppName);
        String code = TGStringUtil.getStrFromJsonObjByKey("code", obj);
        if (code == null) {
            throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
        } else if ("0".equals(code)) {
            TGSDK.getInstance().setTGUserName(TGStringUtil.getStrFromJsonObjByKey("username", obj));
            TGSDK.getInstance().setTGUserId(TGStringUtil.getStrFromJsonObjByKey("user_id", obj));
            TGSDK.getInstance().setTGUserToken(TGStringUtil.getStrFromJsonObjByKey("access_token", obj));

            // The record holds the response username, the VK login type and the login time in
            // epoch milliseconds as a string.
            JSONObject logoutObj = new JSONObject();
            logoutObj.put("username", TGStringUtil.getStrFromJsonObjByKey("username", obj));
            logoutObj.put("platformtype", ContextConfigure.TGLoginType.VK.getType());
            logoutObj.put("loginTime", String.valueOf(System.currentTimeMillis()));
            TGCache.getInstance().setLastLoginUser(logoutObj);
            return obj;
        } else if ("1001".equals(code)) {
            throw new TalentException("Email not correct", TGErrorUtil.EMAIL_MISMATCH);
        } else if ("1002".equals(code)) {
            throw new TalentException("App not exist", TGErrorUtil.APP_DONT_EXIST);
        } else if ("1003".equals(code)) {
            throw new TalentException("Username or Password mismatch", TGErrorUtil.USER_NAME_PASS_MISMATCH);
        } else if ("1004".equals(code)) {
            throw new TalentException("Username aleady exist", TGErrorUtil.USER_ALREADY_EXISTS);
        } else if ("1005".equals(code)) {
            throw new TalentException("User is not exist", TGErrorUtil.USER_DONT_EXIST);
        } else {
            throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
        }
    }

    public static void main(String[] args) { }
}
