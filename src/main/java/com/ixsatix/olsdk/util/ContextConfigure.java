/*
 * Holds the SDK's shared constants: relative request paths, HTTP header names, JSON field keys
 * exchanged with the server, route strings, view and request identifiers, length limits and the
 * login type enum. Nearly everything is static final, but the seven provider setting strings near
 * the top are not final, so code elsewhere can assign them at runtime and every reader sees the
 * last value written. One header value is computed from the device locale when the class is first
 * loaded, so loading this class also runs TGAndroidCoreUtil. The class has no instance state, and
 * the enum is the only part with methods.
 */
package com.ixsatix.olsdk.util;

public class ContextConfigure {
	public static final String SDK_NAME  = "Tiger Game";
	/**
	 * SDK_NAME and the literal are both compile-time constants, so TAG is one too and reads "Tiger
	 * Game SDK " with a trailing space.
	 */
	public static final String TAG  = SDK_NAME+" SDK ";
	public static final String svnid = "151910";
	//
	public static  String PAYPAL_CONFIG_CLIENT_ID = "";
	/**
	 * Like the field above these are non-final statics: each can be overwritten after load,
	 * readers get whatever was last assigned, and nothing here checks the values.
	 */
	public static  String PAYPAL_CONFIG_SANDBOX_ID = 	"";
	public static  String PAYPAL_CONFIG_STATUS = 	"";
	public static  String GOOGLE_IAB_INFO = 	"";
	public static  String GOOGLE_IAB_KEY = 	"";
	public static  String FORTUMO_SDK_SERVICE_ID = 	"";
	public static  String FORTUMO_SDK_IN_APP_SECRET = 	"";
	//
	public static final int    TG_APP_STATUS_DOWN = -1;
	/**
	 * The down status is -1 and the others run 1 to 3, so no status uses 0; a check such as status
	 * > 0 separates down from every other state.
	 */
	public static final int    TG_APP_STATUS_TEST = 1;
	public static final int    TG_APP_STATUS_AUDIT = 2;
	public static final int    TG_APP_STATUS_RELEASE = 3;

	/**
	 * The three codes are distinct, so a handler comparing an incoming code against them can tell
	 * which of the three flows produced the result.
	 */
	public static final int REQUEST_CODE_PAYPAL = 10001;
	public static final int REQUEST_CODE_FORTUMO = 10002;
	public static final int REQUEST_CODE_GOOGLE = 10003;

	public static final String version = "3.2.1";

	public static final String OBJECTSTRINGKEY = "object_key";

	// "page does not exist" message
	public static final String TIPSTR = "\u9875\u9762\u4e0d\u5b58\u5728";

	public static final String TG_PROTOCOL_HEAD = "http://twgmp/?";

	public static final String TG_URL_END_WITH_RELOAD = "reload";
	public static final String TG_URL_END_WITH_CLOSE = "close";

	/**
	 * Each path starts with a slash and carries no host, so a base address has to be put in front
	 * before a request can be made.
	 */
	public static final String TG_ACTION_TYPE_DASHBOARD_GETDETAIL = "/sdk/notice/v3/notice";

	public static final String TG_ACTION_TYPE_LOGIN_TG = "/sdk/user/v3/login";
	public static final String TG_ACTION_TYPE_LOGIN_FB = "/sdk/user/v3/facebook";
	public static final String TG_ACTION_TYPE_LOGIN_VK = "/sdk/user/v3/vk";
	public static final String TG_ACTION_TYPE_REGISTER = "/sdk/user/v3/register";
	public static final String TG_ACTION_TYPE_LOGIN_GEUST = "/sdk/user/v3/guest";
	/**
	 * SHOWFEEDBACK and FEEDBACK hold the same path, so both names lead to the same endpoint.
	 */
	public static final String TG_ACTION_TYPE_SHOWFEEDBACK = "/api/user/userFeedback";
	public static final String TG_ACTION_TYPE_FEEDBACK = "/api/user/userFeedback";
	public static final String TG_ACTION_TYPE_CENTER = "/api/user/getUserCenter";

	public static final String TG_ACTION_TYPE_DATAACQUISITION = "/api/user/userDataAcquisition";
	public static final String TG_ACTION_TYPE_FBINVITE = "/api/user/facebookInvite";
	public static final String TG_ACTION_TYPE_FBGIFT = "/api/user/facebookGift";
	public static final String TG_ACTION_TYPE_ACTIONACQUISITION = "/api/user/socialActionAcquisition";


