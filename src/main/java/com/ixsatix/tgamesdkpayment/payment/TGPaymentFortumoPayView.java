/*
 * Runs an external billing flow for one order and turns its outcome into a call on the
 * ITGPaymentResult stored in TGSDK. onCreate reads orderId from the starting intent's param
 * bundle, builds a billing request with the configured service id, secret and that order id, and
 * starts it for a result. onActivityResult handles only its own request code: it reports success,
 * failure or cancel to the stored callback and then finishes, so the activity lasts for one
 * payment.
 */
package com.ixsatix.tgamesdkpayment.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import mp.b;
import mp.c;

public class TGPaymentFortumoPayView extends Activity {
	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentFortumoPayView.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logUtil.dev("onCreate").show();
		// The starting intent must carry a Bundle under param; without it getBundleExtra returns
		// null and the getString call throws.
		Bundle bd = this.getIntent().getBundleExtra("param");
		String orderId = bd.getString("orderId");

		logUtil.dev("buy:" + orderId).show();
		b.a fb = new b.a();
		fb.a(ContextConfigure.FORTUMO_SDK_SERVICE_ID, ContextConfigure.FORTUMO_SDK_IN_APP_SECRET);
		logUtil.dev("sid:" + ContextConfigure.FORTUMO_SDK_SERVICE_ID).show();
		fb.a(orderId);
		fb.a(true);
		b fb2 = fb.a();
		// The request intent is built with TGSDK's stored activity, but the result returns here
		// because this activity calls startActivityForResult.
		Intent intent = fb2.a(TGSDK.getInstance().getAct());
		// Must match the check in onActivityResult and stay distinct from REQUEST_CODE_GOOGLE, which
		// TGPaymentIAB uses.
		startActivityForResult(intent, ContextConfigure.REQUEST_CODE_FORTUMO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logUtil.dev("onActivityResult").show();
		// Results with any other request code are ignored and the activity stays open.
		if (requestCode == ContextConfigure.REQUEST_CODE_FORTUMO) {
			logUtil.dev(" onActivityResult REQUEST_CODE_FORTUMO " + requestCode + " + " + resultCode).show();
			// With null data the payment is reported as cancelled and the activity is finished.
			if (data == null) {
				logUtil.dev(" Fortumo Pay data null").show();
				if (TGSDK.getInstance().getTGPaymentResult() != null) {
					TGSDK.getInstance().getTGPaymentResult().paymentCancle();
				}
				finish();
			} else {
				// RESULT_OK with non-null data is the only route to success; any other result code
				// is reported as a cancel.
				if (resultCode == RESULT_OK) {
					c bid = new c(data);
					logUtil.dev("BillingStatus " + bid.c()).show();
					logUtil.dev("CreditAmount  " + bid.i()).show();
					logUtil.dev("CreditName    " + bid.h()).show();
					logUtil.dev("MessageId     " + bid.b()).show();
					logUtil.dev("PaymentCode   " + bid.e()).show();
					logUtil.dev("PriceAmount   " + bid.k()).show();
					logUtil.dev("PriceCurrency " + bid.j()).show();
					logUtil.dev("ProductName   " + bid.d()).show();
					logUtil.dev("ServiceId     " + bid.g()).show();
					logUtil.dev("Sku           " + bid.l()).show();
					logUtil.dev("UserId        " + bid.f()).show();
					logUtil.dev("Date          " + bid.a()).show();
					// Values other than 1, 2 and 3 are not logged here.
					switch (bid.c()) {
					case 1:
						logUtil.dev(" Fortumo Pay MESSAGE_STATUS_PENDING").show();
						break;
					case 2:
						logUtil.dev(" Fortumo Pay MESSAGE_STATUS_BILLED").show();
						break;
					case 3:
						logUtil.dev(" Fortumo Pay MESSAGE_STATUS_FAILED").show();
						break;
					}
					// Billed reports success with the payload's order id; pending and failed
					// report a failure.
					if (TGSDK.getInstance().getTGPaymentResult() != null) {
						if (bid.c() == 2) {
							// The order id and extInfo sent on success are read from TGSDK's
							// stored payload, not from the billing result.
							TGSDK.getInstance().getTGPaymentResult().paymentSuccess(
									TGStringUtil.getStrFromJsonObjByKey("orderId", TGSDK.getInstance().getPayLoad()),
									TGStringUtil.getStrFromJsonObjByKey("extInfo", TGSDK.getInstance().getPayLoad()));
						} else {
							TGSDK.getInstance().getTGPaymentResult().paymentFail();
						}
					}
				} else {
					logUtil.dev(" Fortumo Pay Cancel").show();
					if (TGSDK.getInstance().getTGPaymentResult() != null) {
						TGSDK.getInstance().getTGPaymentResult().paymentCancle();
					}
				}
				
				// Runs after every non-null result, so the activity closes whether the payment was
				// billed, failed or cancelled.
				finish();
			}
		}
	}

}
