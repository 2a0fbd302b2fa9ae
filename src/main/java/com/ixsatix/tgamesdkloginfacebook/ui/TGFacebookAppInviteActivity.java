/*
 * Shows Facebook's app invite dialog on a translucent activity and reports the outcome to the
 * SDK's app invite listener. The launching intent supplies an app link, a preview image address
 * and whether to target Messenger. Results come back through TGFacebook's shared callback manager,
 * which onActivityResult feeds. Each outcome, including the dialog being unavailable, notifies the
 * listener when one is set and then closes the activity.
 */
package com.ixsatix.tgamesdkloginfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.tgamesdkloginfacebook.R;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;

public class TGFacebookAppInviteActivity extends Activity {

	public static final String ISMESSAGE = "ismessage";
	private static TGLogUtil logUtil = new TGLogUtil(TGFacebookAppInviteActivity.class);
	private Activity _act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);

		logUtil.dev("TGFacebookAppInviteActivity").show();

		// The activity is kept in a field so the anonymous callbacks can finish it.
		_act = this;
		
		Intent intent = getIntent();
		String appinviteUrl = intent.getStringExtra("appLinkUrl");
		String promotionCodeUrl = intent.getStringExtra("previewImgUrl");
		boolean ismessage = intent.getBooleanExtra(ISMESSAGE, false);

		// When the dialog cannot be shown, nothing is built; appInviteFail is reported and the activity closes.
		if (AppInviteDialog.canShow()) {
			logUtil.dev("AppInviteDialog.canShow()").show();

			AppInviteContent.Builder builder = new AppInviteContent.Builder();
			// Null or whitespace-only extras are skipped, so the builder's value stays unset
			// instead of being set to an empty address.
			if (null != appinviteUrl && !"".equals(appinviteUrl.trim())) {
				builder.setApplinkUrl(appinviteUrl);
			}

			if (null != promotionCodeUrl && !"".equals(promotionCodeUrl.trim())) {
				builder.setPreviewImageUrl(promotionCodeUrl);
			}

			// Without the flag, the destination stays at the builder's default.
			if (ismessage) {
				builder.setDestination(AppInviteContent.Builder.Destination.MESSENGER);
			}
			AppInviteDialog appInviteDialog = new AppInviteDialog(_act);
			// The callback fires only if onActivityResult forwards the dialog's result to this
			// same callback manager.
			appInviteDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), new FacebookCallback<AppInviteDialog.Result>() {
				@Override
				public void onSuccess(AppInviteDialog.Result result) {
					logUtil.dev("AppInviteDialog onSuccess:" + result.getData().toString()).show();

					if (TGSDK.getInstance().getTGAppInviteResult() != null){
						TGSDK.getInstance().getTGAppInviteResult().appInviteSucc();
					}

					_act.finish();
				}

				@Override
				public void onCancel() {
					logUtil.dev("AppInviteDialog onCancel").show();

					// Cancel and error are both reported as appInviteFail; only onSuccess reports
					// appInviteSucc.
					if (TGSDK.getInstance().getTGAppInviteResult() != null){
						TGSDK.getInstance().getTGAppInviteResult().appInviteFail();
					}

					_act.finish();
				}

				@Override
				public void onError(FacebookException error) {
					logUtil.dev("AppInviteDialog onError:" + error.getMessage()).show();

					if (TGSDK.getInstance().getTGAppInviteResult() != null){
						TGSDK.getInstance().getTGAppInviteResult().appInviteFail();
					}

					_act.finish();
				}
			});

			appInviteDialog.show(builder.build());
		} else {
			if (TGSDK.getInstance().getTGAppInviteResult() != null){
				TGSDK.getInstance().getTGAppInviteResult().appInviteFail();
			}

			_act.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		logUtil.dev("onActivityResult : requestCode:" + requestCode + ", resultCode :" + resultCode + ", data :" + (data == null ? null : data.getExtras())).show();

		// Forwarding the result here is what lets the registered FacebookCallback run and finish
		// the activity.
		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public static void main(String[] args) {
	}
}
