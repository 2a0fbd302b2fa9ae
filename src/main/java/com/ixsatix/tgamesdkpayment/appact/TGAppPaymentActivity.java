/*
 * Runs the submit step of a payment without a screen of its own. It shows a progress dialog, sends
 * the ITGPaymentModule submitPay command asynchronously, and on the answer either reports failure
 * or routes the order by pay type. Outcomes go to the SDK's ITGPaymentResult when one is set. The
 * isDone flag, read and written on the UI thread, lets whichever comes first, the answer or a user
 * cancel, decide the outcome, so the listener gets one result from this step.
 */
package com.ixsatix.tgamesdkpayment.appact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.ui.TGActivityTransform;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGStringUtil;
import com.ixsatix.tgamesdkpayment.payment.TGPaymentFortumoPayView;
import com.ixsatix.tgamesdkpayment.payment.TGPaymentIAB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started by TGNewPaymentActivity with isSubmit=true: submits the pay type stored in the payload
 * (autoSubmitPayType), puts the order id of the answer into the payload and hands the order on to
 * the pay type's own flow.
 */
public class TGAppPaymentActivity extends Activity {
	private static final TGLogUtil logUtil = new TGLogUtil(TGAppPaymentActivity.class);

	/**
	 * Pay types 1 to 3 follow the request codes in ContextConfigure (10000 + type): 1 PayPal, which
	 * has no module here, 2 Fortumo, 3 Google Play. 200 is the platform coin button of
	 * TGNewPaymentActivity.
	 */
	private static final int PAY_TYPE_FORTUMO = 2;
	private static final int PAY_TYPE_GOOGLE = 3;
	private static final int PAY_TYPE_PLATFORM_COIN = 200;

	private ProgressDialog progressDialog;
	/** Set once the user cancels or the submit answer is handled; whatever comes later is ignored. */
	private boolean isDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started without isSubmit, the activity closes at once and reports nothing.
		if (!getIntent().getBooleanExtra("isSubmit", false)) {
			finish();
			return;
		}
		// optInt gives 0 when the key is missing. The submit still goes out, and 0 then lands in
		// the default branch of pay as a failure.
		int payType = TGSDK.getInstance().getPayLoad().optInt("autoSubmitPayType");
		if (payType == PAY_TYPE_GOOGLE) {
			// Billing setup and the inventory query run while the order is submitted.
			TGPaymentIAB.getInstance().initGPIAB();
		}
		// The user can cancel the dialog except for platform coins, whose submit itself spends
		// them. For those, back presses go to the non-cancelable dialog and never reach cancel().
		progressDialog = ProgressDialog.show(this, "", "Loading...", true, payType != PAY_TYPE_PLATFORM_COIN, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel();
			}
		});
		submitPay(payType);
	}

	private void submitPay(final int payType) {
		Command command = new Command("ITGPaymentModule", "submitPay");
		command.setCallback(new Command.CommandCallback() {
			@Override
			public void onCommandResult(final CommandResult commandResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the user already cancelled, the late answer is dropped, so the
						// listener does not also get a fail or success.
						if (isDone) {
							return;
						}
						isDone = true;
						progressDialog.dismiss();
						String orderId = "";
						// An order id is taken only from a successful result whose JSON text has
						// code "0". Anything else leaves it empty and counts as a failure.
						if (commandResult.getResultType() == CommandResult.ResultType.Success && commandResult.getData() != null) {
							JSONObject reply = TGStringUtil.getDicFromJstr((String) commandResult.getData());
							if (reply != null && "0".equals(TGStringUtil.getStrFromJsonObjByKey("code", reply))) {
								orderId = TGStringUtil.getStrFromJsonObjByKey("orderId", reply);
							}
						}
						logUtil.dev("submitPay orderId: " + orderId).show();
						if ("".equals(orderId)) {
							if (getPaymentResult() != null) {
								getPaymentResult().paymentFail();
							}
							finish();
						} else {
							pay(payType, orderId);
						}
					}
				});
			}
		});
		CommandCenter.getInstance().executeAsync(command);
	}

	private void pay(int payType, String orderId) {
		// The order id is written into the shared payload before any branch runs, so every pay
		// type sees it there.
		JSONObject payLoad = TGSDK.getInstance().getPayLoad();
		try {
			// googleIAB reads the order id from the payload.
			payLoad.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (payType) {
		case PAY_TYPE_GOOGLE:
			// The purchase runs on the app's payment screen, whose onActivityResult reaches
			// TGPaymentIAB through TGSDK.onActivityResult.
			TGPaymentIAB.getInstance().googleIAB(TGSDK.getInstance().getPaymentActivity(),
					TGStringUtil.getStrFromJsonObjByKey("productId", payLoad));
			// This activity closes right after handing off; the purchase result arrives through
			// the payment screen, not here.
			finish();
			break;
		case PAY_TYPE_FORTUMO:
			Bundle b = new Bundle();
			b.putString("orderId", orderId);
			// This activity stays open behind the Fortumo view. A later back press finds isDone
			// set, so it only finishes.
			TGActivityTransform.transformActivity(TGPaymentFortumoPayView.class, this, b);
			break;
		case PAY_TYPE_PLATFORM_COIN:
			// The submit itself pays with the platform coins.
			if (getPaymentResult() != null) {
				// The order id and the payload's extInfo are reported as the success.
				getPaymentResult().paymentSuccess(orderId, TGStringUtil.getStrFromJsonObjByKey("extInfo", payLoad));
			}
			finish();
			break;
		// Pay type 1 and any unknown type end up here after a successful submit.
		default:
			// No module of this SDK pays with this type.
			if (getPaymentResult() != null) {
				getPaymentResult().paymentFail();
			}
			finish();
			break;
		}
	}

	private void cancel() {
		// Reports a cancel only if no outcome was reported yet, but always finishes.
		if (!isDone) {
			isDone = true;
			if (getPaymentResult() != null) {
				getPaymentResult().paymentCancle();
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same once-only cancel path as cancelling the dialog.
		cancel();
	}

	private ITGPaymentResult getPaymentResult() {
		return TGSDK.getInstance().getTGPaymentResult();
	}
}
