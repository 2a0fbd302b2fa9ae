/*
 * Acts as the single entry point of the SDK: one eagerly built singleton holds the host Activity,
 * app id, user identity, payment payload and the result callbacks that feature modules read back
 * through getters. Each optional feature is reached by an ARouter route, and most public methods
 * first ask TGMoudleIsExist whether a route such as "/tg/login" or "/admob/tg" is registered and
 * do nothing when it is not. UI work is posted as numbered messages to a main-looper Handler, so
 * any thread can ask for the dropzone, center, payment, loading or logout steps. The expected
 * order is onApplicationCreate from the Application, then init from an Activity, then the
 * lifecycle forwards, login, payment and sharing. Most lifecycle forwarding is skipped until init
 * has finished its one-time module setup and set isInit. Logout, center, share and payment are
 * guarded by TGCache flags that are set before acting and checked to skip repeat calls.
 */
package com.ixsatix.olsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.Command.CommandCallback;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.api.result.ITGAccountResult;
import com.ixsatix.olsdk.api.result.ITGAdBannerResult;
import com.ixsatix.olsdk.api.result.ITGAdPageResult;
import com.ixsatix.olsdk.api.result.ITGAppInviteResult;
import com.ixsatix.olsdk.api.result.ITGInviteResult;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.api.result.ITGShareResult;
import com.ixsatix.olsdk.api.result.ITGViewResult;
import com.ixsatix.olsdk.api.result.avidly.ITGAvidlyBannerResult;
import com.ixsatix.olsdk.api.result.avidly.ITGAvidlyPageResult;
import com.ixsatix.olsdk.api.result.avidly.ITGAvidlyVideoResult;
import com.ixsatix.olsdk.arouter_service.ITGSDKAdjust;
import com.ixsatix.olsdk.arouter_service.ITGSDKAdmob;
import com.ixsatix.olsdk.arouter_service.ITGSDKAvidly;
import com.ixsatix.olsdk.arouter_service.ITGSDKFireBase;
import com.ixsatix.olsdk.arouter_service.ITGSDKLgoin;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginFB;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginVK;
import com.ixsatix.olsdk.arouter_service.ITGSDKPay;
import com.ixsatix.olsdk.spread.TGSpread;
import com.ixsatix.olsdk.ui.TGActivityTransform;
import com.ixsatix.olsdk.ui.TGCenterActivity;
import com.ixsatix.olsdk.ui.TGNewDropzoneView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsatix.olsdk.util.ContextConfigure;
import com.ixsatix.olsdk.util.TGAndroidCoreUtil;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGLoadingUtil;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGMoudleIsExist;
import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.util.TGStringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGSDK {
	private static final TGLogUtil logUtil = new TGLogUtil(TGSDK.class);

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking; every
	 * field below is shared by all callers through this one object.
	 */
	private static TGSDK instance = new TGSDK();

	/**
	 * Bound to the main looper, so handleMessage always runs on the UI thread whatever thread sent
	 * the message; the codes are plain ints, for example 2 for center, 3 for payment and 9 for the
	 * logout UI steps.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Handler处理消息机制
		public void handleMessage(Message msg) {
			// Code 100 initialises the dropzone and then queues 98 instead of showing it inline,
			// so the show runs in a later pass of the looper after init has returned.
			switch (msg.what) {
			// Init SDK;
			case 100:
				// 激活SDK，创建SDK相关对象，比如创建TGNewDropzoneView对象
				TGNewDropzoneView.getInstance().init();
				// 显示TGDropzoneView按钮图标
				mHandler.sendEmptyMessage(98);
				break;
			// Show Drop Zone UI
			case 98:
				TGNewDropzoneView.getInstance().showDropzone();
				break;
			// Show Center View
			case 2:
				// center() sets APIDoCenter before it queues code 2, so repeated calls while the
				// flag is set do not queue a second center screen.
				TGActivityTransform.transformActivity(TGCenterActivity.class);
				break;
			// Show Payment View
			case 3:
				// Sent by choosePay for status 1 or 3; when the "/payment/tg" route is not
				// registered, code 3 does nothing.
				String modules = "/payment/tg";
				if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
					ARouter.getInstance().build(modules).navigation();
				}
				break;
			// Show loading
			case 6:
				TGLoadingUtil.getInstance().show();
				break;
			// Cancel loading
			case 7:
				TGLoadingUtil.getInstance().cancel();
				break;
			// doLogout
			case 9:
				// Each logout step tolerates a missing dropzone or account callback; the account
				// callback runs here on the UI thread, after logout() has already cleared the user
				// fields and the login flag.
				if (TGNewDropzoneView.getInstance() != null)
					TGNewDropzoneView.getInstance().hideDropzone();

				if (TGSDK.getInstance().getTGAccountResult() != null)
					TGSDK.getInstance().getTGAccountResult().logout();

				// Clearing APIDoLogout last reopens logout(): the flag was set before this message
				// was queued, so any logout() call arriving before this point is ignored.
				TGCache.getInstance().setAPIDoLogout(false);
				break;
			case 102:
				new Thread(new Runnable() {
					@Override
					public void run() {
					}
				}).start();
				break;
			}
		}
	};

	/**
	 * Set from the Activity passed to init and used as the parent for the error tip when
	 * getAppDetails fails; it is held strongly, unlike _paymentAct.
	 */
	private Activity _act;
	private String _appId;
	/**
	 * init stores the same Activity here as in _act.
	 */
	private Context _con;
	/**
	 * Holds the last request built by payment(), so the payment screen opened afterwards can read
	 * it through getPayLoad.
	 */
	private JSONObject _payLoad;
	/**
	 * Written only through setName, which forwards to the package-private setHostName.
	 */
	private String _hostName;
	private ITGPaymentResult _tgPaymentResult;
	private ITGViewResult _tgViewResult;
	private ITGAccountResult _tgAccountResult;
	private ITGAppInviteResult _tgAppInviteResult;
	private ITGInviteResult _tgInviteResult;
	private ITGShareResult _tgShareResult;
	/**
	 * These three may be null; their getters return "" instead, so payment payloads always carry
	 * userId and username strings.
	 */
	private String _tgUserId;
	private String _tgUserName;
	private String _tgUserToken;
	/**
	 * Facebook profile values are only stored and returned by this class.
	 */
	private String _tgFbAvatar;
	private Integer _tgFbGender;
	private String _tgFbBirthday;
	private String faceBookUserName;

	// 全局保存payment Activity引用
	public WeakReference<Activity> _paymentAct;

	/**
	 * 获取payment Activity的引用
	 */
	public Activity getPaymentActivity() {
		// Returns null both when no payment Activity was ever set and when the weak reference was
		// cleared after the Activity was collected.
		Activity activity = null;
		if (_paymentAct != null && _paymentAct.get() != null) {
			activity = _paymentAct.get();
		}

		return activity;
	}

	/**
	 * 保存payment Activity的引用
	 * 
	 * @param activity
	 */
	public void setPaymentActivity(Activity activity) {
		// A weak reference, so storing the payment Activity here does not keep it alive after it
		// finishes; callers of getPaymentActivity must handle null.
		_paymentAct = new WeakReference<Activity>(activity);
	}

	/**
	 * Same route check that showBannerAds and showPageAds make before they act.
	 */
	public boolean isExistAdmob() {
		String modules = "/admob/tg";
		return TGMoudleIsExist.getInstanse().moudleIsExist(modules);
	}

	/**
	 * Cleared by logout() before the cache is wiped; logouts() leaves it unchanged.
	 */
	private boolean isLogin;

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Defaults to "3", a status choosePay treats as payment-available, and is replaced only by a
	 * non-blank appStatus from the getAppDetails reply; it must stay an integer string because
	 * choosePay parses it with Integer.parseInt.
	 */
	private String _appStatus = String.valueOf(3);
	/**
	 * True from the start of initPayment until the getAppDetails reply arrives in either branch.
	 */
	public boolean isIniting = false;
	public boolean isNeedRreshToken = false;

	/**
	 * 保存SDK是否初始化
	 */
	public boolean isInit = false;

	/**
	 * 单例模式
	 */
	public static TGSDK getInstance() {
		return instance;
	}

	// PayInfo
	public JSONObject getPayLoad() {
		return _payLoad;
	}

	public void setPayLoad(JSONObject _payLoad) {
		this._payLoad = _payLoad;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param act
	 * @param appId
	 */
	public void init(Activity act, String appId) {
		// Passes a null view callback, which keeps any callback set earlier through
		// setTGViewResult.
		init(act, appId, null);
	}

	/**
	 * 初始化
	 * 
	 * @param act
	 * @param appId
	 * @param TGViewResult
	 */
	public void init(Activity act, String appId, ITGViewResult TGViewResult) {

		logUtil.error("Tiger Game SDK Android version:3.2.1.151910").show();
		logUtil.dev(TGAndroidCoreUtil.getSysLanCou()).show();
		// Init SDK
		setSetClose(false);
		// Context, Activity, app id and view callback are refreshed on every call, even after the
		// first one, while the module setup below runs only when isInit is false.
		setCon(act);
		setAct(act);
		setAppId(appId);
		// A null callback leaves the previously stored view callback in place instead of clearing
		// it.
		if (TGViewResult != null) {
			setTGViewResult(TGViewResult);
		}

		// isInit makes the module setup one-shot; clearTGCache resets it, so a later init runs
		// every setup step again.
		if (!isInit) {
			// 如果集成了广告，初始化。
			String admobmodule = "/admob/tg";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(admobmodule)) {
				ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(admobmodule).navigation();
				itgAdmob.inits();
			}

			// 集成了广告。
			String avidlyadmobmodule = "/avidly/tg";
			// This route also receives adsInitApplication in onApplicationCreate; here it gets its
			// Activity-time initavidly call.
			if (isHave(avidlyadmobmodule)) {
				ITGSDKAvidly itgAvidly = (ITGSDKAvidly) ARouter.getInstance().build(avidlyadmobmodule).navigation();
				itgAvidly.initavidly();
			}

			// 初始化计费设置
			// Stays true until the getAppDetails reply arrives, whether it succeeds or fails.
			isIniting = true;
			// initPayment only queues the request, so _appStatus keeps its current value until the
			// reply; a payment started before then goes through choosePay with that value.
			initPayment();

			// The login module builds its dashboards only during the first init, after the payment
			// request is queued.
			if (getExistLoginMoudle("/tg/login")) {
				ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build("/tg/login").navigation();
				itgLgoin.initDashboards();
			}
			// 集成了FBlogin。
			String fblginmodule = "/facebook/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(fblginmodule)) {
				ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(fblginmodule).navigation();
				itgLoginFB.inits();
			}
			TGSpread.getInstance().init();
			// Set only after every module call above returns; if one throws, isInit stays false
			// and the next init retries the whole setup.
			isInit = true;
		}
	}

	/**
	 * 初始化计费设置
	 */
	private void initPayment() {
		logUtil.dev("initPayment").show();
		// Asks the payment module for app details through CommandCenter; the reply arrives in the
		// callback below, which may run after init has returned.
		Command initGameInfo = new Command("ITGPaymentModule", "getAppDetails");
		initGameInfo.addCallback(new CommandCallback() {
			@Override
			public void onCommandResult(CommandResult result) {
				logUtil.dev("ResultType").append(result.getResultType().toString()).show();
				// The reply data is cast to JSONObject before the switch, so both branches see the
				// same object and the success branch logs it with toString.
				JSONObject obj = (JSONObject) result.getData();
				switch (result.getResultType()) {
				case Success:
					logUtil.dev("Result Obj : ").append(obj.toString()).show();
					String appStatus = TGStringUtil.getStrFromJsonObjByKey("appStatus", obj);
					// A null or whitespace-only status keeps the previous value; for example a
					// reply with appStatus "  " leaves the default "3" in place.
					if (appStatus != null && !"".equals(appStatus.trim())) {
						setAppStatus(appStatus);
					}
					logUtil.dev("_appStatus : ").append(getAppStatus()).show();

					// 初始化完成之后
					isIniting = false;
					if (isNeedRreshToken) {
						isNeedRreshToken = false;
					}

					break;
				// error
				case Failed:
					// Cleared on failure too, so isIniting does not stay true once any reply has
					// arrived.
					isIniting = false;
					// 存在UI时不显示错误提示
					if (!isExistUI()) {
						TGErrorUtil.showErrorTip(_act, result);
					}
					break;
				}
			}

		});
		// 发送请求
		CommandCenter.getInstance().executeAsync(initGameInfo);
	}

	/**
	 * 发送数据采集请求
	 * 
	 * @param productId
	 * @param price
	 * @param currency
	 * @param transaction
	 * @param error
	 */
	public void initGameInfo(String productId, String price, String currency, String transaction, String error) {

		logUtil.info("initGameInfo").show();

		// Sent with executeAsync and no callback attached, so the caller gets no result or error
		// from this request.
		Command paymentcommand = new Command("ITGAcquisitionModule", "dataAcquisition", productId, price, currency, transaction, error);

		// 发送请求
		CommandCenter.getInstance().executeAsync(paymentcommand);
	}

	/**
	 * Application创建时初始化各模块
	 * 
	 * @param application
	 * @param isDebug
	 * @param appToken
	 */
	public void onApplicationCreate(Application application, boolean isDebug, String appToken) {
		// ARouter must be initialised before any route lookup below; these checks pass the
		// application context, since no Activity has reached init yet.
		ARouter.init(application);

		// 初始化vk
		String vkLogin = "/vk/tg/login";
		if (TGMoudleIsExist.getInstanse().moudleIsExist(vkLogin, application.getApplicationContext())) {
			ITGSDKLoginVK itgLoginVK = (ITGSDKLoginVK) ARouter.getInstance().build(vkLogin).navigation();
			itgLoginVK.initVk(application);
		}

		// 初始化集成adjus统计
		String adjust = "/adjusts/tg";
		if (TGMoudleIsExist.getInstanse().moudleIsExist(adjust, application.getApplicationContext())) {
			ITGSDKAdjust itgAdjust = (ITGSDKAdjust) ARouter.getInstance().build(adjust).navigation();
			itgAdjust.inits(application, isDebug);
		}

		// 集成了广告。
		String avidlyadmobmodule = "/avidly/tg";
		// This check goes through isHave, the overload without the application context that the
		// two checks above use.
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAvidly itgAvidly = (ITGSDKAvidly) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAvidly.adsInitApplication(application, appToken);
		}
	}

	// ** *facebook Avatar*
	public String get_tgFbAvatar() {
		return _tgFbAvatar;
	}

	public void set_tgFbAvatar(String _tgFbAvatar) {
		this._tgFbAvatar = _tgFbAvatar;
	}

	public Integer get_tgFbGender() {
		return _tgFbGender;
	}

	public void set_tgFbGender(Integer _tgFbGender) {
		this._tgFbGender = _tgFbGender;
	}

	public String get_tgFbBirthday() {
		return _tgFbBirthday;
	}

	public void set_tgFbBirthday(String _tgFbBirthday) {
		this._tgFbBirthday = _tgFbBirthday;
	}

	public String getFaceBookUserName() {
		return faceBookUserName;
	}

	public void setFaceBookUserName(String faceBookUserName) {
		this.faceBookUserName = faceBookUserName;
	}

	public String getHostName() {
		return _hostName;
	}

	public String getTGUserId() {
		// After clearCache or logouts the three user fields are null, so these getters return "".
		return _tgUserId == null ? "" : _tgUserId;
	}

	public String getTGUserName() {
		return _tgUserName == null ? "" : _tgUserName;
	}

	public String getTGUserToken() {
		return _tgUserToken == null ? "" : _tgUserToken;
	}

	public Context getCon() {
		return _con;
	}

	public ITGViewResult getTGViewResult() {
		return _tgViewResult;
	}

	public void setTGViewResult(ITGViewResult tgViewResult) {
		this._tgViewResult = tgViewResult;
	}

	public void setTGAccountResult(ITGAccountResult tgAccountResult) {
		this._tgAccountResult = tgAccountResult;
	}

	/**
	 * Package-private, so outside this package the app id can only be set through init.
	 */
	void setAppId(String app_id) {
		this._appId = app_id;
	}

	void setCon(Context _con) {
		this._con = _con;
	}

	/**
	 * 是否需要调用setClose来关闭TGSDK
	 */
	private boolean isSetClose = false;

	/**
	 * init resets this to false on every call, including calls after the first.
	 */
	public boolean isSetClose() {
		return isSetClose;
	}

	public void setSetClose(boolean isSetClose) {
		this.isSetClose = isSetClose;
	}

	private boolean isTest = false;

	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public void setAct(Activity act) {
		this._act = act;
	}

	public void setName(String name) {
		this.setHostName(name);
	}

	/**
	 * VK的appid
	 */
	private int vkAppId = 0;

	/**
	 * 获取VK appid
	 */
	public int getVkAppId() {
		return vkAppId;
	}

	/**
	 * 设置VK appid
	 * 
	 * @param vkAppId
	 */
	public void setVkAppId(int vkAppId) {
		this.vkAppId = vkAppId;
	}

	/**
	 * 获取VK 的名字。
	 */
	public String getVkAppName() {
		return vkAppName;
	}

	public void setVkAppName(String vkAppName) {
		this.vkAppName = vkAppName;
	}

	/**
	 * Defaults to "", so getVkAppName returns "" rather than null before a name is set.
	 */
	private String vkAppName = "";

	void setHostName(String _hostName) {
		this._hostName = _hostName;
	}

	public void setTGShareResult(ITGShareResult shareResult) {
		this._tgShareResult = shareResult;
	}

	public Activity getAct() {
		return _act;
	}

	public String getAppId() {
		return _appId;
	}

	public void login(ITGAccountResult onLoginResult) {

		// When the "/tg/login" route is absent nothing happens and onLoginResult is never called.
		if (getExistLoginMoudle("/tg/login")) {
			ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build("/tg/login").navigation();
			itgLgoin.login(onLoginResult);
		}

	}

	/**
	 * 是否集成指定module
	 * 
	 * @param moduleName
	 */
	public boolean getExistLoginMoudle(String moduleName) {
		// Takes any route string; it makes the same check as isHave.
		return TGMoudleIsExist.getInstanse().moudleIsExist(moduleName);
	}

	/**
	 * 调用邀请接口，显示邀请界面。
	 */
	public void invite() {
		String modules = "/tg/login";
		// Routes the invite to the "/tg/login" module and does nothing when that route is missing.
		if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
			ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build(modules).navigation();
			itgLgoin.invite();
		}
	}

	public void onStart() {
		logUtil.info("onStart").show();
		// Only the spread SDK is forwarded here, and only after init has completed its module
		// setup.
		if (isInit) {
			// 调用推广SDK
			TGSpread.getInstance().onStart();
		}
	}

	public void onPause() {
		logUtil.info("onPause").show();
		// 集成分析，都在中在此处调用。
		String avidlyadmobmodule = "/adjusts/tg";
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAdjust itgAdjust = (ITGSDKAdjust) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAdjust.onPause();
		}

		if (isInit) {
			String module = "/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(module)) {
				ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build(module).navigation();
				itgLgoin.onPauses();
			}
			// 调用推广SDK
			TGSpread.getInstance().onPause();

			// 调用广告SDK
			String admobModules = "/admob/tg";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(admobModules)) {
				ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(admobModules).navigation();
				itgAdmob.onPause();
			}

		}
	}

	public void onResume() {
		logUtil.info("onResume").show();

		// 集成分析，都在中在此处调用。
		String avidlyadmobmodule = "/adjusts/tg";
		// As in onPause, "/adjusts/tg" is forwarded before and independently of the isInit check,
		// and the other modules only after init.
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAdjust itgAdjust = (ITGSDKAdjust) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAdjust.onResume();
		}

		if (isInit) {
			String module = "/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(module)) {
				ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build(module).navigation();
				itgLgoin.onResumes();
			}

			// 调用推广SDK
			TGSpread.getInstance().onResume();
			// 调用广告SDK
			String admobModules = "/admob/tg";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(admobModules)) {
				ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(admobModules).navigation();
				itgAdmob.onResume();
			}

		}
	}

	public void onDestroy() {
		logUtil.info("onDestroy").show();
		// Unlike onPause and onResume, nothing is sent to "/adjusts/tg" here, and no module is
		// called at all before init.
		if (isInit) {
			String module = "/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(module)) {
				ITGSDKLgoin itgLgoin = (ITGSDKLgoin) ARouter.getInstance().build(module).navigation();
				itgLgoin.onDestroys();
			}

			// 调用推广SDK
			TGSpread.getInstance().onDestroy();

			// 调用广告SDK
			String admobModules = "/admob/tg";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(admobModules)) {
				ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(admobModules).navigation();
				itgAdmob.onDestroy();
			}

		}

	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param isFaceBookLogin
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isFaceBookLogin) {
		logUtil.info("onActivityResult").show();
		if (isInit) {
			// The facebook login module sees the result only when the caller passes
			// isFaceBookLogin, while "/newpayment/app" receives every result once init has run.
			if (isFaceBookLogin) {
				String modules = "/facebook/tg/login";
				if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
					ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
					itgLoginFB.getFBCallbackManagers(requestCode, resultCode, data);
				}
			}
			if (getInstance().isHave("/newpayment/app")) {
				ITGSDKPay itgPay = (ITGSDKPay) ARouter.getInstance().build("/newpayment/app").navigation();
				itgPay.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 清除用户缓存
	 */
	public void clearCache() {
		// Nulls the user fields so their getters return "", clears the FB, VK and menu caches,
		// then runs the account module's logout command through executeCommand instead of the
		// executeAsync used for other requests.
		setTGUserId(null);
		setTGUserName(null);
		setTGUserToken(null);
		// 清空Facebook相关cache
		TGCache.getInstance().clearFBCache();
		// 清空VK相关cache
		TGCache.getInstance().clearVKCache();
		TGCache.getInstance().clearMenu();

		Command logoutCommand = new Command("ITGAccountModule", "logout");
		// 发送请求
		CommandCenter.getInstance().executeCommand(logoutCommand);
	}

	/**
	 * SDK的用户id，中心注册的用户的id。
	 * 
	 * @param id
	 */
	public void setTGUserId(String id) {
		_tgUserId = id;
	}

	/**
	 * 用户名。
	 * 
	 * @param userName
	 */
	public void setTGUserName(String userName) {
		_tgUserName = userName;
	}

	/**
	 * 用户token。
	 * 
	 * @param userToken
	 */
	public void setTGUserToken(String userToken) {
		_tgUserToken = userToken;
	}

	/**
	 * FB的邀请结果回调。
	 * 
	 * @param resultObj
	 */
	public void setTGAppInviteResult(ITGAppInviteResult resultObj) {
		_tgAppInviteResult = resultObj;
	}

	/**
	 * APP的邀请结果回调。
	 * 
	 * @param resultObj
	 */
	void setTGInviteResult(ITGInviteResult resultObj) {
		// Package-private; initInviteInfo is the public way to set this callback.
		_tgInviteResult = resultObj;
	}

	public void logout() {
		String module = "/vk/tg/login";
		if (TGMoudleIsExist.getInstanse().moudleIsExist(module)) {
			ITGSDKLoginVK itgLgoin = (ITGSDKLoginVK) ARouter.getInstance().build(module).navigation();
			itgLgoin.isLoggedIn();
		}

		// The first call sets APIDoLogout, marks the user logged out, clears state and queues
		// message 9; the flag is cleared only when the handler processes that message, so calls in
		// between are skipped.
		boolean doLogout = TGCache.getInstance().isAPIDoLogout();
		if (!doLogout) {
			TGCache.getInstance().setAPIDoLogout(true);
			TGSDK.getInstance().setLogin(false);
			clearCache();
			mHandler.sendEmptyMessage(9);
		}
	}

	public void center() {
		logUtil.info("center").show();
		// APIDoCenter is set before message 2 is queued, so while it remains set further calls do
		// not open the center again.
		boolean doCenter = TGCache.getInstance().isAPIDoCenter();
		if (!doCenter) {
			TGCache.getInstance().setAPIDoCenter(true);
			mHandler.sendEmptyMessage(2);
		}
	}

	public void clearTGCache() {
		// Acts only once per init: it clears isInit, so the next init reruns the module setup, and
		// wipes shared preferences; image loader disk and memory caches are cleared only when
		// "/tg/login" is present.
		if (isInit) {
			isInit = false;
			TGSharedPreferencesUtil.clearSharedPreferences();
			if (getExistLoginMoudle("/tg/login")) {
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
	}

	public ITGInviteResult getTGInviteResult() {
		return _tgInviteResult;
	}

	public ITGAppInviteResult getTGAppInviteResult() {
		return _tgAppInviteResult;
	}

	public ITGAccountResult getTGAccountResult() {
		return _tgAccountResult;
	}

	public ITGShareResult getTGShareResult() {
		return _tgShareResult;
	}

	public String getAppStatus() {
		return _appStatus;
	}

	public void setAppStatus(String _appStatus) {
		this._appStatus = _appStatus;
	}

	// ** CLR Facebook Account List */
	public void delFBAccounts() {
		// A JSONException while reading the saved account list is printed and leaves array null,
		// so nothing is deleted.
		JSONArray array = null;
		try {
			array = TGSharedPreferencesUtil.getAccountList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject yields null for entries that are not objects, and those entries
				// are skipped.
				JSONObject jsonobj = array.optJSONObject(i);
				if (jsonobj != null) {
					String type = TGStringUtil.getStrFromJsonObjByKey("platformtype", jsonobj);
					// Only entries whose platformtype equals the FACEBOOK login type are deleted,
					// by username; other account types stay saved.
					if (type != null && type.equals(ContextConfigure.TGLoginType.FACEBOOK.getType())) {
						// A missing username becomes "" through optString and is still passed to
						// delAccount; a failure for one account is printed and the loop goes on.
						String username = jsonobj.optString("username");
						try {
							TGSharedPreferencesUtil.delAccount(username);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * VK分享。
	 * 
	 * @param act
	 * @param linkUrl
	 * @param bitmap
	 * @param photoName
	 * @param msgstr
	 * @param resultObj
	 */
	public void shareToVK(Context act, CharSequence linkUrl, List<Bitmap> bitmap, String photoName, String msgstr, ITGShareResult resultObj) {
		logUtil.info("shareToVK").show();
		// A null callback keeps whichever share callback was stored before, so the result goes to
		// that earlier listener.
		if (resultObj != null) {
			setTGShareResult(resultObj);
		}
		shareToVk(act, linkUrl, bitmap, photoName, msgstr);
	}

	/**
	 * VK分享
	 * 
	 * @param act
	 * @param linkUrl
	 * @param bitmap
	 * @param photoName
	 * @param msgstr
	 */
	private void shareToVk(Context act, CharSequence linkUrl, List<Bitmap> bitmap, String photoName, String msgstr) {

		// APIDoShare is shared by the VK share, the FB link share and the FB Open Graph share, so
		// while it is set any of them is skipped; the flag is set even when the VK route is
		// missing.
		boolean doShare = TGCache.getInstance().isAPIDoShare();
		if (!doShare) {
			TGCache.getInstance().setAPIDoShare(true);
			String modules = "/vk/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
				ITGSDKLoginVK itgLoginVK = (ITGSDKLoginVK) ARouter.getInstance().build(modules).navigation();
				itgLoginVK.share(act, linkUrl, bitmap, photoName, msgstr);
			}
		}

	}

	public void shareToFB(ITGShareResult resultObj, String link, String imageUrl, String contentTitle, String imageTitle, String imageCaption, String imageDescription,
			String ref, String peopleIds) {

		logUtil.info("shareToFB").show();
		// Same callback rule as shareToVK: a null resultObj leaves the stored share callback
		// unchanged.
		if (resultObj != null) {
			setTGShareResult(resultObj);
		}
		shareToFB(link, imageUrl, contentTitle, imageTitle, imageCaption, imageDescription, ref, peopleIds);

	}

	// 分享facebook
	public void shareToFB(String link, String imageUrl, String contentTitle, String imageTitle, String imageCaption, String imageDescription, String ref, String peopleIds) {
		logUtil.info("shareToFB").show();
		// Uses the same APIDoShare flag as the VK and Open Graph shares, and sets it before
		// checking the facebook route.
		boolean doShare = TGCache.getInstance().isAPIDoShare();
		if (!doShare) {
			TGCache.getInstance().setAPIDoShare(true);
			String modules = "/facebook/tg/login";
			if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
				ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
				itgLoginFB.share(link, imageUrl, contentTitle, imageTitle, imageCaption, imageDescription, ref, peopleIds);
			}

		}
	}

	/**
	 * 计费接口
	 * 
	 * @param productId
	 * @param productNum
	 * @param dealPrice
	 * @param productDesc
	 * @param exInfo
	 * @param notifyUrl
	 * @param PayCallback
	 */
	public void payment(String productId, Integer productNum, Float dealPrice, String productDesc, String exInfo, String notifyUrl, ITGPaymentResult PayCallback) {
		String modules = "/payment/tg";
		// Without the "/payment/tg" route the call does nothing and PayCallback is not stored.
		if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {
			logUtil.info("payment").show();
			// APIDoPayment is set before the payload is built, so later payment() calls are
			// skipped until it is cleared; within this class only choosePay clears it, for
			// statuses -1 and 2.
			boolean doPayment = TGCache.getInstance().isAPIDoPayment();
			if (!doPayment) {

				TGCache.getInstance().setAPIDoPayment(true);
				// Stored on the singleton so the payment flow can read it back through
				// getTGPaymentResult.
				setTGPaymentResult(PayCallback);
				// With org.json, putting a null value removes the key, so a null productId,
				// productNum, productDesc, dealPrice, exInfo or notifyUrl is left out of the payload rather
				// than sent as null. Strings are trimmed, and numbers become strings, e.g.
				// productNum 5 -> "5" and dealPrice 0.99f -> "0.99".
				JSONObject PayInfo = new JSONObject();
				try {

					// appId is whatever init stored; before init it is null and, as described
					// above, that key is then left out.
					PayInfo.put("appId", getAppId());
					PayInfo.put("productId", productId != null ? productId.trim() : null);
					PayInfo.put("productNum", productNum != null ? productNum.toString() : null);
					PayInfo.put("productDesc", productDesc != null ? productDesc.trim() : null);
					PayInfo.put("dealPrice", dealPrice != null ? dealPrice.toString() : null);
					PayInfo.put("extInfo", exInfo != null ? exInfo.trim() : null);
					PayInfo.put("notifyUrl", notifyUrl != null ? notifyUrl.trim() : null);
					// userId and username never hit the null case because their getters fall back
					// to "", so these two keys are always present.
					PayInfo.put("userId", getTGUserId());
					// orderMode goes in as a JSON boolean, unlike productNum and dealPrice, which
					// are sent as strings.
					PayInfo.put("orderMode", false);
					PayInfo.put("username", getTGUserName());// User Name

					// Stored before choosePay, so by the time message 3 opens the payment screen
					// the new payload is available through getPayLoad.
					setPayLoad(PayInfo);
					System.err.println(" Print By jdoe ---- PayInfo :" + getPayLoad().toString());
				} catch (JSONException e) {
					// The exception is printed and choosePay still runs; if it happened before
					// setPayLoad, the stored payload is the one from an earlier call.
					e.printStackTrace();
				}

				choosePay();
			}
		}

	}

	public void setTGPaymentResult(ITGPaymentResult payment) {
		_tgPaymentResult = payment;
	}

	public ITGPaymentResult getTGPaymentResult() {
		return _tgPaymentResult;
	}

	private void choosePay() {
		logUtil.dev("_appStatus : ").append(getAppStatus()).show();
		// A status string that is not an integer makes parseInt throw NumberFormatException, so
		// _appStatus must always hold digits, optionally signed.
		int currentStatus = Integer.parseInt(getAppStatus());
		// Status 1 or 3 (including the default "3") queues message 3 to open payment; -1 and 2
		// clear APIDoPayment without any UI, e.g. "2" leaves the next payment() free to retry; any
		// other integer does neither and leaves the flag set.
		switch (currentStatus) {
		// 支付不可用
		case -1:
			TGCache.getInstance().setAPIDoPayment(false);
			break;
		case 2:
			TGCache.getInstance().setAPIDoPayment(false);
			break;
		// 支付可用
		case 3:
		case 1:
			mHandler.sendEmptyMessage(3);
			break;
		}
	}

	/**
	 * 广告相关
	 * 
	 */

	public enum TGAdsType {
		/**
		 * Passed through unchanged to the ad modules; this class never branches on the value.
		 */
		AdMob, AdUp
	}

	public enum TGAdsGravity {
		/**
		 * Handed to the banner methods of the ad modules as given; no method here reads it.
		 */
		TOP, BOTTOM
	}

	public void showBannerAds(TGAdsType t, TGAdsGravity g, ITGAdBannerResult bannerResult) {
		String modules = "/admob/tg";
		if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {

			// The banner callback is stored only when the route exists, unlike the avidly show
			// methods, which store theirs before checking.
			setItgAdBannerResult(bannerResult);
			ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(modules).navigation();
			itgAdmob.showBannerAds(t, g);

		}

	}

	private ITGAdBannerResult itgAdBannerResult;

	public ITGAdBannerResult getItgAdBannerResult() {
		return itgAdBannerResult;
	}

	public void setItgAdBannerResult(ITGAdBannerResult itgAdBannerResult) {
		this.itgAdBannerResult = itgAdBannerResult;
	}

	public void showPageAds(TGAdsType t, ITGAdPageResult pageResult) {
		String modules = "/admob/tg";
		if (TGMoudleIsExist.getInstanse().moudleIsExist(modules)) {

			setItgAdPageResult(pageResult);
			ITGSDKAdmob itgAdmob = (ITGSDKAdmob) ARouter.getInstance().build(modules).navigation();
			itgAdmob.showPageAds(t);
		}

	}

	private ITGAdPageResult itgAdPageResult;

	public ITGAdPageResult getItgAdPageResult() {
		return itgAdPageResult;
	}

	public void setItgAdPageResult(ITGAdPageResult itgAdPageResult) {
		this.itgAdPageResult = itgAdPageResult;
	}

	private ITGAvidlyPageResult itgAvidlyPageResult;

	public ITGAvidlyPageResult getItgAvidlyPageResult() {
		return itgAvidlyPageResult;
	}

	public void setItgAvidlyPageResult(ITGAvidlyPageResult itgAvidlyPageResult) {
		this.itgAvidlyPageResult = itgAvidlyPageResult;
	}

	private ITGAvidlyBannerResult itgAvidlyBannerResult;

	public ITGAvidlyBannerResult getItgAvidlyBannerResult() {
		return itgAvidlyBannerResult;
	}

	public void setItgAvidlyBannerResult(ITGAvidlyBannerResult itgAvidlyBannerResult) {
		this.itgAvidlyBannerResult = itgAvidlyBannerResult;
	}

	private ITGAvidlyVideoResult itgAvidlyVideoResult;

	public ITGAvidlyVideoResult getItgAvidlyVideoResult() {
		return itgAvidlyVideoResult;
	}

	public void setItgAvidlyVideoResult(ITGAvidlyVideoResult itgAvidlyVideoResult) {
		this.itgAvidlyVideoResult = itgAvidlyVideoResult;
	}

	public boolean isHave(String module) {
		// Same lookup as getExistLoginMoudle, without the Context argument that the
		// onApplicationCreate checks pass.
		return TGMoudleIsExist.getInstanse().moudleIsExist(module);

	}

	/**
	 * 纯广告相关
	 * 
	 */

	public void showavidlyBannerAds(TGAdsType t, TGAdsGravity g, ITGAvidlyBannerResult avidlyBannerResult) {
		// The callback is replaced before the route check, so it changes even when "/avidly/tg" is
		// missing and no banner is shown.
		setItgAvidlyBannerResult(avidlyBannerResult);

		String avidlyadmobmodule = "/avidly/tg";
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAvidly itgAvidly = (ITGSDKAvidly) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAvidly.showAvidlyBannerAds(t, g);
		}

	}

	public void showavidlyPageAds(TGAdsType t, ITGAvidlyPageResult avidlyPageResult) {
		// As with the banner, the page callback is replaced whether or not the route exists.
		setItgAvidlyPageResult(avidlyPageResult);
		String avidlyadmobmodule = "/avidly/tg";
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAvidly itgAvidly = (ITGSDKAvidly) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAvidly.showAvidlyPageAds(t);
		}
	}

	public void showavidlyVideoAds(TGAdsType t, ITGAvidlyVideoResult avidlyVideoResult) {
		// The video callback is stored first, then the request is forwarded only when "/avidly/tg"
		// is registered.
		setItgAvidlyVideoResult(avidlyVideoResult);
		String avidlyadmobmodule = "/avidly/tg";
		if (isHave(avidlyadmobmodule)) {
			ITGSDKAvidly itgAvidly = (ITGSDKAvidly) ARouter.getInstance().build(avidlyadmobmodule).navigation();
			itgAvidly.showAvidlyVideoAds(t);
		}
	}

	/**
	 * 调整统计相关
	 * 
	 */
	public void trackEvent(String eventToken) {

		String adjust = "/adjusts/tg";
		// The event token reaches the "/adjusts/tg" module unchanged, with no isInit check.
		if (isHave(adjust)) {
			ITGSDKAdjust itgAdjust = (ITGSDKAdjust) ARouter.getInstance().build(adjust).navigation();
			itgAdjust.trackEvent(eventToken);

		}

	}

	/**
	 * 1.FB应用邀请，不带预览图
	 * 
	 */
	public void appInvite(ITGAppInviteResult resultObj, String appLink) {
		// Delegates with a null preview image URL to the three-argument overload.
		appInvite(resultObj, appLink, null);

	}

	/**
	 * 2.FB应用邀请
	 * 
	 */
	public void appInvite(ITGAppInviteResult resultObj, String appLink, String previewImageUrl) {
		// The invite callback is stored before the route check, so it is replaced even when the
		// facebook module is absent.
		setTGAppInviteResult(resultObj);

		String modules = "/facebook/tg/login";
		if (isHave(modules)) {
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
			itgLoginFB.appInvite(appLink, previewImageUrl);
		}

	}

	/**
	 * 角色登录。
	 * 
	 * @param roleId
	 */
	public void gameRoleLoginSucc(String roleId) {
		// Forwarded to the spread SDK regardless of isInit.
		TGSpread.getInstance().gameRoleLogin(roleId);
	}

	/**
	 * 角色注册。
	 * 
	 * @param roleId
	 */
	public void gameRoleRegisterSucc(String roleId) {
		TGSpread.getInstance().gameRoleRegister(roleId);
	}

	/**
	 * 支付成功
	 * 
	 * @param moneyVal
	 * @param currencyVal
	 * @param countVal
	 */
	public void onPaymentSucc(Float moneyVal, String currencyVal, Integer countVal) {
		// countVal is turned into a double through its string form, e.g. 3 -> "3" -> 3.0; a null
		// countVal throws NullPointerException at toString.
		TGSpread.getInstance().productSucc(moneyVal, currencyVal, Double.parseDouble(countVal.toString()));
	}

	/**
	 * TGInviteView 传递title，message，reward
	 * 
	 * 游戏调用接口，传递Title，Message，GameImage参数。
	 * 
	 * @param inviteTitle
	 * @param inviteMessage
	 * @param inviteRewardImage
	 * @param resultObj
	 */

	public void initInviteInfo(String inviteTitle, String inviteMessage, String inviteRewardImage, ITGInviteResult resultObj) {
		logUtil.info("initInviteInfo").show();
		// Only stores the callback and the three texts in TGCache; nothing is shown or sent from
		// here.
		setTGInviteResult(resultObj);
		TGCache.getInstance().setInviteTitle(inviteTitle);
		TGCache.getInstance().setInviteMessage(inviteMessage);
		TGCache.getInstance().setInviteRewardInfo(inviteRewardImage);

	}

	/**
	 * 订阅一个消息到firebase
	 * 
	 * @param notification
	 */
	public void subscribeToTopic(String notification) {
		String modules = "/firebasemessage/tg";
		// Each firebase method below forwards to the "/firebasemessage/tg" route and does nothing
		// when it is missing.
		if (isHave(modules)) {
			ITGSDKFireBase itgFireBase = (ITGSDKFireBase) ARouter.getInstance().build(modules).navigation();
			itgFireBase.subscribeToTopic(notification);
		}

	}

	/**
	 * 推订阅者取消定订阅的消息
	 * 
	 * @param notification
	 */
	public void unsubscribeToTopic(String notification) {
		String modules = "/firebasemessage/tg";
		if (isHave(modules)) {
			ITGSDKFireBase itgFireBase = (ITGSDKFireBase) ARouter.getInstance().build(modules).navigation();
			itgFireBase.unsubscribeFromTopic(notification);
		}
	}

	/**
	 * 初始化FirebaseApp
	 * 
	 * @param act
	 */
	public void analyticsInstance(Context act) {
		String modules = "/firebasemessage/tg";
		if (isHave(modules)) {
			ITGSDKFireBase itgFireBase = (ITGSDKFireBase) ARouter.getInstance().build(modules).navigation();
			// The module receives the given Context, which may be any Context, not only an
			// Activity.
			itgFireBase.inits(act);
		}
	}

	/**
	 * 设置推送的消息属于哪个群体，用于推送消息的分发
	 * 
	 * @param property
	 * @param label
	 */
	public void setUserProperty(String property, String label) {
		String modules = "/firebasemessage/tg";
		if (isHave(modules)) {
			ITGSDKFireBase itgFireBase = (ITGSDKFireBase) ARouter.getInstance().build(modules).navigation();
			// The property and label pass through unchanged to the messaging module.
			itgFireBase.setUserProperty(property, label);
		}
	}

	/**
	 * 直接登录FacebookSDK
	 * 
	 */
	public void autoFbLogin(CommandCallback callback) {
		String modules = "/facebook/tg/login";
		if (isHave(modules)) {
			// When the facebook route is missing the callback is never invoked, so the caller gets
			// no result.
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
			itgLoginFB.autoFacebookLogin(callback);
		}
	}

	/**
	 * FaceBook登陆
	 * 
	 */
	public void facebookLogin(CommandCallback callback) {
		String modules = "/facebook/tg/login";
		if (isHave(modules)) {
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
			// Same forwarding rule as autoFbLogin; only the module method called differs.
			itgLoginFB.facebookLogin(callback);
		}

	}

	/**
	 * Facebook 邀请
	 */
	public void appInvite(Activity act, ITGAppInviteResult resultObj, String contentTitle, String previewImageUrl, Boolean isSearch) {
		// Unlike the two-argument overloads, this one hands the Activity and the isSearch flag to
		// the module.
		setTGAppInviteResult(resultObj);
		String modules = "/facebook/tg/login";
		if (isHave(modules)) {
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
			itgLoginFB.appInvite(act, contentTitle, previewImageUrl, isSearch);
		}
	}

	/**
	 * 分享对象到facebook
	 * 
	 * @param resultObj
	 * @param contentUrl
	 * @param imageUrl
	 * @param contentTitle
	 * @param objectID
	 * @param contentDescription
	 * @param ref
	 */
	public void shareToFBOpenGraph(ITGShareResult resultObj, String contentUrl, String imageUrl, String contentTitle, String objectID, String contentDescription, String ref) {
		logUtil.info("shareToFB").show();
		if (resultObj != null) {
			// A null resultObj keeps the previously stored share callback.
			setTGShareResult(resultObj);
		}
		shareToFBOpenGraph(contentUrl, imageUrl, contentTitle, objectID, contentDescription, ref);
	}

	/**
	 * 分享OpenGraph对象到facebook
	 * 
	 * @param contentUrl
	 * @param imageUrl
	 * @param contentTitle
	 * @param objectID
	 * @param contentDescription
	 * @param ref
	 */
	public void shareToFBOpenGraph(String contentUrl, String imageUrl, String contentTitle, String objectID, String contentDescription, String ref) {

		logUtil.info("shareToFB").show();
		boolean doShare = TGCache.getInstance().isAPIDoShare();
		if (!doShare) {
			// Shares the APIDoShare flag with the VK and FB link shares, so one in progress blocks
			// the others.
			TGCache.getInstance().setAPIDoShare(true);
			String modules = "/facebook/tg/login";
			if (isHave(modules)) {
				ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(modules).navigation();
				itgLoginFB.shareToFBOpenGraph(contentUrl, imageUrl, contentTitle, objectID, contentDescription, ref);
			}
		}

	}

	/**
	 * 分享图片到facebook
	 * 
	 * @param resultObj
	 * @param bitmap
	 */
	public void shareToFBBitmap(ITGShareResult resultObj, Bitmap bitmap) {

		// 成功回调。
		if (resultObj != null) {
			// Unlike the other share methods, this one neither checks nor sets APIDoShare, so it
			// runs even while another share is in progress.
			setTGShareResult(resultObj);
		}

		String facebookPackage = "/facebook/tg/login";
		if (isHave(facebookPackage)) {
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(facebookPackage).navigation();
			itgLoginFB.shareToFBBitmap(bitmap);
		}
	}

	/**
	 * 游戏弹出支付窗口
	 * 
	 * @param act
	 * @param productId
	 * @param productNum
	 * @param dealPrice
	 * @param productDesc
	 * @param exInfo
	 * @param notifyUrl
	 * @param PayCallback
	 */
	public void popPayment(Activity act, String productId, Integer productNum, Float dealPrice, String productDesc, String exInfo, String notifyUrl,
			ITGPaymentResult PayCallback) {
		// The Activity is stored weakly before the route check, so getPaymentActivity returns it
		// even when "/newpayment/app" is missing and nothing opens.
		setPaymentActivity(act);

		if (getInstance().isHave("/newpayment/app")) {
			ITGSDKPay itgPay = (ITGSDKPay) ARouter.getInstance().build("/newpayment/app").navigation();
			itgPay.popPayment(act, productId, productNum, dealPrice, productDesc, exInfo, notifyUrl, PayCallback);
		}

	}

	public boolean isExistUI() {
		return isExistUI;
	}

	public void setExistUI(boolean isExistUI) {
		this.isExistUI = isExistUI;
	}

	/**
	 * When true, the getAppDetails failure branch in initPayment shows no error tip.
	 */
	private boolean isExistUI = false;

	public void logouts() {
		// Differs from logout(): no APIDoLogout guard, no message 9, the login flag is untouched
		// and the VK and menu caches are kept.
		clearCaches();
	}

	private void clearCaches() {

		String facebookPackage = "/facebook/tg/login";
		if (isHave(facebookPackage)) {
			ITGSDKLoginFB itgLoginFB = (ITGSDKLoginFB) ARouter.getInstance().build(facebookPackage).navigation();
			// The facebook module is logged out first, before the user fields and FB cache are
			// cleared and the account logout command runs.
			itgLoginFB.logOut();
		}

		setTGUserId(null);
		setTGUserName(null);
		setTGUserToken(null);
		// 清空Facebook相关cache
		TGCache.getInstance().clearFBCache();

		Command logoutCommand = new Command("ITGAccountModule", "logout");
		// 发送请求
		CommandCenter.getInstance().executeCommand(logoutCommand);

	}

	// TG视图类型
	public enum TGViewType {
		/**
		 * The constants are declared in this order, so ordinal() runs from 0 for TG_VIEW_LOGIN to
		 * 7 for TG_VIEW_DASHBOARD.
		 */
		TG_VIEW_LOGIN,
		TG_VIEW_REGISTER,
		TG_VIEW_FORGOT,
		TG_VIEW_CENTER,
		// TG Payment View
		TG_VIEW_PAYMENT,
		// Facebook Share View
		TG_VIEW_SHARE,
		// Invite List View
		TG_VIEW_INVITE,
		// Dashboad View
		TG_VIEW_DASHBOARD
	}

}
