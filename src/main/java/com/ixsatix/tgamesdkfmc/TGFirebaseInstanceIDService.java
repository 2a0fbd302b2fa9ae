/*
 * Firebase instance ID service that logs when it starts and, on each token refresh, reads the
 * current token from FirebaseInstanceId, logs it and passes it to sendRegistrationToServer.
 */
package com.ixsatix.tgamesdkfmc;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TGFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("TAG", "onCreate: id服务已经启动 ");
	}

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();

		Log.d("TAG", "Refreshed token: " + refreshedToken);

		sendRegistrationToServer(refreshedToken);
	}

	private void sendRegistrationToServer(String refreshedToken) {

	}
}
