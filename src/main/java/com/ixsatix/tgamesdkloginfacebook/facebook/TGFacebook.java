/*
 * Routed Facebook login, share and invite module. Login runs as a chain: fbLogin(Activity,
 * listener) sets isfblogin and stores the listener, appFbLogin logs out and starts fbLogin with
 * read permissions, the registered LoginManager callback hands the current token to a
 * getFacebookDetails command, and on success a loginByFacebook command runs whose result lands in
 * fbLoginResultListener, which posts message 112 or 113 to the main-thread handler. The handler
 * builds a TGSdkUser from TGSDK state and calls loginSuccess, or calls loginFailed. inits must run
 * first, and the activity's onActivityResult must reach getFBCallbackManagers, or the login
 * callback never fires. Share and invite methods only start activities with intent extras, setting
 * bitmaps and hashtags on the static instance.
 */
package com.ixsatix.tgamesdkloginfacebook.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.Command.CommandCallback;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.bradavia.util.ClassUtils;
import com.ixsatix.olsdk.api.TGInterface.FaceBookLoginInterface;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGShareResult;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginFB;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGLoadingUtil;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;
import com.ixsatix.tgamesdkloginfacebook.R;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppInviteActivity;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppShareActivity;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookInviteActivity;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookShareActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

@Route(path = "/facebook/tg/login")
public class TGFacebook implements ITGSDKLoginFB {
	private static final TGLogUtil logUtil = new TGLogUtil(
			TGFacebook.class);
	/**
	 * The handler and the share methods reach state through this instance, not through whichever
	 * object a caller holds, so a listener set on another TGFacebook object is not seen by the
	 * handler.
	 */
	private static TGFacebook instance = new TGFacebook();
	/**
	 * Bound to the main looper so listener calls happen on the UI thread whichever thread posted
	 * the message.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by fbLoginResultListener when the loginByFacebook command succeeds.
			case 112: {
				try {
					// The account is saved before the listener check, so it is stored even when no
					// listener is set.
					TGSharedPreferencesUtil.addAccount();
					if (TGFacebook.getInstance().getFaceBookLoginInterface() != null) {
						// 解析用户信息
						FaceBookLoginInterface itgs = TGFacebook.getInstance()
								.getFaceBookLoginInterface();
						TGSdkUser user = new TGSdkUser();
						// User fields are read from TGSDK state at this moment, not from the
						// command result.
						user.name = TGSDK.getInstance().getFaceBookUserName();
						user.id = TGSDK.getInstance().getTGUserId();
						user.token = TGSDK.getInstance().getTGUserToken();
						user.avatar = TGSDK.getInstance().get_tgFbAvatar();
						user.gender = TGSDK.getInstance().get_tgFbGender();
						user.birthday = TGSDK.getInstance().get_tgFbBirthday();
						user.loginType = "fb";
						itgs.loginSuccess(user);
					}
				} catch (JSONException excepjsonException) {
					excepjsonException.printStackTrace();
				}
				break;
			}
			// Posted on login command failure, and by fbLogin's callbacks when isfblogin is set
			// and the details lookup fails, the user cancels or Facebook reports an error.
			case 113: {
				if (TGFacebook.getInstance().getFaceBookLoginInterface() != null) {
					TGFacebook.getInstance().getFaceBookLoginInterface().loginFailed(1000012,"facebook登陆失败");
				}
				break;
			}
			}
		}
	};
	/**
	 * Static and created in inits; registerFBLoginCallback and getFBCallbackManagers both use it,
	 * so both need inits to have run.
	 */
	private static CallbackManager callbackManager;
	private ShareHashtag shareHashtag;
	private Bitmap sharedBitmap;
	/**
	 * True sends failures to the handler's loginFailed path; false makes them close the loading
	 * indicator and show an error tip. Only fbLogin(Activity, listener) sets it, and nothing here
	 * resets it.
	 */
	public boolean isfblogin = false;
	private FaceBookLoginInterface faceBookLoginInterface;
	public FaceBookLoginInterface getFaceBookLoginInterface() {
		return faceBookLoginInterface;
	}

	public void setFaceBookLoginInterface(FaceBookLoginInterface faceBookLoginInterface) {
		this.faceBookLoginInterface = faceBookLoginInterface;
	}

