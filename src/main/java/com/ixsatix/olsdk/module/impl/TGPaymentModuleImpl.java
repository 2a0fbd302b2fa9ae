/*
 * Sends payment requests to the SDK host: app details, the confirmation page, automatic payment,
 * the payment list and Google Play order verification. The page and payment calls POST the payload
 * held by TGSDK as the body with the version and app id headers and differ only in path, while
 * verification builds its own body from the order JSON. getAppDetails sends nothing and carries no
 * headers.
 */
package com.ixsatix.olsdk.module.impl;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.module.ITGPaymentModule;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGNetworkUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 *
 */

public class TGPaymentModuleImpl implements ITGPaymentModule {

    @Override
    public JSONObject getAppDetails() throws TalentException {
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/common/v3/details", null, null, null);
    }

    @Override
    public String openPayment() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        // The body is whatever payload TGSDK holds at call time, so it has to be set before the
        // payment page is opened.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/pay/getConfirmPage", null, TGSDK.getInstance().getPayLoad(), httpHead, "POST");
    }

    @Override
    public String submitPay() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/pay/autoPayment", null, TGSDK.getInstance().getPayLoad(), httpHead, "POST");
    }

    @Override
    public JSONObject verifyOrderForGooglePlay(String receipt, String orderInfo, String backup01, String backup02) throws TalentException {
        // orderInfo is parsed into the request body and the receipt plus the two backup values are
        // added on top; with org.json a key already in orderInfo is replaced, and a null value
        // leaves its key out. For example orderInfo {"orderId":"A1"} with receipt R gives a body
        // holding orderId A1 and receipt R.
        JSONObject params = TGStringUtil.getDicFromJstr(orderInfo);
        try {
            params.put("receipt", receipt);
            params.put("backup01", backup01);
            params.put("backup02", backup02);
        } catch (JSONException e) {
            // A failed put is only printed, so verification still runs with a partly filled body.
            e.printStackTrace();
        }

        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);

        // This overload takes no method string and, matching the declared return type, yields the
        // reply as JSON rather than a string.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/pay/verifyGoogleNew", null, params, httpHead);
    }

    @Override
    public String popPayment() throws TalentException {
        String version = "3.2.1";
        String appID = TGSDK.getInstance().getAppId();
        HashMap<String, String> httpHead = new HashMap<>();
        httpHead.put("version", version);
        httpHead.put("appId", appID);
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/common/v3/payments", null, TGSDK.getInstance().getPayLoad(), httpHead, "POST");
    }

    public static void main(String[] args) {}
}
