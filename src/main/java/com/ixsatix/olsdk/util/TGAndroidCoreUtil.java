/*
 * Reads device locale values, builds a persistent device identifier, and collects the host app's
 * package name and version through the Android package manager. The device id is generated once
 * and stored through TGSharedPreferencesUtil, so later calls read it back. The app info methods
 * depend on TGSDK's context, and if reading package info throws, they return an empty map or null.
 */
package com.ixsatix.olsdk.util;

import com.ixsatix.olsdk.api.TGSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class TGAndroidCoreUtil {
	//language-country
	public static String getSysLanCou() {
		// Joins language and country with a hyphen, for example "en-US", or "en-" when the locale
		// has no country.
		StringBuilder sb = new StringBuilder();
		sb.append(Locale.getDefault().getLanguage());
		sb.append("-");
		sb.append(Locale.getDefault().getCountry());
		return sb.toString();
	}
	 
	public static String getSysLan() {
		return Locale.getDefault().getLanguage();
	}
	 
	public static String getSysCou() {
		return Locale.getDefault().getCountry();
	}
	/**
	 * device Id, created once and kept in shared preferences
	 */
	public static String getDeviceId(){
		String devId = TGSharedPreferencesUtil.readSharedPreferences("UUID");
		// Only an empty stored value triggers generation; the new UUID is saved before returning,
		// so the next call reads the same one back.
		if ("".equals(devId)){
			devId = UUID.randomUUID().toString();
			TGSharedPreferencesUtil.writeSharedPreferences("UUID", devId);
		}
		// The id is returned with a leading "=", so a generated 36-character UUID comes back as 37
		// characters.
		StringBuilder builder = new StringBuilder("=");
		builder.append(devId);
		return builder.toString();
	}

	/**
	 * app package name, version name and version code
	 */
	public static HashMap<String, String> getAppInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// All three reads happen before any put, so when one throws, the catch returns an empty
		// map rather than a partial one.
		try{
			String packagename = TGSDK.getInstance().getCon().getPackageName();
			String versionName = TGSDK.getInstance().getCon().getPackageManager().getPackageInfo(packagename, 0).versionName;
			Integer versionCode = TGSDK.getInstance().getCon().getPackageManager().getPackageInfo(packagename, 0).versionCode;

			map.put(ContextConfigure.TG_KEY_APP_PACKAGENAME, packagename==null?"":packagename);
			map.put(ContextConfigure.TG_KEY_APP_VERSIONNAME, versionName==null?"":versionName);
			map.put(ContextConfigure.TG_KEY_APP_VERSIONCODE, versionCode==null?"0":versionCode.toString());
		}catch(Exception e){
			// package info unavailable: return what was collected
		}
		return map;
	}
	/**
	* game version name
	*/
	public static String getGameVersionName() {
		// Returns null when getAppInfo hit an exception, because the key is then absent from the
		// map.
		return getAppInfo().get(ContextConfigure.TG_KEY_APP_VERSIONNAME);
	}
	/**
	* game package
	*/
	public static String getGamePackage() {
		return getAppInfo().get(ContextConfigure.TG_KEY_APP_PACKAGENAME);
	}
	public static void main(String[] args) {
	}
}
