package com.ixsatix.tgamesdkfmc;

import android.content.Context;

import com.alibaba.android.arouter.facade.a.d;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.a;
import com.ixsatix.olsdk.arouter_service.ITGSDKFireBase;
import com.ixsatix.tgamesdkfmc.result.ITGFCMResult;

@d(a = "/firebasemessage/tg")
public class TGFireBaseSDK implements ITGSDKFireBase {
	private FirebaseAnalytics firebaseAnalytics;
	@Override
	public void subscribeToTopic(String s) {
		a.a().a(s);
	}

	@Override
	public void unsubscribeFromTopic(String s) {
		a.a().b(s);
	}

	private static TGFireBaseSDK tgFireBaseSDK = new TGFireBaseSDK();

	/**
	 * This does nothing. Analytics is set up only in inits.
	 */
	@Override
	public void init(Context context) {

	}

	@Override
	public void inits(Context context) {
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * inits must run first, or firebaseAnalytics is still null here and this call throws.
	 */
	@Override
	public void setUserProperty(String key, String value) {
		this.firebaseAnalytics.setUserProperty(key,value);
	}


	public static TGFireBaseSDK getInstance(){
		return TGFireBaseSDK.tgFireBaseSDK;
	}

	/**
	 * TGFirebaseMessagingService reads this listener from the shared instance. While it is null,
	 * received notifications go nowhere.
	 */
	private ITGFCMResult itgfcmResult;

	public ITGFCMResult getItgfcmResult() {
		return itgfcmResult;
	}

	public void setItgfcmResult(ITGFCMResult itgfcmResult) {
		this.itgfcmResult = itgfcmResult;
	}
}
