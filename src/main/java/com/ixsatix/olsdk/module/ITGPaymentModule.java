/*
 * Declares the payment commands: app details and Google Play order verification return JSON, while
 * the payment page, automatic payment and payment list calls return the server reply as a string.
 */
package com.ixsatix.olsdk.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGPaymentModule extends CommandMarker{
    JSONObject getAppDetails() throws TalentException;

    /**
     * 打开支付页面
     */
    String openPayment() throws TalentException;

    String submitPay() throws TalentException;
    JSONObject verifyOrderForGooglePlay(String receipt, String orderInfo, String backup01, String backup02) throws TalentException;

    String popPayment() throws TalentException;

}
