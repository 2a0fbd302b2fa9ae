/*
 * Reports Facebook social actions to the game backend as fire-and-forget requests. Each method
 * packs the current user id, app id and game server code from the SDK and cache singletons
 * together with an action tag. It posts that body to the social-action endpoint without reading a
 * reply, and then returns null.
 */
package com.ixsatix.tgamesdkloginfacebook.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGNetworkUtil;
import com.ixsatix.tgamesdkloginfacebook.module.ITGSocialModule;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSocialModuleImpl implements ITGSocialModule {
    @Override
    public Object facebookShare() throws TalentException {
        JSONObject result = new JSONObject();
        try {
            result.put("userId", TGSDK.getInstance().getTGUserId());
            result.put("appId", TGSDK.getInstance().getAppId());
            result.put("serverCode", TGCache.getInstance().getGameServerId());
            result.put("action", "fbShare");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while filling the body is only printed, so the request is still sent
        // with the fields that were added before the failure.
        TGNetworkUtil.sendRequestWithoutResponse(TGHelper.getHost(), "/api/user/socialActionAcquisition", result);
        return null;
    }

    @Override
    public Object facebookInvite(String inviteIds) throws TalentException {
        JSONObject result = new JSONObject();
        try {
            result.put("userId", TGSDK.getInstance().getTGUserId());
            result.put("appId", TGSDK.getInstance().getAppId());
            result.put("serverCode", TGCache.getInstance().getGameServerId());
            result.put("action", "fbInvite");
            // inviteIds is sent as the single comma-joined string that the invite screen builds
            // from the selected recipients.
            result.put("inviteIds", inviteIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TGNetworkUtil.sendRequestWithoutResponse(TGHelper.getHost(), "/api/user/socialActionAcquisition", result);
        return null;
    }

    public static void main(String[] args) {
    }
}
