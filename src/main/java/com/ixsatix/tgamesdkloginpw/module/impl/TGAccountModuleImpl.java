/*
 * Builds a JSON parameter object for each account operation and posts it with
 * TGNetworkUtil.sendRequest to a path under TGHelper.getHost(). The login methods tag the request
 * with a platformtype from ContextConfigure.TGLoginType, and the raw reply is returned. Only
 * forgetPassword inspects the reply, turning its code into a return or a specific TalentException.
 * Except in loginByTGame, a JSONException while building parameters is only printed, and the
 * request is still sent with whatever keys were set.
 */
package com.ixsatix.tgamesdkloginpw.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGNetworkUtil;
import com.ixsatix.olsdk.util.TGSecurityUtil;
import com.ixsatix.olsdk.util.TGStringUtil;
import com.ixsatix.tgamesdkloginpw.module.ITGAccountModule;

import org.json.JSONException;
import org.json.JSONObject;

public class TGAccountModuleImpl implements ITGAccountModule {

    @Override
    public JSONObject loginByTGame(String username, String password) throws TalentException {
        JSONObject param = new JSONObject();
        try {
            param.put("username", username);
            param.put("password", password);
            param.put("platformtype", ContextConfigure.TGLoginType.TGAME.getType());
        } catch (JSONException e) {
            // Unlike the other methods, a parameter-building failure here aborts before any
            // request is sent.
            throw new TalentException("xxx", "");
        }
        // The password is sent as received; TGLoginPw hashes it before issuing the command.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/login", param);
    }

    @Override
    public JSONObject loginByGuest() throws TalentException {
        JSONObject param = new JSONObject();
        try {
            // A guest login sends nothing but the platform type.
            param.put("platformtype", ContextConfigure.TGLoginType.GUEST.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/guest", param);
    }

    @Override
    public JSONObject loginByFacebook(String fbNickname, String fbAppId, String fbUserId, String fbToken) throws TalentException {
        JSONObject param = new JSONObject();
        try {
            param.put("nickname", fbNickname);
            param.put("fbAppId", fbAppId);
            param.put("fbUserId", fbUserId);
            // The Facebook token is sent under the key "fbDetail".
            param.put("fbDetail", fbToken);
            param.put("platformtype", ContextConfigure.TGLoginType.FACEBOOK.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/facebook", param);
    }

    @Override
    public JSONObject loginByVk(String vkAppId, String vkUserId, String vkNickname, String vkToken) throws TalentException {
        JSONObject param = new JSONObject();
        try {
            param.put("nickname", vkNickname);
            param.put("vkAppId", vkAppId);
            param.put("vkUserId", vkUserId);
            param.put("vkAppName", vkToken);
            param.put("platformtype", ContextConfigure.TGLoginType.VK.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/vk", param);
    }

    @Override
    public JSONObject registerToTGame(String username, String pw, String promocode, String email) throws TalentException {
        JSONObject param = new JSONObject();
        try {
            param.put("username", username);
            // The password is hashed here, so callers pass plain text, unlike loginByTGame.
            param.put("password", TGSecurityUtil.md5Encode(pw));
            param.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/register", param);
    }

    @Override
    public JSONObject forgetPassword(String username, String email) throws TalentException {
        JSONObject param = new JSONObject();
        try {
            param.put("username", username);
            param.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/forgot", param);
        // The reply's "code" is read as a string, and a missing code is treated the same as an
        // unknown one.
        String code = TGStringUtil.getStrFromJsonObjByKey("code", result);
        // "0" returns the whole reply, "1001" to "1006" map to specific TGErrorUtil codes, and
        // null or any other code becomes INVALID_OPERATION. Example: {"code":"1006"} throws "User
        // is not exist" with USER_NOT_BIND_EMAIL, the same message as "1005" but with a different
        // error code.
        if (code == null) {
            throw new TalentException("Sys err", Integer.valueOf(TGErrorUtil.INVALID_OPERATION));
        } else if ("0".equals(code)) {
            return result;
        } else if ("1001".equals(code)) {
            throw new TalentException("Email not correct", Integer.valueOf(TGErrorUtil.EMAIL_MISMATCH));
        } else if ("1002".equals(code)) {
            throw new TalentException("App not exist", Integer.valueOf(TGErrorUtil.APP_DONT_EXIST));
        } else if ("1003".equals(code)) {
            throw new TalentException("Username or Password mismatch", Integer.valueOf(TGErrorUtil.USER_NAME_PASS_MISMATCH));
        } else if ("1004".equals(code)) {
            throw new TalentException("Username aleady exist", Integer.valueOf(TGErrorUtil.USER_ALREADY_EXISTS));
        } else if ("1005".equals(code)) {
            throw new TalentException("User is not exist", Integer.valueOf(TGErrorUtil.USER_DONT_EXIST));
        } else if ("1006".equals(code)) {
            throw new TalentException("User is not exist", Integer.valueOf(TGErrorUtil.USER_NOT_BIND_EMAIL));
        } else {
            throw new TalentException("Sys err", Integer.valueOf(TGErrorUtil.INVALID_OPERATION));
        }
    }

    @Override
    public JSONObject needLogin() throws TalentException {
        return null;
    }

    @Override
    public JSONObject logout() throws TalentException {
        return null;
    }

    public static void main(String[] args) {}
}
