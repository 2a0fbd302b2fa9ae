/*
 * Keeps one process-wide object of session values that other SDK code sets and reads. These are
 * server-driven menu flags and links, per-view guard flags, game role and server details, invite
 * texts, Facebook and VK account details, and the last and temporary user. Each getter returns
 * exactly what was last set, or null or false before any set. Each clear method resets one group
 * and leaves every other group as it was.
 */
package com.ixsatix.olsdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's state for the running session: the guards of the open views, the flags and links from
 * the server, the game role, the Facebook and VK details and the user of the last login.
 */
public class TGCache {

	/**
	 * Built eagerly when the class loads, so getInstance always returns the same non-null object.
	 */
	private static final TGCache INSTANCE = new TGCache();

	/**
	 * One guard flag per API entry point. Each stays as set until a caller changes it, and no
	 * clear method here touches these flags.
	 */
	private boolean apiDoLogout;
	private boolean apiDoCenter;
	private boolean apiDoShare;
	private boolean apiDoPayment;
	private boolean apiDoInvite;
	private boolean apiDoDashboard;
	/**
	 * Menu values from the server. clearMenu resets dashboardFlag, funpageFlag, the two links and
	 * the ads array, but leaves feedbackFlag, bbsFlag and moregameFlag as they are.
	 */
	private boolean dashboardFlag;
	private boolean funpageFlag;
	private boolean feedbackFlag;
	private boolean bbsFlag;
	private boolean moregameFlag;
	private String dashboardUrl;
	private String facebookFunPage;
	/**
	 * Game role and server details, kept until overwritten. No clear method resets them.
	 */
	private String gameRoleId;
	private String gameRoleName;
	private String gameServerId;
	private String gameServerName;
	private String gameName;
	/**
	 * Invite texts, kept until overwritten and never cleared by this class.
	 */
	private String inviteTitle;
	private String inviteMessage;
	private String inviteRewardInfo;
	/**
	 * Facebook details, all four nulled together by clearFBCache.
	 */
	private String tgFBId;
	private String tgFBUserId;
	private String tgFBDetails;
	private String tgFBNickname;
	/**
	 * Temporary username and password, kept until set again. No clear method here resets them.
	 */
	private String tempUsername;
	private String tempPassword;
	/**
	 * VK details, all four nulled together by clearVKCache.
	 */
	private String _tgVKId;
	private String _tgVKUserId;
	private String _tgVKNickname;
	private String _tgVKAppName;
	/**
	 * The JSON holders are stored by reference, so a caller who changes an object after setting it
	 * also changes the cached value.
	 */
	private JSONObject lastLoginUser;
	private JSONObject tempUser;
	private JSONArray adsJArr;

	public static TGCache getInstance() {
		return INSTANCE;
	}

	public boolean isAPIDoLogout() {
		return apiDoLogout;
	}

	public void setAPIDoLogout(boolean apiDoLogout) {
		this.apiDoLogout = apiDoLogout;
	}

	public boolean isAPIDoCenter() {
		return apiDoCenter;
	}

	public void setAPIDoCenter(boolean apiDoCenter) {
		this.apiDoCenter = apiDoCenter;
	}

	public boolean isAPIDoShare() {
		return apiDoShare;
	}

	public void setAPIDoShare(boolean apiDoShare) {
		this.apiDoShare = apiDoShare;
	}

	public boolean isAPIDoPayment() {
		return apiDoPayment;
	}

	public void setAPIDoPayment(boolean apiDoPayment) {
		this.apiDoPayment = apiDoPayment;
	}

	public boolean isAPIDoInvite() {
		return apiDoInvite;
	}

	public void setAPIDoInvite(boolean apiDoInvite) {
		this.apiDoInvite = apiDoInvite;
	}

	public boolean isAPIDoDashboard() {
		return apiDoDashboard;
	}

	public void setAPIDoDashboard(boolean apiDoDashboard) {
		this.apiDoDashboard = apiDoDashboard;
	}

	public boolean isDashboardFlag() {
		return dashboardFlag;
	}

	public void setDashboardFlag(boolean dashboardFlag) {
		this.dashboardFlag = dashboardFlag;
	}

	public boolean isFunpageFlag() {
		return funpageFlag;
	}

	public void setFunpageFlag(boolean funpageFlag) {
		this.funpageFlag = funpageFlag;
	}

	public boolean isFeedbackFlag() {
		return feedbackFlag;
	}

	public boolean isBbsFlag() {
		return bbsFlag;
	}