	public static final String TG_ACTION_TYPE_FORGOT = "/sdk/user/v3/forgot";
	public static final String TG_ACTION_TYPE_PAYMENT_METHOD = "/sdk/common/v3/payments";
	public static final String TG_ACTION_TYPE_SUBMIT_PAYMENT_METHOD = "/api/pay/autoPayment";
	public static final String TG_ACTION_TYPE_VIEW = "/api/pay/getConfirmPage";
	public static final String TG_ACTION_TYPE_PAYMENT_DETAILS = "/sdk/common/v3/details";
	public static final String TG_ACTION_TYPE_VERIFY_GOOGLE = "/api/pay/verifyGoogleNew";

	/**
	 * These two are format patterns: String.format with "en" for the %s gives
	 * "/views/html/policy/privacyPolicy_en.html", and calling it without an argument throws.
	 */
	public static final String TG_ACTION_TYPE_PRIVACY_POLICY = "/views/html/policy/privacyPolicy_%s.html";
	public static final String TG_ACTION_TYPE_TERMS_SERVICE = "/views/html/terms/userTerms_%s.html";

	/**
	 * These are header names; the values that follow, such as OS type, content type and charset,
	 * are fixed header values rather than names.
	 */
	public static final String TG_HEADER_KEY_USER_ID = "TG_USER_ID";
	public static final String TG_HEADER_KEY_SYS_LAN = "TG_SYS_LAN";
	public static final String TG_HEADER_KEY_APP_ID = "TG_APP_ID";
	public static final String TG_HEADER_KEY_SDK_VERSION = "TG_SDK_VERSION";
	public static final String TG_HEADER_KEY_GAME_VERSION = "TG_GAME_VERSION";
	public static final String TG_HEADER_KEY_OS_TYPE = "TG_OS_TYPE";
	public static final String TG_HEADER_OS_TYPE = "Android";
	/**
	 * Computed once, when the class is initialized: a locale of English and United States yields
	 * "en-US", and a locale with no country yields "en-". A later change of device locale does not
	 * update this constant.
	 */
	public static final String TG_HEADER_ACCEPT_LANGUAGE = TGAndroidCoreUtil.getSysLanCou();
	public static final String TG_HEADER_CONTENT_TYPE = "application/json";
	public static final String TG_HEADER_CHARSET = "utf-8";
	public static final String TG_HEADER_KEY_DEVICEID = "TG_DEVICE_ID";
	public static final String TG_HEADER_KEY_TIMESTAMP = "TG_TIMESTAMP";
	public static final String TG_HEADER_KEY_SIGN = "TG_SIGN";

	public static final String TG_KEY_APP_PACKAGENAME = "TG_KEY_APP_PACKAGENAME";
	public static final String TG_KEY_APP_VERSIONNAME = "TG_KEY_APP_VERSIONNAME";
	public static final String TG_KEY_APP_VERSIONCODE = "TG_KEY_APP_VERSIONCODE";

	/**
	 * Keys for server JSON; lookups are case-sensitive, so every key must match the server's
	 * spelling exactly.
	 */
	public static final String TG_SERVER_KEY_CODE = "code";
	public static final String TG_SERVER_KEY_MSG = "msg";
	public static final String TG_SERVER_KEY_DATA = "data";
	public static final String TG_SERVER_KEY_EXTINFO = "extInfo";

	public static final String TG_SERVER_KEY_UPAYID = "userId";
	public static final String TG_SERVER_KEY_PRODUCTID = "productId";
	public static final String TG_SERVER_KEY_PRODUCTNUM = "productNum";
	public static final String TG_SERVER_KEY_NOTIFYURL = "notifyUrl";
	public static final String TG_SERVER_KEY_USER_ID = "user_id";
	public static final String TG_SERVER_KEY_ACTION = "action";
	/**
	 * TG_SERVER_KEY_USER_NAME and TG_SERVER_KEY_USERNAME both hold "username", so either name
	 * reads or writes the same field.
	 */
	public static final String TG_SERVER_KEY_USER_NAME = "username";
	public static final String TG_SERVER_KEY_USER_TOKEN = "access_token";
	public static final String TG_SERVER_KEY_USERNAME = "username";
	public static final String TG_SERVER_KEY_APPID = "appId";
	public static final String TG_SERVER_KEY_CURRENCY = "currency";
	public static final String TG_SERVER_KEY_PRODUCTDESC = "productDesc";
	public static final String TG_SERVER_KEY_DEALPRICE = "dealPrice";
	public static final String TG_SERVER_KEY_BACKUP02 = "backup02";
	public static final String TG_SERVER_KEY_AUTOPAYTYPE = "autoSubmitPayType";
	public static final String TG_SERVER_KEY_ORDERMODE = "orderMode";
	public static final String TG_SERVER_KEY_PHONENUM = "phoneNum";
	public static final String TG_SERVER_KEY_PAYTYPE = "payType";
	public static final String TG_SERVER_KEY_URLSTR = "urlStr";
	public static final String TG_SERVER_KEY_MSGTITLE = "msgTitle";
	public static final String TG_SERVER_KEY_MSGBODY = "msgBody"; 
	public static final String TG_SERVER_KEY_ORDERID = "orderId";
	public static final String TG_SERVER_KEY_BACKUP01 = "backup01";
	public static final String TG_SERVER_KEY_RECEIPT = "receipt";
	public static final String TG_SERVER_KEY_GIFTID = "giftId";



