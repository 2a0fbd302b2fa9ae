/*
 * Payment outcome callbacks: success with order id and extra data, failure, or cancellation.
 */
package com.ixsatix.olsdk.api.result;

/**
 * 付款 结果 回调
 *
 */
public interface ITGPaymentResult {
  
  void paymentSuccess(String orderId, String extraData);

  void paymentFail();

  void paymentCancle();

}