	public boolean isMoregameFlag() {
		return moregameFlag;
	}

	public String getDashboardUrl() {
		return dashboardUrl;
	}

	public void setDashboardUrl(String dashboardUrl) {
		this.dashboardUrl = dashboardUrl;
	}

	public String getFacebookFunPage() {
		return facebookFunPage;
	}

	public void setFacebookFunPage(String facebookFunPage) {
		this.facebookFunPage = facebookFunPage;
	}

	public String getGameRoleId() {
		return gameRoleId;
	}

	public void setGameRoleId(String gameRoleId) {
		this.gameRoleId = gameRoleId;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(String gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getGameServerName() {
		return gameServerName;
	}

	public void setGameServerName(String gameServerName) {
		this.gameServerName = gameServerName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getInviteTitle() {
		return inviteTitle;
	}

	public void setInviteTitle(String inviteTitle) {
		this.inviteTitle = inviteTitle;
	}

	public String getInviteMessage() {
		return inviteMessage;
	}

	public void setInviteMessage(String inviteMessage) {
		this.inviteMessage = inviteMessage;
	}

	public String getInviteRewardInfo() {
		return inviteRewardInfo;
	}

	public void setInviteRewardInfo(String inviteRewardInfo) {
		this.inviteRewardInfo = inviteRewardInfo;
	}

	public String getTGFBId() {
		return tgFBId;
	}

	public void setTGFBId(String tgFBId) {
		this.tgFBId = tgFBId;
	}

	public String getTGFBUserId() {
		return tgFBUserId;
	}

	public void setTGFBUserId(String tgFBUserId) {
		this.tgFBUserId = tgFBUserId;
	}

	public String getTGFBDetails() {
		return tgFBDetails;
	}

	public void setTGFBDetails(String tgFBDetails) {
		this.tgFBDetails = tgFBDetails;
	}

	public String getTGFBNickname() {
		return tgFBNickname;
	}

	public void setTGFBNickname(String tgFBNickname) {
		this.tgFBNickname = tgFBNickname;
	}

	public String getTempUsername() {
		return tempUsername;
	}

	public void setTempUsername(String tempUsername) {
		this.tempUsername = tempUsername;
	}

	public String getTempPassword() {
		return tempPassword;
	}

	public void setTempPassword(String tempPassword) {
		this.tempPassword = tempPassword;
	}

	public String get_tgVKId() {
		return _tgVKId;
	}

	public void set_tgVKId(String tgVKId) {
		this._tgVKId = tgVKId;
	}

	public String get_tgVKUserId() {
		return _tgVKUserId;
	}

	public void set_tgVKUserId(String tgVKUserId) {
		this._tgVKUserId = tgVKUserId;
	}

	public String get_tgVKNickname() {
		return _tgVKNickname;
	}

	public void set_tgVKNickname(String tgVKNickname) {
		this._tgVKNickname = tgVKNickname;
	}

	public String get_tgVKAppName() {
		return _tgVKAppName;
	}

	public void set_tgVKAppName(String tgVKAppName) {
		this._tgVKAppName = tgVKAppName;
	}

	/** The user of the last login: username, password (MD5), platformtype and loginTime. */
	public JSONObject getLastLoginUser() {
		return lastLoginUser;
	}

	public void setLastLoginUser(JSONObject lastLoginUser) {
		this.lastLoginUser = lastLoginUser;
	}

	public JSONObject getTempUser() {
		return tempUser;
	}

	public void setTempUser(JSONObject tempUser) {
		this.tempUser = tempUser;
	}

	public JSONArray getAdsJArr() {
		return adsJArr;
	}

	public void setAdsJArr(JSONArray adsJArr) {
		this.adsJArr = adsJArr;
	}

	public void clearFBCache() {
		// Resets only the Facebook group; the game role, the login users and the menu values stay.
		tgFBId = null;
		tgFBUserId = null;
		tgFBDetails = null;
		tgFBNickname = null;
	}

	public void clearVKCache() {
		// Resets only the VK group, mirroring clearFBCache.
		_tgVKId = null;
		_tgVKUserId = null;
		_tgVKNickname = null;
		_tgVKAppName = null;
	}

	/** Clears what the server sent for the dropzone menu. */
	public void clearMenu() {
		dashboardFlag = false;
		funpageFlag = false;
		dashboardUrl = null;
		facebookFunPage = null;
		// The ads array goes with the menu links, so getAdsJArr returns null until it is set
		// again.
		adsJArr = null;
	}
}