	/**
	 * These keys are all lowercase, so "appid" here and "appId" above are different keys in a JSON
	 * lookup.
	 */
	public static final String TG_SERVER_KEY_WX_SIGN = "sign";
	public static final String TG_SERVER_KEY_WX_APPID = "appid";
	public static final String TG_SERVER_KEY_WX_PARTNERID = "partnerid";
	public static final String TG_SERVER_KEY_WX_PREPAYID = "prepayid";
	public static final String TG_SERVER_KEY_WX_NONCESTR = "noncestr";
	public static final String TG_SERVER_KEY_WX_TIMESTAMP = "timestamp";
	public static final String TG_SERVER_KEY_WX_PACKAGE = "package";

	public static final String TG_USER_FIELD_USERNAME = "username";
	public static final String TG_USER_FIELD_PASSWORD = "password";
	public static final String TG_USER_FIELD_EMAIL = "email";
	public static final String TG_USER_FIELD_PLATFORMTYPE = "platformtype";
	public static final String TG_USER_FIELD_LOGINTIME = "loginTime";

	public static final String TG_USER_FIELD_FACEBOOK_USERID = "fbUserId";
	public static final String TG_USER_FIELD_FACEBOOK_APPID = "fbAppId";
	public static final String TG_USER_FIELD_FACEBOOK_DETAIL = "fbDetail";
	/**
	 * The Facebook and VK nickname keys below share the value "nickname", so both write the same
	 * field name.
	 */
	public static final String TG_USER_FIELD_FACEBOOK_NICKNAME = "nickname";

	public static final String TG_USER_FIELD_VK_APPID = "vkAppId";
	public static final String TG_USER_FIELD_VK_DETAIL = "vkDetail";
	public static final String TG_USER_FIELD_VK_NICKNAME = "nickname";
	public static final String TG_USER_FIELD_VK_APPNAME = "vkAppName";
	public static final String TG_USER_FIELD_VK_USERID = "vkUserId";
 
	/**
	 * "data" is also the value of TG_SERVER_KEY_DATA, so the two names are interchangeable as
	 * keys.
	 */
	public static final String TG_FACEBOOK_DETAIL_KEY_DATA = "data";
	public static final String TG_FACEBOOK_DETAIL_KEY_UID = "uid";
	public static final String TG_FACEBOOK_DETAIL_KEY_FBUID = "id";
	public static final String TG_FACEBOOK_DETAIL_KEY_APP = "app";

	/**
	 *  login_module
	 */
	public static final String TGLOGINMODULE = "/tg/login";
	/**
	 * Login route strings: each variant puts its own segment in front of the shared "/tg/login"
	 * ending, and the module constant above is that ending alone.
	 */
	public static final String TGLOGINDPW = "/pw/tg/login";
	public static final String TGLOGINDFACEBOOK = "/facebook/tg/login";
	public static final String TGLOGINDVK = "/vk/tg/login";
	public static final String TGLOGINDASHBOARDAC = "/dashboardac/tg/login";

	/**
	 *  payment_module
	 */
	public static final String TGPAYMENT = "/payment/tg";
	/**
	 * Unlike the login routes these share no single suffix: most end in "/tg", while the
	 * transparent and app payment routes end in other segments.
	 */
	public static final String TGSPREADFACEBOOK = "/spreadfacebook/tg";//shareMode: spreadfacebook
	//shareMode: Nanigans
	public static final String TGNANIGANS = "/nanigans/tg";
	//shareMode: appsflyer
	public static final String TGAPPSFLYER = "/appsflyer/tg";
	//shareMode: adjust
	public static final String TGADJUST = "/adjusts/tg";
	//shareMode: admob
	public static final String TGADMOB = "/admob/tg";
	//shareMode: chartboost
	public static final String TGCHARTBOOST = "/chartboost/tg";
	//shareMode: FACEBOOK_TRANSPARENT
	public static final String TGFACEBOOKTRANSPARENT = "/facebook/transparent";
	//shareMode: Avidly
	public static final String TGAVIDLY = "/avidly/tg";
	//shareMode: App Payment
	public static final String TGAPPNEWPAYMENT = "/newpayment/app";
	//shareMode: FIREBASE_MESSAGE
	public static final String TGFIREBASEMESSAGE = "/firebasemessage/tg";

