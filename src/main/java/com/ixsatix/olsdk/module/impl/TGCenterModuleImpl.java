/*
 * Builds requests for the user centre, Facebook invite, Facebook gift and feedback pages and
 * returns the server's reply as a string. Every method follows the same path: read the app id and
 * user id from TGSDK, add game details from TGCache, put a fixed version and the app id into the
 * headers, and POST the fields as parameters with a null body. The methods share no state and can
 * be called in any order, but the cached game values must be set first or whatever the cache holds
 * is sent.
 */
package com.ixsatix.olsdk.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.module.ITGCenterModule;
import com.ixsatix.olsdk.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGNetworkUtil;

import java.util.HashMap;

/**
 * 用户中心,facebook邀请, facebook礼物
 *
 */
public class TGCenterModuleImpl implements ITGCenterModule {

    @Override
    public String openCenter() throws TalentException {
        // The same version literal is repeated in every method here and in the payment module, so
        // changing it means editing each copy.
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", TGSDK.getInstance().getTGUserId());
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        // openCenter sends the app id only as a header; the other three methods also add it as a
        // parameter.
        httpHead.put("appId", appID);
        // Fields go in the parameters argument and the body argument is null; the payment requests
        // do the reverse.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/getUserCenter", params, null, httpHead, "POST");
    }

    @Override
    public String openShowInvite() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", TGSDK.getInstance().getTGUserId());
        params.put("appId", appID);
        params.put("serverCode", TGCache.getInstance().getGameServerId());
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/facebookInvite", params, null, httpHead, "POST");
    }

    @Override
    public String openShowGift() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", TGSDK.getInstance().getTGUserId());
        params.put("appId", appID);
        params.put("serverCode", TGCache.getInstance().getGameServerId());
        // The gift list is taken from the cached invite reward info as it stands when the request
        // is built.
        params.put("giftInfos", TGCache.getInstance().getInviteRewardInfo());
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/facebookGift", params, null, httpHead, "POST");
    }

    @Override
    public String openFeedback() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", TGSDK.getInstance().getTGUserId());
        params.put("appId", appID);
        params.put("serverCode", TGCache.getInstance().getGameServerId());
        params.put("serverName", TGCache.getInstance().getGameServerName());
        // Feedback is the only request here that also sends the server name, role, game name and
        // installed game version.
        params.put("roleId", TGCache.getInstance().getGameRoleId());
        params.put("roleName", TGCache.getInstance().getGameRoleName());
        params.put("gameName", TGCache.getInstance().getGameName());
        params.put("gameVersion", TGAndroidCoreUtil.getGameVersionName());
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/userFeedback", params, null, httpHead, "POST");
    }

    public static void main(String[] args) {}
}
