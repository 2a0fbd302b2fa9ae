/*
 * Runs a Facebook share dialog for one of three content kinds, chosen by the shareType intent
 * extra: a link with a quote and hashtag, a bitmap held by TGFacebook, or an Open Graph action
 * built from separate extras. All three register the same shareCallback on TGFacebook's callback
 * manager, and onActivityResult hands dialog results back to TGFacebook so that callback can run.
 * On opening, the activity reports TG_VIEW_SHARE open to the view listener. The overridden finish
 * resets the APIDoShare flag in TGCache and reports the view closed.
 */
package com.ixsatix.tgamesdkloginfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.tgamesdkloginfacebook.facebook.TGFacebook;

public class TGFacebookAppShareActivity extends Activity {
	/**
	 * This key's value selects the branch in onCreate; SHARELINK, SHAREBITMAP and SHAREOPENGRAPH
	 * are the values that branch accepts.
	 */
	public static final String SHARETYPE = "shareType";
	public static final String SHARELINK = "shareLink";
	public static final String SHAREBITMAP = "shareBitmap";
	public static final String SHAREOPENGRAPH = "openGraph";

	private Activity _act;

	/**
	 * All three dialog types share this callback; every outcome reports to the share listener if
	 * one is set and then finishes the activity.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			if (TGSDK.getInstance().getTGShareResult() != null) {
				TGSDK.getInstance().getTGShareResult().shareFail();
			}


			_act.finish();
		}

		@Override
		public void onError(FacebookException error) {
			if (TGSDK.getInstance().getTGShareResult() != null) {
				TGSDK.getInstance().getTGShareResult().shareFail();
			}


			_act.finish();
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			if (TGSDK.getInstance().getTGShareResult() != null) {
				TGSDK.getInstance().getTGShareResult().shareSucc();
			}


			// Only a successful share is reported to the backend; the command names the
			// ITGSocialModule interface and its facebookShare method and is dispatched through
			// CommandCenter's executeAsync.
			Command c = new Command("ITGSocialModule", "facebookShare");
			CommandCenter.getInstance().executeAsync(c);

			_act.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.translucent);

		_act = this;

		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGSDK.TGViewType.TG_VIEW_SHARE);
		}
		
		Intent intent = getIntent();
		String shareType = intent.getStringExtra(SHARETYPE);
		if (shareType.equals(SHARELINK)) {
			//get link and quote
			String link = intent.getStringExtra("link");
			String quote = intent.getStringExtra("quote");
			// The hashtag comes from TGFacebook, not from the intent.
			ShareHashtag shareHashtag = TGFacebook.getInstance().getShareHashtag();
			//share dialog
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).setQuote(quote).setShareHashtag(shareHashtag).build();
			ShareDialog dialog = new ShareDialog(this);
			dialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), shareCallback);
			dialog.show(content);
		}else if (shareType.equals(SHAREBITMAP)) {
			//get data
			Bitmap bitmap = TGFacebook.getInstance().getSharedBitmap();
			Toast.makeText(this, "bbb" + bitmap, 0).show();
			//if photo exists
			if (null != bitmap) {
				SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap).build();
				SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
				//share dialog
				ShareDialog dialog = new ShareDialog(this);
				dialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), shareCallback);
				// AUTOMATIC mode lets the Facebook SDK choose how the photo dialog is presented.
				dialog.show(photoContent, ShareDialog.Mode.AUTOMATIC);
			} else {
				finish();
			}
		}else if (shareType.equals(SHAREOPENGRAPH)) {
			//get data
			String link = intent.getStringExtra("link");
			String actionType = intent.getStringExtra("actionType");
			String objectType = intent.getStringExtra("objectType");
			String picture = intent.getStringExtra("picture");
			String title = intent.getStringExtra("title");
			// objectType is used as og:type, as the key the object is attached under in the
			// action, and as the preview property name, so all three uses must be the same string.
			String description = intent.getStringExtra("description");
			//build shareOpenGraphObject
			ShareOpenGraphObject shareOpenGraphObject = new ShareOpenGraphObject.Builder()
					.putString("og:type", objectType)
					.putString("og:title", title)
					.putString("og:description", description)
					.putString("og:url", link)
					.putString("og:image", picture)
					.build();
			//build shareOpenGraphAction
			ShareOpenGraphAction action = new ShareOpenGraphAction.Builder().setActionType(actionType).putObject(objectType, shareOpenGraphObject).build();
			//build shareOpenGraphContent
			ShareOpenGraphContent content = new ShareOpenGraphContent.Builder().setPreviewPropertyName(objectType).setAction(action).build();
			//share dialog
			ShareDialog dialog = new ShareDialog(this);
			dialog.registerCallback(TGFacebook.getInstance().getFBCallbackManager(), shareCallback);
			dialog.show(content);
		} else {
			// An unrecognised shareType closes the activity without showing anything.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		TGFacebook.getInstance().getFBCallbackManagers(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The callbacks and the early-exit branches all close the screen through finish, so this
		// reset and the close notice run on each of those paths.
		TGCache.getInstance().setAPIDoShare(false);

		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGSDK.TGViewType.TG_VIEW_SHARE);
		}
		super.finish();
	}

	public static void main(String[] args) {
	}
}