	/**
	 * Identifiers 1 to 5 name which view is being closed; 0 is not used by any of them.
	 */
	public static final int TG_CLOSE_VIEW_LOGIN = 1;
	public static final int TG_CLOSE_VIEW_PAYMENT = 2;
	public static final int TG_CLOSE_VIEW_CENTER = 3;
	public static final int TG_CLOSE_VIEW_REGISTER = 4;
	public static final int TG_CLOSE_VIEW_FORGET = 5;

	/**
	 * Caps the number of user accounts at 10.
	 */
	public static final int TG_USER_ACCOUNTS_MAX = 10;

	/**
	 * Length bounds for user input: 5 to 16 characters for ordinary strings, and up to 64 for an
	 * email.
	 */
	public static final int TG_STR_LEN_MIN = 5;
	public static final int TG_STR_LEN_MAX = 16;
	public static final int TG_EMAIL_STR_LEN_MAX = 64;

	/**
	 * These are values for the "action" key, which has the same text as TG_SERVER_KEY_ACTION.
	 */
	public static final String TG_SOCIAL_ACTION_FBSHARE = "fbShare";
	public static final String TG_SOCIAL_ACTION_INVITE = "fbInvite";


	/**
	 * Several of these key values ("action", "appId") equal server keys above, so maps built with
	 * either set of names use the same JSON fields.
	 */
	public static final String TG_SOCIAL_KEY_ACTION = "action";
	public static final String TG_SOCIAL_KEY_APPID = "appId";
	public static final String TG_SOCIAL_KEY_USERID = "userId";
	public static final String TG_SOCIAL_KEY_ROLEID = "roleId";
	public static final String TG_SOCIAL_KEY_ROLENAME = "roleName";
	public static final String TG_SOCIAL_KEY_SERVERCODE = "serverCode";
	public static final String TG_SOCIAL_KEY_SERVERNAME = "serverName";
	public static final String TG_SOCIAL_KEY_GIFTINFO = "giftInfos";
	public static final String TG_SOCIAL_KEY_INVITEIDS = "inviteIds";
	public static final String TG_SOCIAL_KEY_GAMENAME = "gameName";
	public static final String TG_SOCIAL_KEY_GAMEVERSION = "gameVersion";


	public static final String TG_SDK_SKEY_DOWNLOAD_URL = "download_url";
	public static final String TG_SDK_SKEY_ACROSS_URL = "across_url";
	public static final String TG_SDK_SKEY_VERTICAL_URL = "vertical_url";
	public static final String TG_SDK_SKEY_APPSTATUS = "appStatus";
	public static final String TG_SDK_SKEY_NOTICE = "notice";
	public static final String TG_SDK_SKEY_ISCPP = "iscpp";
	public static final String TG_SDK_SKEY_STCPP = "stcpp";
	public static final String TG_SDK_SKEY_ICCPP = "iccpp";
	public static final String TG_SDK_SKEY_SISTF = "sistf";
	public static final String TG_SDK_SKEY_ISSTF = "isstf";
	public static final String TG_SDK_SKEY_KBAIPG = "kbaipg";
	public static final String TG_SDK_SKEY_IBAIPG = "ibaipg";
	public static final String TG_SDK_SKEY_PROMOTION = "promotion";
	public static final String TG_SDK_SKEY_FUNPAGE = "fbFunPage";

	/**
	 * Maps each login method to the platform string sent for it: every constant overrides getType
	 * with a fixed literal, for example FACEBOOK.getType() returns "fbandroid", so a caller
	 * holding any constant gets its string without a switch.
	 */
	public static enum TGLoginType {
		TGAME {
			public String getType() {
				return "android";
			}
		},
		GUEST {
			public String getType() {
				return "guideandroid";
			}
		},
		FACEBOOK {
			public String getType() {
				return "fbandroid";
			}
		},
		VK {
			public String getType() {
				return "vkandroid";
			}
		};
		/**
		 * Because the method is abstract, any new constant must supply its own getType body or the
		 * enum will not compile.
		 */
		public abstract String getType();
	}

	//DEBUG
	public static final boolean DEBUG = false;
}
