/*
 * Shows Facebook's game request dialog with a title and message from the launching intent, and
 * reports the chosen recipients to the backend. On success the recipient ids are joined and sent
 * through CommandCenter to ITGSocialModule.facebookInvite; cancel and error only close the screen.
 * finish resets the APIDoInvite flag in TGCache and reports TG_VIEW_INVITE closed, pairing with
 * the open notice sent in onCreate.
 */
package com.ixsatix.tgamesdkloginfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.tgamesdkloginfacebook.R;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;

import java.util.List;

public class TGFacebookInviteActivity extends Activity {
	private Activity _act;

	GameRequestDialog requestDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);

		_act = this;

		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_INVITE);
		}

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");

		requestDialog = new GameRequestDialog(this);
		// The callback runs only after onActivityResult forwards the dialog result to the shared
		// callback manager.
		requestDialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				List<String> list = result.getRequestRecipients();
				// The condition reduces to a non-null, non-empty list; when there are no
				// recipients, nothing is reported.
				if (list != null && (list == null || (list != null && list.size() > 0))) {
					StringBuffer sb = new StringBuffer("");
					for (String string : list) {
						// Each id gets a trailing comma, so recipients a and b produce "a,b,".
						sb.append(string).append(",");
					}

					Command c = new Command("ITGSocialModule", "facebookInvite", sb.toString());
					// The command goes through executeAsync, and the activity finishes right
					// after.
					CommandCenter.getInstance().executeAsync(c);
				}
				_act.finish();
			}

			@Override
			public void onCancel() {
				_act.finish();
			}

			@Override
			public void onError(FacebookException error) {
				_act.finish();
			}

		});

		GameRequestContent content = new GameRequestContent.Builder()
				.setTitle(title)
				.setMessage(message)
				.build();

		requestDialog.show(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		TGFacebook.getInstance().getFBCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		TGCache.getInstance().setAPIDoInvite(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_INVITE);
		}
		super.finish();
	}

	public static void main(String[] args) {
	}
}
