/*
 * Drives Google Play in-app billing through IabHelper and sends each purchase to the game server
 * for verification. initGPIAB splits the configured SKU string on "--", creates the helper and
 * starts setup; setup success queries inventory, where owned purchases with a valid developer
 * payload go to the server and the last owned one may be consumed. googleIAB launches a purchase
 * only once payFlag is true, which an inventory query, a consume or a server reply sets; otherwise
 * it reports a cancel. Server replies report success or failure to the callback on TGSDK, and
 * buy_item carries the purchase to consume between these listeners.
 */
package com.ixsatix.tgamesdkpayment.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.ui.TGDialog;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGStringUtil;
import com.ixsatix.olsdk.util.iab.IabHelper;
import com.ixsatix.olsdk.util.iab.IabResult;
import com.ixsatix.olsdk.util.iab.Inventory;
import com.ixsatix.olsdk.util.iab.Purchase;
import com.ixsatix.olsdk.util.iab.SkuDetails;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TGPaymentIAB {
	/**
	 * Created eagerly when the class loads and not reassigned here, so getInstance returns this
	 * same object on every call.
	 */
	private static TGPaymentIAB instance = new TGPaymentIAB();
	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentIAB.class);

	public static TGPaymentIAB getInstance() {
		return instance;
	}
	/**
	 * Filled only by initGPIAB, so the inventory listener depends on initGPIAB having run first.
	 */
	private ArrayList<String> sku_list;
	/**
	 * Null until initGPIAB runs with a non-empty GOOGLE_IAB_INFO; googleIAB uses it only when
	 * payFlag is true, which the helper's own listeners set.
	 */
	private IabHelper mHelper;
	/**
	 * Purchase waiting to be consumed; written by the inventory and purchase listeners and cleared
	 * only by a successful consume.
	 */
	private Purchase buy_item;
	/**
	 * Order id from the server's verify reply, later passed to paymentSuccess.
	 */
	private String orderId = "";
	private String extInfo = "";
	/**
	 * Gate for googleIAB; starts false and is set false again on setup failure, then true after an
	 * inventory query, a consume or a server reply finishes.
	 */
	private boolean payFlag = false;

	public void initGPIAB() {
		String IAB_INFO = "";
		// An empty GOOGLE_IAB_INFO skips billing entirely: no helper is created and payFlag stays
		// false, so each googleIAB call reports a cancel.
		if (!"".equals(ContextConfigure.GOOGLE_IAB_INFO)) {
			IAB_INFO = ContextConfigure.GOOGLE_IAB_INFO;
			sku_list = new ArrayList<String>();
			if (IAB_INFO != null && IAB_INFO.length() > 0) {
				// For example "coins_10--coins_50" yields the two SKUs coins_10 and coins_50.
				String[] sku = IAB_INFO.split("--");
				for (int i = 0; i < sku.length; i++) {
					sku_list.add(sku[i]);
				}
			}
			String base64EncodedPublicKey = ContextConfigure.GOOGLE_IAB_KEY;

			// Create the helper, passing it our context and the public key to
			// verify signatures with
			mHelper = new IabHelper(TGSDK.getInstance().getAct(), base64EncodedPublicKey);

			// enable debug logging (for a production application, you should set this to
			// false).
			mHelper.enableDebugLogging(TGSDK.getInstance().isTest());
			mHelper.startSetup(mOnIabSetupFinishedListener);
		}

	}

	/**
	 * Setup completes asynchronously; on success it chains into an inventory query for sku_list,
	 * with true also requesting SKU details.
	 */
	IabHelper.OnIabSetupFinishedListener mOnIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult result) {
			logUtil.dev("Setup finished.").show();
			if (!result.isSuccess()) {
				logUtil.dev("Problem setting up in-app billing: " + result).show();
				payFlag = false;
				TGCache.getInstance().setAPIDoPayment(false);
				return;
			} else {
				logUtil.dev("Setup successful. Querying inventory.").show();
				payFlag = false;
				mHelper.queryInventoryAsync(true, sku_list, mQueryInventoryFinishedListener);
			}
		}
	};

	/**
	 * Walks sku_list rather than the whole inventory, so only owned purchases of configured SKUs
	 * are examined.
	 */
	IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			logUtil.dev("Query inventory finished.");
			if (result.isFailure()) {
				logUtil.dev("Failed to query inventory: " + result).show();
				// Even a failed query opens the gate, so purchases can still be launched.
				payFlag = true;
				TGCache.getInstance().setAPIDoPayment(false);
				return;
			} else {
				logUtil.dev("Query inventory was successful.").show();
				
				// Set when an owned purchase fails verifyDeveloperPayload; then the purchase in
				// buy_item is consumed instead of being sent to the server.
				boolean has_have_not_consum = false;
				for (int i = 0; i < sku_list.size(); i++) {
					SkuDetails skuDetails = inventory.getSkuDetails(sku_list.get(i));
					if (skuDetails != null) {
						logUtil.dev("skuDetails my:" + skuDetails).show();
					}
					Purchase p = inventory.getPurchase(sku_list.get(i));
					if (p != null) {
						logUtil.dev(" have not consume item" + i).show();
							// 检查是否已经验证过
							Purchase temp_item = inventory.getPurchase(sku_list.get(i));
							// Overwritten for each owned purchase, so after the loop buy_item
							// holds the last one in sku_list order, and that is the one consumed
							// below.
							buy_item = temp_item;
							if (verifyDeveloperPayload(p)) {
								// Only purchases with both a SKU and an order id are sent for
								// server verification; consuming them waits for the server reply.
								if (temp_item.getSku() != null && temp_item.getOrderId() != null) {
									logUtil.dev(" have not consume item -- " + temp_item.getSku() + " ---- " + temp_item.getOrderId()).show();
									String payLoad = temp_item.getDeveloperPayload();
									String orderId = temp_item.getOrderId();
									sendReqToGameServ(orderId, payLoad, temp_item.getOriginalJson(), temp_item.getSignature());
								}
							} else {
								has_have_not_consum = true;
							}
					}
				}
				if (has_have_not_consum == true) {
					if (buy_item != null) {
						mHelper.consumeAsync(buy_item, mOnConsumeFinishedListener);
					}
				}
				// Set as soon as the loop ends, while server replies and the consume may still be
				// pending.
				payFlag = true;
				TGCache.getInstance().setAPIDoPayment(false);
				logUtil.dev("Initial inventory query finished; enabling main UI.").show();
			}
		}
	};

	public void googleIAB(Activity activity, String productId) {
		// The developer payload copies orderId, appId, userId, productId, productNum and dealPrice
		// from TGSDK's stored payload; verifyDeveloperPayload later requires appId and userId from
		// it.
		JSONObject payload = new JSONObject();
		try {
			payload.put("orderId", TGStringUtil.getStrFromJsonObjByKey("orderId", TGSDK.getInstance().getPayLoad()));
			payload.put("appId", TGStringUtil.getStrFromJsonObjByKey("appId", TGSDK.getInstance().getPayLoad()));
			payload.put("userId", TGStringUtil.getStrFromJsonObjByKey("userId", TGSDK.getInstance().getPayLoad()));
			payload.put("productId", TGStringUtil.getStrFromJsonObjByKey("productId", TGSDK.getInstance().getPayLoad()));
			payload.put("productNum", TGStringUtil.getStrFromJsonObjByKey("productNum", TGSDK.getInstance().getPayLoad()));
			payload.put("dealPrice", TGStringUtil.getStrFromJsonObjByKey("dealPrice", TGSDK.getInstance().getPayLoad()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String payloadStr = payload.toString();
		// False before setup and the first inventory query finish, after setup fails, or when no
		// SKU config is present.
		if (payFlag == true) {
			// REQUEST_CODE_GOOGLE results reach mHelper only through TGPayMent.onActivityResult.
			mHelper.launchPurchaseFlow(activity, productId, ContextConfigure.REQUEST_CODE_GOOGLE, mOnIabPurchaseFinishedListener, payloadStr);
		} else {
			if (TGSDK.getInstance() != null) {
				if (TGSDK.getInstance().getTGPaymentResult() != null) {
					TGSDK.getInstance().getTGPaymentResult().paymentCancle();
				}
			}
			new TGDialog(TGSDK.getInstance().getAct(), "Google Play In-App Billing Setup Error. Please wait!", TGDialog.TGDialogType.ACTION_TIP, null).show();
			TGCache.getInstance().setAPIDoPayment(false);
		}
	}

	/**
	 * A successful purchase that passes verifyDeveloperPayload is stored in buy_item and sent to
	 * the server; consuming it waits for the server reply.
	 */
	IabHelper.OnIabPurchaseFinishedListener mOnIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.v("googlePay", "onIabPurchaseFinished");
			logUtil.dev("Purchase finished: " + result + ", purchase: " + purchase);
			// A purchase flow that ends without a purchase reports a cancel and leaves payFlag
			// unchanged.
			if (result.isFailure()) {
				logUtil.dev("Error purchasing: " + result).show();
				if (TGSDK.getInstance().getTGPaymentResult() != null) {
					TGSDK.getInstance().getTGPaymentResult().paymentCancle();
				}
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				logUtil.dev("Error purchasing. Authenticity verification failed.").show();
				if (buy_item != null) {
					mHelper.consumeAsync(purchase, mOnConsumeFinishedListener);
				}
				return;
			}

			logUtil.dev("Purchase successful.").show();
			if (purchase.getSku() != null && purchase.getOrderId() != null) {
				buy_item = purchase;
				String payLoad = purchase.getDeveloperPayload();
				String orderId = purchase.getOrderId();
				sendReqToGameServ(orderId, payLoad, purchase.getOriginalJson(), purchase.getSignature());
			}
		}
	};
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			logUtil.dev("Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isSuccess()) {
				logUtil.dev("Consumption successful. Provisioning.").show();
				// Only a successful consume clears buy_item; otherwise it stays set and the next
				// successful server reply tries to consume it again.
				buy_item = null;
			} else {
				logUtil.dev("Error while consuming: " + result).show();
			}
			logUtil.dev("End consumption flow.").show();
			// Reopens the gate whether or not consumption succeeded.
			payFlag = true;
			TGCache.getInstance().setAPIDoPayment(false);
		}
	};

	/**
	 * Runs the verifyOrderForGooglePlay command with the purchase's order id, developer payload,
	 * original JSON and signature, and reports the server's verdict to the callback on TGSDK.
	 */
	private void sendReqToGameServ(String orderId, String payLoad, String orderData, String signature) {
		logUtil.dev(" Print By jdoe ---- sendReqToGameServ:" + orderId + ", payload:" + payLoad).show();
		Command command = new Command("ITGPaymentModule", "verifyOrderForGooglePlay", orderId, payLoad, orderData, signature);
		command.setCallback(new Command.CommandCallback() {
			@Override
			public void onCommandResult(CommandResult commandResult) {
				logUtil.dev(" Print By jdoe ---- ITGPaymentModule ---- onCommandResult ---- Start ---- ---- ----").show();
				logUtil.dev(" Print By jdoe ---- ResultType " + commandResult.getResultType()).show();
				logUtil.dev(" Print By jdoe ---- ResultObj " + commandResult.getData()).show();
				// The cast runs before the switch, so the reply data must be a JSONObject or null
				// even for a Failed result.
				final JSONObject data = (JSONObject) commandResult.getData();
				logUtil.dev(" Print By jdoe ---- ITGPaymentModule ---- onCommandResult ----  End  ---- ---- ----").show();
				switch (commandResult.getResultType()) {
				case Success:
					// A reply code of "0" means verified; any other code, or none, reports
					// paymentFail but still consumes buy_item.
					if ("0".equals(TGStringUtil.getStrFromJsonObjByKey("code", data))) {
						// Qualified because the orderId parameter shadows the field.
						TGPaymentIAB.this.orderId = TGStringUtil.getStrFromJsonObjByKey("data", data);
						extInfo = TGStringUtil.getStrFromJsonObjByKey("extInfo", TGSDK.getInstance().getPayLoad());
						TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (buy_item != null) {
									mHelper.consumeAsync(buy_item, mOnConsumeFinishedListener);
								}
								if (TGSDK.getInstance().getTGPaymentResult() != null) {
									TGSDK.getInstance().getTGPaymentResult().paymentSuccess(TGPaymentIAB.this.orderId, extInfo);
								}
							}
						});
					} else {
						TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (buy_item != null) {
									mHelper.consumeAsync(buy_item, mOnConsumeFinishedListener);
								}
								if (TGSDK.getInstance().getTGPaymentResult() != null) {
									TGSDK.getInstance().getTGPaymentResult().paymentFail();
								}
							}
						});
					}

					break;
				// A Failed command reports failure without consuming, so buy_item stays held for
				// the next consume.
				case Failed:
					TGSDK.getInstance().getAct().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TGSDK.getInstance().getTGPaymentResult() != null) {
								TGSDK.getInstance().getTGPaymentResult().paymentFail();
							}
						}
					});
					break;
				}
				// Runs whatever the result type, before the consume posted to the UI thread has
				// taken place.
				payFlag = true;
				TGCache.getInstance().setAPIDoPayment(false);
			}
		});
		CommandCenter.getInstance().executeAsync(command);
	}

	// 验证支付参数
	private static boolean verifyDeveloperPayload(Purchase p) {

		// Passes only when the payload parses to JSON with non-blank appId and userId and appId
		// equals TGSDK's current app id; e.g. {"appId":"a1","userId":"u9"} passes when the app id
		// is a1 and fails when it is a2.
		logUtil.dev("p.getDeveloperPayload(): " + p.getDeveloperPayload()).show();
		// 参数禁忌
		if (p.getDeveloperPayload() == null || "".equals(p.getDeveloperPayload())) {
			return false;
		}
		JSONObject payLoad_dic = TGStringUtil.getDicFromJstr(p.getDeveloperPayload());
		String tAppId = TGStringUtil.getStrFromJsonObjByKey("appId", payLoad_dic);
		String tUserId = TGStringUtil.getStrFromJsonObjByKey("userId", payLoad_dic);
		logUtil.dev(" Print By jdoe ---- verifyDeveloperPayload ---- ").show();
		logUtil.dev(" Print By jdoe ---- tAppId: ---- " + tAppId).show();
		logUtil.dev(" Print By jdoe ---- appId: ---- " + TGSDK.getInstance().getAppId()).show();
		logUtil.dev(" Print By jdoe ---- tUserId: ---- " + tUserId).show();
		logUtil.dev(" Print By jdoe ---- userId: ---- " + TGSDK.getInstance().getTGUserId()).show();
		logUtil.dev(" Print By jdoe ---- verifyDeveloperPayload ---- ").show();
		if (tAppId == null || "".equals(tAppId.trim()) || tUserId == null || "".equals(tUserId.trim()) || !tAppId.equals(TGSDK.getInstance().getAppId())) {
			return false;
		}

		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mHelper is null until initGPIAB creates it, so results that arrive earlier are dropped.
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public static void main(String args[]) {

	}
}
