/*
 * Collects the current user, app, game role, server and game version into one JSON object and
 * posts it to the data acquisition endpoint without reading a reply. Values are read from the
 * TGSDK and TGCache singletons at call time, so they reflect whatever was stored last.
 */
package com.ixsatix.olsdk.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.module.ITGAcquisitionModule;
import com.ixsatix.olsdk.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGNetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGAcquisitionModuleImpl implements ITGAcquisitionModule {
    @Override
    public Object dataAcquisition() throws TalentException {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", TGSDK.getInstance().getTGUserId());
            params.put("appId", TGSDK.getInstance().getAppId());
            params.put("roleId", TGCache.getInstance().getGameRoleId());
            params.put("roleName", TGCache.getInstance().getGameRoleName());
            params.put("serverCode", TGCache.getInstance().getGameServerId());
            params.put("serverName", TGCache.getInstance().getGameServerName());
            params.put("gameVersion", TGAndroidCoreUtil.getGameVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "/api/user/userDataAcquisition";
        TGNetworkUtil.sendRequestWithoutResponse(TGHelper.getHost(), url, params);
        // Always returns null, since the request is sent without reading a response.
        return null;
    }

    public static void main(String[] args) {}
}