	/**
	 * Result handler for the loginByFacebook command when login starts through fbLogin(Activity,
	 * listener); built in an instance initializer, so each TGFacebook object gets its own.
	 */
	Command.CommandCallback fbLoginResultListener;
	{
		fbLoginResultListener = new Command.CommandCallback() {
			@Override
			public void onCommandResult(CommandResult result) {
				switch (result.getResultType()) {
				case Success:
					mHandler.sendEmptyMessage(112);
					break;
				case Failed:
					mHandler.sendEmptyMessage(113);
					break;
				default:
					break;
				}

				// Message 7 goes to TGSDK's handler after every result, whatever its type.
				TGSDK.getInstance().mHandler.sendEmptyMessage(7);
			}
		};
	}
	public static TGFacebook getInstance() {
		return instance;
	}
	public TGFacebook() {
	}
	@Override
	public void init(Context context) {

	}

	@Override
	public void inits() {
		//手动初始化facebookSDk
		FacebookSdk.sdkInitialize(TGSDK.getInstance().getAct().getApplicationContext());
		//是否运行debug模式
		FacebookSdk.setIsDebugEnabled(TGSDK.getInstance().isTest());
		// A fresh CallbackManager replaces any earlier one, and callbacks registered on the old
		// one are not carried over.
		TGFacebook.callbackManager = CallbackManager.Factory.create();

	}
	@Override
	public void autoFacebookLogin(CommandCallback callback) {
		// The details lookup uses the token from AccessToken.getCurrentAccessToken() rather than a token passed in by
		// the caller.
		getFacebookDetails(AccessToken.getCurrentAccessToken(), callback);
	}

	public CallbackManager getFBCallbackManager(){
		return TGFacebook.callbackManager;
	}
	/**
	 * Set only by getData; getApplicationId and getUserId read it and throw NullPointerException
	 * if getData has not run.
	 */
	AccessToken accessToken;


	/**
	 * 登录 FB 回调函数
	 */
	public interface TGFacebookLoginInterface {
		void callback(AccessToken accessToken);

		void cancel();

		void onError();
	}

