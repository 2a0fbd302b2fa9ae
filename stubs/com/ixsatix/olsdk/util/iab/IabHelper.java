// Stand-in for Google Play's in-app billing (the Play billing service behind the SDK's IabHelper); there
// is no Play store here. Setup succeeds, the inventory holds no purchases, and the purchase flow ends at
// once without a purchase, as when the buyer leaves the Play purchase screen without paying. Only a test
// may make a purchase, with purchaseNextForTests: the next launchPurchaseFlow then returns a purchase of
// the requested sku with the caller's payload, which stays owned (and in the inventory) until consumed.
package com.ixsatix.olsdk.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	/** Purchases made by tests and not consumed yet, by sku. */
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	/** The Google order id of the purchase the next purchase flow makes, or null for none. */
	private static String nextOrderId;

	/** For tests only: the next launchPurchaseFlow buys its sku under this Google order id. */
	public static synchronized void purchaseNextForTests(String googleOrderId) {
		nextOrderId = googleOrderId;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** The stand-in logs nothing. */
	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			for (Purchase p : owned.values()) {
				inventory.addPurchase(p);
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (nextOrderId != null) {
				JSONObject json = new JSONObject();
				try {
					json.put("orderId", nextOrderId);
					json.put("productId", sku);
					json.put("purchaseState", 0);
					json.put("developerPayload", extraData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The purchase here gets an empty signature, and its JSON holds only the order id,
				// sku, state and payload, whereas a Play purchase comes signed and its JSON also
				// carries a purchase token and a purchase time.
				purchase = new Purchase(sku, nextOrderId, extraData, json.toString(), "");
				owned.put(sku, purchase);
				nextOrderId = null;
			}
		}
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "No purchase was made."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		synchronized (IabHelper.class) {
			owned.remove(purchase.getSku());
		}
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	/** The stand-in opens no purchase screen, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
