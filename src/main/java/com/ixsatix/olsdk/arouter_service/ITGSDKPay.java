/*
 * Payment service found through ARouter. popPayment takes the product, quantity, price, currency,
 * a vcCode, extra data and an ITGPaymentResult that receives the outcome. skipPayMent takes an
 * Activity and a vcCode.
 */
package com.ixsatix.olsdk.arouter_service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;

public interface ITGSDKPay extends IProvider{

    /**
     * 商品支付
     */
    void popPayment(Activity tgActivity, String productId, Integer quantity, Float productPrice, String currency,
                    String vcCode, String extra, ITGPaymentResult tgPaymentResult);

    void skipPayMent(Activity activity,String vcCode);

    /**
     * Has the same parameters as Activity.onActivityResult, so a host activity can pass its
     * results on here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