	/**
	 * 注册 FB 回调函数
	 */
	public void registerFBLoginCallback(
			final TGFacebookLoginInterface tgFacebookLoginInterface) {
		com.facebook.login.LoginManager.getInstance()
		.registerCallback(TGFacebook.callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
			@Override
			public void onSuccess(com.facebook.login.LoginResult loginResult) {
				logUtil
				.info("FB LoginManager onSuccess")
				.show();
				// The token is made current before the listener runs because autoFacebookLogin
				// reads AccessToken.getCurrentAccessToken() rather than the token it is given.
				AccessToken
				.setCurrentAccessToken(loginResult.getAccessToken());
				Profile.fetchProfileForCurrentAccessToken();
				System.out.println(" AssetsToken : "
						+ loginResult.getAccessToken().toString());
				if (tgFacebookLoginInterface != null) {
					tgFacebookLoginInterface.callback(loginResult.getAccessToken());
				}
			}
			@Override
			public void onCancel() {
				// Cancel clears the current token, so a later autoFacebookLogin passes null to
				// getFacebookDetails.
				AccessToken
				.setCurrentAccessToken((AccessToken) null);
				Profile.fetchProfileForCurrentAccessToken();
				if (tgFacebookLoginInterface != null) {
					tgFacebookLoginInterface.cancel();
				}
			}
			@Override
			public void onError(FacebookException exception) {
				logUtil
				.info("FB LoginManager onError")
				.show();
				if (tgFacebookLoginInterface != null) {
					tgFacebookLoginInterface.onError();
				}
			}
		});
	}
	public void getFacebookDetails(final AccessToken accessToken,
			CommandCallback commandCallback) {
		// CommandCenter resolves the module and method names; the token is the command's argument
		// and the result goes to commandCallback.
		Command command = new Command("ITGAccountFbModule", "getFacebookDetails",
				accessToken);
		command.setCallback(commandCallback);
		CommandCenter.getInstance().execute(command);
	}

	@Override
	public void facebookLogin(CommandCallback commandCallback) {
		// Unlike getFacebookDetails, this command carries no argument, so whatever it needs comes
		// from state outside this call.
		Command command = new Command("ITGAccountModule",
				"loginByFacebook");
		command.setCallback(commandCallback);
		CommandCenter.getInstance().execute(command);
	}
	/**
	 * Returns null where getNickname returns an empty string when no profile name is available.
	 */
	public String getFacebookNickname() {
		Profile userProfile = Profile.getCurrentProfile();
		if (userProfile != null && userProfile.getName() != null) {
			return userProfile.getName();
		}
		return null;
	}
	@Override
	public void logOut() {
		TGSDK.getInstance().delFBAccounts();
		com.facebook.login.LoginManager.getInstance()
		.logOut();
	}


	@Override
	public void appFbLogin(final CommandCallback loginResultListener, final Activity act) {
		// Clearing the stored accounts and the Facebook session first means each call starts from
		// a logged-out state.
		logOut();
		fbLogin(loginResultListener, act);
	}

	@Override
	public void fbLogin(final CommandCallback loginResultListener, final Activity act) {
		List<String> permissions = Arrays.asList(new String[]{"public_profile", "email", "user_friends", "user_birthday", "user_location"});
		// The callback is registered before logInWithReadPermissions so the result, delivered
		// through getFBCallbackManagers, has a listener.
		registerFBLoginCallback(new TGFacebookLoginInterface() {
			@Override
			public void callback(AccessToken accessToken) {
				TGFacebook.this.autoFacebookLogin(new CommandCallback() {
					@Override
					public void onCommandResult(CommandResult result) {
						switch (result.getResultType()) {
						case Success:
							// Details succeeded: chain into loginByFacebook with the caller's
							// listener, which for fbLogin(Activity, listener) is
							// fbLoginResultListener.
							TGFacebook.this
									.facebookLogin(loginResultListener);
							break;
						case Failed:
							if (TGFacebook.this.isfblogin) {
								TGFacebook.mHandler.sendEmptyMessage(113);
							} else {
								TGLoadingUtil
										.getInstance()
										.cancel();
								TGErrorUtil.showErrorTip(TGSDK
														.getInstance().getAct(),
										result);
							}
							break;
						default:
							break;
						}
					}
				});
			}
			@Override
			public void cancel() {
				// 取消FB登录
				if (TGFacebook.this.isfblogin) {
					TGFacebook.mHandler.sendEmptyMessage(113);
				} else {
					TGLoadingUtil.getInstance().cancel();
				}
			}
			@Override
			public void onError() {
				if (TGFacebook.this.isfblogin) {
					TGFacebook.mHandler.sendEmptyMessage(113);
				} else {
					TGLoadingUtil
					.getInstance()
					.cancel();
					TGErrorUtil.showErrorTip(TGSDK.getInstance()
							.getAct(), TGSDK.getInstance().getCon()
							.getResources().getString(R.string.tg_network_error));
				}
			}
		});
		com.facebook.login.LoginManager.getInstance()
		.logInWithReadPermissions(act, permissions);
	}

	@Override
	public void getFBCallbackManagers(int requestCode, int resultCode, Intent data) {
	    // Must be called from the host activity's onActivityResult; throws NullPointerException if
	    // inits has not created the manager.
	    TGFacebook.callbackManager.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void finish(){
		// Registers a callback with a null listener, so results it handles only update the current
		// token and profile.
		registerFBLoginCallback(null);
	}

	@Override
	public void getData(Object[] data) {
		// Takes the first element as the token; a non-AccessToken there throws ClassCastException
		// and an empty array throws ArrayIndexOutOfBoundsException.
		this.accessToken = (AccessToken) data[0];
	}

	@Override
	public String getNickname() {
		// The fetch completes later, so the profile read next may still be the previous one, or
		// null on a first call, giving an empty string.
		Profile.fetchProfileForCurrentAccessToken();
		Profile userProfile = Profile.getCurrentProfile();
		if (userProfile != null && userProfile.getName() != null && !ClassUtils.isEmpty(userProfile.getName())) {
			return userProfile.getName();
		}
		return "";
	}

	@Override
	public String getApplicationId() {
		return accessToken.getApplicationId();
	}

	@Override
	public String getUserId() {
		return accessToken.getUserId();
	}

	@Deprecated
	public void share(String nameSpace, String actionType, String objectType,
			Bitmap picture, String title, String caption, String description, String link) {
		
	}
	
	@Override
	public void share(String nameSpace, String actionType, String objectType,
			String picture, String title, String caption, String description, String link) {
		// Extras reach TGFacebookShareActivity by name, so these keys must match the ones that
		// activity reads.
		Intent intent = new Intent(TGSDK.getInstance().getCon(),
				TGFacebookShareActivity.class);
		intent.putExtra("nameSpace", nameSpace);
		intent.putExtra("actionType", actionType);
		intent.putExtra("objectType", objectType);
		intent.putExtra("picture", picture);
		intent.putExtra("title", title);
		intent.putExtra("caption", caption);
		intent.putExtra("description", description);
		intent.putExtra("link", link);
		TGSDK.getInstance().getCon().startActivity(intent);
	}

	public Bitmap getSharedBitmap() {
		return sharedBitmap;
	}

	public void setSharedBitmap(Bitmap sharedBitmap) {
		this.sharedBitmap = sharedBitmap;
	}

	public ShareHashtag getShareHashtag() {
		return shareHashtag;
	}

	public void setShareHashtag(ShareHashtag shareHashtag) {
		this.shareHashtag = shareHashtag;
	}
	
	@Override
	public void shareToFBOpenGraph(String actionType,
			String objectType, String picture, String title,
			String description, String link) {
		Intent intent = new Intent(TGSDK.getInstance().getCon(),
				TGFacebookAppShareActivity.class);
		intent.putExtra("actionType", actionType);
		intent.putExtra("objectType", objectType);
		intent.putExtra("picture", picture);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("link", link);
		// Picks the share kind in TGFacebookAppShareActivity; openGraph, shareLink and shareBitmap
		// are the values set in this class.
		intent.putExtra("shareType", "openGraph");
		TGSDK.getInstance().getCon().startActivity(intent);
	}
	
	@Override
	public void invite() {
		Intent intent = new Intent(TGSDK.getInstance().getCon(),
				TGFacebookInviteActivity.class);
		// Title and message come from TGCache, not from the caller.
		intent.putExtra("title", TGCache.getInstance()
				.getInviteTitle());
		intent.putExtra("message", TGCache.getInstance()
				.getInviteMessage());
		TGSDK.getInstance().getCon().startActivity(intent);
	}
	
	@Override
	public void appInvite(String appLinkUrl, String previewImgUrl) {
			Intent intent = new Intent(TGSDK.getInstance().getCon(),
					TGFacebookAppInviteActivity.class);
			intent.putExtra("appLinkUrl", appLinkUrl);
			intent.putExtra("previewImgUrl", previewImgUrl);
			TGSDK.getInstance().getCon().startActivity(intent);
		}
/**
 * Invite friends to play
 * context:	put your context or activity here
 * boolean: to see if it is a message
 * appLinkUrl and previewImgUrl
 */
	@Override
	public void appInvite(Activity context, String appLinkUrl, String previewImgUrl, Boolean isMessage) {
			Intent intent = new Intent(context,
					TGFacebookAppInviteActivity.class);
			intent.putExtra("appLinkUrl", appLinkUrl);
			intent.putExtra("previewImgUrl", previewImgUrl);
			// Null and false both leave the extra out.
			if(isMessage != null && isMessage == true){
			intent.putExtra("ismessage", isMessage);
			}
			// The intent is built from the given activity but started through TGSDK's context.
			TGSDK.getInstance().getCon().startActivity(intent);
		}
	public static void main(String[] args) {

	}

	public void shareToFBLink(ITGShareResult callback, String url, String filePath, ShareHashtag shareHashtag) {
		if (callback != null) {
			// A null callback keeps whatever share result listener TGSDK already holds.
			TGSDK.getInstance().setTGShareResult(callback);
		}
		this.shareToFBLink(url,filePath,shareHashtag);

	}
	public  void shareToFBLink(String url, String filePath, ShareHashtag shareHashtag) {
		Intent intent = new Intent(TGSDK.getInstance().getCon(),
				TGFacebookAppShareActivity.class);
		intent.putExtra("link", url);
		// The filePath argument travels as the quote extra.
		intent.putExtra("quote", filePath);
		// The hashtag is set on the static instance instead of the intent.
		TGFacebook.getInstance().setShareHashtag(shareHashtag);
		intent.putExtra("shareType", "shareLink");
		TGSDK.getInstance().getCon().startActivity(intent);

	}

	@Override
	public void shareToFBBitmap(Bitmap bitmap) {
		TGFacebook.getInstance().setSharedBitmap(bitmap);
		Intent intent = new Intent(TGSDK.getInstance().getCon(),
				TGFacebookAppShareActivity.class);
		intent.putExtra("shareType", "shareBitmap");
		TGSDK.getInstance().getCon().startActivity(intent);
	}

	public void fbLogin(Activity activity, FaceBookLoginInterface itgs){
		// Set before starting so the cancel and error paths report to the listener through message
		// 113.
		this.isfblogin = true;
		this.faceBookLoginInterface = itgs;
		// fbLoginResultListener receives the loginByFacebook result and turns it into message 112
		// or 113.
		appFbLogin(fbLoginResultListener,activity);
	}
	public interface TGFacebookLoginSucc {
		void callback(AccessToken accessToken);

	}
}
