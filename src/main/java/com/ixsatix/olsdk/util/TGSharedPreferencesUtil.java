/*
 * Persists SDK state in one private SharedPreferences file reached through the activity held by
 * TGSDK, so that activity must be set before any call. Typed read and write helpers back the
 * public methods. Those methods cover the last logged-in user, a recent-account list capped at ten
 * and ordered newest first, a terms-accepted flag, once-per-day markers for ads and the dashboard,
 * and a saved drop-zone point. Objects, lists and points are stored as JSON strings, and every
 * write commits synchronously.
 */
package com.ixsatix.olsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.ixsatix.olsdk.api.TGSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGSharedPreferencesUtil {
	
	private final static TGLogUtil logUtil = new TGLogUtil(TGSharedPreferencesUtil.class);

	private static final String TG_FLAG_USER_TERMS = "TGFlagUserTerms";
	private static final String TG_ADS_SHOW_TIME = "TGAdsShowTime";
	private static final String TG_DASHBOARD_SHOW_TIME = "TGDashboardShowTime";
	private static final String TG_DROPZONE_LOCATION = "TGDropzoneLocation";
	
	private static final String CONF_NAME = "TGConf";
	
	static void writeSharedPreferences(String key, String value) {
		SharedPreferences sharedPreferences = TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putString(key, value);
		// commit writes the change before returning, so a read that follows sees the new value.
		editor.commit();//提交修改
	}
	
	static String readSharedPreferences(String key) {
		SharedPreferences sharedPreferences = TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, which the callers below treat as nothing stored.
		return sharedPreferences.getString(key, "");
	}
	
	static void writeSharedPreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putBoolean(key, value);
		editor.commit();//提交修改
	}
	
	static boolean readSharedPreferences(String key, boolean defValue) {
		SharedPreferences sharedPreferences = TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defValue);
	}
	
	public static void clearSharedPreferences() {
		// Removes every key in the file, including the account list and the daily markers.
		TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
	
	/*******************************************************************************
	 * 最后一个登陆成功的用户信息(用于自动登录)
	 * ************************************************************************************************
	 */
	
	private static final String TG_LAST_USER = "TGLastLoginUser";

	/**
	 * <br>功能简述:  记录上次登录过用户
	 */
	public static void putLastUser() {
		JSONObject jsonObject = TGCache.getInstance().getLastLoginUser();
		// Stores whatever the cache currently holds, so the cached user must be set and non-null
		// before calling.
		writeSharedPreferences(TG_LAST_USER, jsonObject.toString());
	}
	
	/**
	 * 获取上次登录的用户信息
	 * @return
	 * @throws JSONException 
	 */
	public static JSONObject getLastUser() throws JSONException {
		String userString = readSharedPreferences(TG_LAST_USER);
		// Nothing stored gives an empty object, while stored text that is not valid JSON throws
		// JSONException.
		if (userString == null || "".equals(userString)) {
			return new JSONObject();
		} else {
			return new JSONObject(userString);
		}
	}
	
	/**
	 * 删除上次登录的用户信息
	 */
	public static void removeLastUser() {
		TGSDK.getInstance().getAct().getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE).edit().remove(TG_LAST_USER).commit();
	}
	
	/*******************************************************************************
	 * 登陆过的用户历史记录列表
	 * ************************************************************************************************
	 */
	
	private static final String TG_ACCOUNT_LIST = "TGAccountList";

	 public static JSONArray getAccountList() throws JSONException{   
		String jsonString = readSharedPreferences(TG_ACCOUNT_LIST);
		if (jsonString == null || "".equals(jsonString)) {
			return new JSONArray();
		} else {
			return new JSONArray(jsonString);
		}
	 }
	 
	public static void addAccount() throws JSONException {
		JSONObject lastLoginUser = TGCache.getInstance().getLastLoginUser();
		// opt returns the raw value, so this exits early only when platformtype is stored as an
		// empty string; an absent key passes through.
		if ("".equals(lastLoginUser.opt("platformtype"))) {
			return;
		}
		// The last user is saved before the guest check, so a guest login still replaces it but
		// never enters the list.
		putLastUser(); // 更新最新登录的用户信息
		if (ContextConfigure.TGLoginType.GUEST.getType().equals(lastLoginUser.optString("platformtype"))) { // 游客不保存到列表中
			return;
		}
		
	    //取出相应的json 数组数据
		String accountListString = readSharedPreferences(TG_ACCOUNT_LIST);
	    JSONArray jsonArray = null;
	    if (accountListString != null && !"".equals(accountListString)) {
	    	jsonArray = new JSONArray(accountListString);
	    }
    
	    //取出数组中的josn 数据
	    boolean isFB = ContextConfigure.TGLoginType.FACEBOOK.getType().equals(lastLoginUser.optString("platformtype"));
	    List<JSONObject> list = new ArrayList<JSONObject>();
	    if (jsonArray != null) {
	    	for (int i = 0; i < jsonArray.length(); i++) {
		    	// Drops every entry with the same username and, for a Facebook login, every
		    	// existing Facebook entry, so at most one Facebook account survives.
		    	if ((isFB&&ContextConfigure.TGLoginType.FACEBOOK.getType().equals(jsonArray.getJSONObject(i).optString("platformtype")))||lastLoginUser.optString("username").equals(jsonArray.getJSONObject(i).optString("username"))) {
					continue;
				}
	            list.add(jsonArray.getJSONObject(i));  // 把原来的json数据添加到 list 里面
		    }
	    }
    	// The new login is appended after filtering, so it replaces its old entry instead of
    	// duplicating it.
    	list.add(lastLoginUser);

	    // Sorts descending by comparing loginTime as plain strings, so the order follows time only
	    // when those strings compare that way. A missing loginTime reads as "" and sorts last.
	    Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				return (rhs.optString("loginTime")).compareTo(lhs.optString("loginTime"));
			}
		});
	    //判断个数是否大于10
	    jsonArray = new JSONArray();
	    // Keeps the first ten after sorting, so from 12 entries only indexes 0 to 9, the most
	    // recent, are stored.
	    for (int i = 0; list != null && i < list.size() && i < TG_ACCOUNT_LIST_SIZE; i++) {
	    	jsonArray.put(list.get(i));
	    }
	    //把该json 数据存入 xml 文件
		writeSharedPreferences(TG_ACCOUNT_LIST, jsonArray.toString());
	}
	
	public static void delAccount(String username) throws JSONException {
		// A null or blank username leaves the stored list untouched.
		if (username == null || username != null && "".equals(username.trim())) {
			return;
		}
	    //取出相应的json 数组数据
		String accountListString = readSharedPreferences(TG_ACCOUNT_LIST);
	    JSONArray jsonArray = null;
	    if (accountListString != null && !"".equals(accountListString)) {
	    	jsonArray = new JSONArray(accountListString);
	    }

	    List<JSONObject> list = new ArrayList<JSONObject>();
	    if (jsonArray != null) {
	    	for (int i = 0; i < jsonArray.length(); i++) {
		    	// Removes every entry with that username and keeps the rest in their stored order.
		    	if (username.equals(jsonArray.getJSONObject(i).optString("username"))) {
					continue;
				}
	            list.add(jsonArray.getJSONObject(i));  // 把原来的json数据添加到 list 里面
		    }
	    }

	    //判断个数是否大于10
	    jsonArray = new JSONArray();
	    for (int i = 0; list != null && i < list.size() && i < TG_ACCOUNT_LIST_SIZE; i++) {
	    	jsonArray.put(list.get(i));
	    }
	    //把该json 数据存入 xml 文件
		writeSharedPreferences(TG_ACCOUNT_LIST, jsonArray.toString());
	}

	/**
	 * Upper bound on stored accounts, applied both when adding and when deleting.
	 */
	private static final int TG_ACCOUNT_LIST_SIZE = 10;
	
	/*******************************************************************************
	 * ************************************************************************************************
	 */
	
	public static boolean isShowUserTerms() {
		// The flag defaults to false when absent, so the terms are shown until flagUserTerms has
		// stored true.
		return !readSharedPreferences(TG_FLAG_USER_TERMS , false);
	}
	
	public static void flagUserTerms() {
		writeSharedPreferences(TG_FLAG_USER_TERMS, true);
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isShowAds() {
		// Compares local calendar days. The result is true unless flagAds ran earlier the same
		// day, and an absent value reads as "", so the first call returns true.
		String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		String lastTime = readSharedPreferences(TG_ADS_SHOW_TIME);
		logUtil.dev("isShowAds curr : " + currTime).show();
		logUtil.dev("isShowAds last : " + lastTime).show();
		return !currTime.equals(lastTime);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static boolean isShowDashboard() {
		// Same once-per-day rule as isShowAds, using the dashboard key that flagDashboard writes.
		String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		String lastTime = readSharedPreferences(TG_DASHBOARD_SHOW_TIME);
		logUtil.dev("isShowDashboard curr : " + currTime).show();
		logUtil.dev("isShowDashboard last : " + lastTime).show();
		return !currTime.equals(lastTime);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void flagAds() {
		String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		logUtil.dev("isShowAds flagAds : " + currTime).show();
		// Only the day is stored, so the ads become eligible again after local midnight.
		writeSharedPreferences(TG_ADS_SHOW_TIME, currTime);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void flagDashboard() {
		String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		logUtil.dev("flagDashboard flagAds : " + currTime).show();
		writeSharedPreferences(TG_DASHBOARD_SHOW_TIME, currTime);
	}
	
	public static void setDropzoneLocation(Point pt) {
		// pt must be non-null, and its coordinates are stored as a JSON object with keys x and y.
		logUtil.dev("setDropzoneLocation :" + pt.x + ", " + pt.y).show();
		JSONObject json = new JSONObject();
		try {
			json.put("x", pt.x);
			json.put("y", pt.y);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		logUtil.dev("setDropzoneLocation JSON:" + json.toString()).show();
		writeSharedPreferences(TG_DROPZONE_LOCATION, json.toString());
	}
	
	public static Point getDropzoneLocation() {
		logUtil.dev("getDropzoneLocation").show();
		String jsonStr = readSharedPreferences(TG_DROPZONE_LOCATION);
		logUtil.dev("getDropzoneLocation JSON: " + jsonStr).show();
		// Defaults to (0,0) when nothing is stored, when the JSON is invalid or lacks a key, or
		// when either coordinate is negative. For example, a stored (-5, 20) yields (0,0).
		Point pt = new Point();
		pt.set(0, 0);
		try {
			JSONObject json = new JSONObject(jsonStr);
			logUtil.dev("getDropzoneLocation try").show();
			if (json != null) {
				logUtil.dev("getDropzoneLocation != null").show();
				int x = json.getInt("x");
				int y = json.getInt("y");
				if (x >= 0 && y >= 0) {
					pt.set(x,  y);
					logUtil.dev("getDropzoneLocation :" + pt.x + ", " + pt.y).show();
				}
			}
		} catch (Exception e) {
		}
		return pt;
	}

	
	public static void main(String[] args) {
	}

}
