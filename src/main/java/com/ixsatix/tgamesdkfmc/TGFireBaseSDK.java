/*
 * Routed service that forwards topic subscription calls to Firebase Cloud Messaging and
 * user-property calls to Firebase Analytics. The static instance returned by getInstance holds the
 * ITGFCMResult listener that TGFirebaseMessagingService reads when a notification arrives. inits
 * must run before setUserProperty, because it is the only place the analytics object is created;
 * init does nothing.
 */
package com.ixsatix.tgamesdkfmc;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixsatix.olsdk.arouter_service.ITGSDKFireBase;
import com.ixsatix.tgamesdkfmc.result.ITGFCMResult;

@Route(path = "/firebasemessage/tg")
public class TGFireBaseSDK implements ITGSDKFireBase {
	private FirebaseAnalytics firebaseAnalytics;
	@Override
	public void subscribeToTopic(String s) {
		FirebaseMessaging.getInstance().subscribeToTopic(s);
	}

	@Override
	public void unsubscribeFromTopic(String s) {
		FirebaseMessaging.getInstance().unsubscribeFromTopic(s);
	}

	private static TGFireBaseSDK tgFireBaseSDK = new TGFireBaseSDK();

	@Override
	public void init(Context context) {

	}

	@Override
	public void inits(Context context) {
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	@Override
	public void setUserProperty(String key, String value) {
		this.firebaseAnalytics.setUserProperty(key,value);
	}


	public static TGFireBaseSDK getInstance(){
		return TGFireBaseSDK.tgFireBaseSDK;
	}

	private ITGFCMResult itgfcmResult;

	public ITGFCMResult getItgfcmResult() {
		return itgfcmResult;
	}

	public void setItgfcmResult(ITGFCMResult itgfcmResult) {
		this.itgfcmResult = itgfcmResult;
	}
}
