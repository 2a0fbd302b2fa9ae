// Stand-in for Google Play's in-app billing (see IabHelper): an owned purchase, made only by a test's
// own call.
package com.ixsatix.olsdk.util.iab;

public class Purchase {
	private final String sku;
	private final String orderId;
	private final String developerPayload;
	private final String originalJson;
	private final String signature;

	Purchase(String sku, String orderId, String developerPayload, String originalJson, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
