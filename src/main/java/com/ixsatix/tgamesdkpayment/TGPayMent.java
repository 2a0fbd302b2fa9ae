/*
 * Opens the payment screen for an order created on demand. popPayment stores the caller's result
 * callback and a JSON order payload on the TGSDK singleton, shows a loading dialog and runs the
 * ITGPaymentModule popPayment command asynchronously. On Success the returned order key goes to
 * skipPayMent, which starts TGNewPaymentActivity with it; on Failed the stored callback gets
 * paymentFail. onActivityResult forwards activity results to the TGPaymentIAB singleton so its
 * billing helper can finish a purchase flow.
 */
package com.ixsatix.tgamesdkpayment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.arouter_service.ITGSDKPay;
import com.ixsatix.tgamesdkpayment.payment.TGPaymentIAB;
import com.ixsatix.tgamesdkpayment.ui.TGNewPaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this implementation with ARouter under /newpayment/app so callers can obtain it by
 * that path.
 */
@Route(path = "/newpayment/app")
public class TGPayMent implements ITGSDKPay {

	/**
	 * Nothing is set up here; the class keeps no state of its own and relies on TGSDK for
	 * everything it shares.
	 */
	@Override
	public void init(Context context) {

	}

	/**
	 * 充值面板
	 */
	@Override
	public void skipPayMent(Activity activity, String orderKey) {
		Intent intent = new Intent(activity, TGNewPaymentActivity.class);
		// The order key travels as the object_key extra, so the receiving activity must read that
		// same key.
		intent.putExtra("object_key", orderKey);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out2);
	}
	/**
	 * 创建订单并弹出充值方式选择界面
	 */
	@Override
	public void popPayment(final Activity activity, String productId, Integer productNum,Float dealPrice, String productDesc,
			String extInfo, String notifyUrl, ITGPaymentResult paymentResult) {
		// Stored before the command runs so the Failed branch below and the payment classes can
		// reach the callback through TGSDK.
		TGSDK.getInstance().setTGPaymentResult(paymentResult);
		JSONObject payLoad = new JSONObject();
		try {
			payLoad.put("appId", TGSDK.getInstance().getAppId());
			// A null value makes JSONObject.put drop the key, so absent fields are left out rather
			// than stored; present strings are trimmed, e.g. " gold " becomes "gold".
			payLoad.put("productId", productId != null ? productId.trim() : null);
			payLoad.put("productNum", productNum != null ? productNum.toString() : null);
			payLoad.put("productDesc",
					productDesc != null ? productDesc.trim() : null);
			payLoad.put("dealPrice", dealPrice.toString());
			payLoad.put("extInfo", extInfo != null ? extInfo.trim() : null);
			payLoad.put("notifyUrl", notifyUrl != null ? notifyUrl.trim(): null);
			payLoad.put("userId", TGSDK.getInstance().getTGUserId());
			payLoad.put("orderMode", false);
			payLoad.put("username", TGSDK.getInstance().getTGUserName());
			// Inside the try, so a JSONException skips it and TGSDK keeps its previous payload
			// while the command still runs.
			TGSDK.getInstance().setPayLoad(payLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Dismissed on the UI thread in both the Success and Failed branches of the callback.
		final ProgressDialog progressDialog = ProgressDialog.show(activity,"", "Loading...");

		Command command = new Command("ITGPaymentModule", "popPayment");
		command.setCallback(new Command.CommandCallback() {
			@Override
			public void onCommandResult(CommandResult commandResult) {
				switch (commandResult.getResultType()) {
				case Success:
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							// The command's data is cast to the String order key that skipPayMent
							// needs.
							String orderKey = (String) commandResult.getData();
							skipPayMent(activity ,orderKey);
						}
					});
					break;
				case Failed:
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							TGSDK.getInstance().getTGPaymentResult().paymentFail();
						}
					});
					break;
				}
			}
		});
		CommandCenter.getInstance().executeAsync(command);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result; TGPaymentIAB passes it to its helper only after initGPIAB has
		// created one.
		if (TGPaymentIAB.getInstance() != null) {
			TGPaymentIAB.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

}
