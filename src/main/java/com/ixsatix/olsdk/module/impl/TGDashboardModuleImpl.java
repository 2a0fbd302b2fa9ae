/*
 * Fetches ad notice data as JSON from the SDK host and loads the dashboard from a URL held in
 * TGCache.
 */
package com.ixsatix.olsdk.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.module.ITGDashboardModule;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGNetworkUtil;

import org.json.JSONObject;

public class TGDashboardModuleImpl implements ITGDashboardModule {
    private TGLogUtil logUtil = new TGLogUtil(TGDashboardModuleImpl.class);
    @Override
    public JSONObject getAdsDashboard() throws TalentException {
        logUtil.dev("getAdsDashboard").show();
        // No parameters, body or headers are passed, so unlike most requests in these modules no
        // version or app id header is added.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/notice/v3/notice", null, null, null);
    }
    @Override
    public String openDashboard() throws TalentException {
        // The cached dashboard URL is used whole with an empty path, so it must be stored before
        // this is called.
        return TGNetworkUtil.sendRequest(TGCache.getInstance().getDashboardUrl(), "");
    }

    public static void main(String[] args) {}
}
