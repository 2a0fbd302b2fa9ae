package com.ixsatix.olsdk.util;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述: 处理与字符串相关的一些常用方法
 */
public class TGStringUtil {

	/**
	 * <br>功能简述: 把一个URL字符串进行解码
	 * @param str
	 * @return
	 */
	public static String stringByDecodingURLFormat(String str){
		String returnStr = "";
		try {
			returnStr = URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	/**
	 * <br>功能简述:  将json 数据的字符串，转化成一个 json 对象
	 * @param jstr
	 * @return
	 */
	public static JSONObject getDicFromJstr(String jstr) {
		// Returns null when jstr is not valid JSON, so callers must check for null.
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(jstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
	/**
	 * <br>功能简述: 从 json 对象中，根据 key 取出 value 字符串
	 * @param key
	 * @param jdict
	 * @return
	 */
	public static String getStrFromJsonObjByKey(String key, JSONObject jdict) {
		// optString gives "" for a missing key; a null jdict throws.
		return jdict.optString(key);
	}
	
	/**
	 * <br>功能简述: 判断一个JSON是否为空
	 * @param json
	 * @return
	 */
	public static boolean isEmptyJson(JSONObject json) {
		// An object with no keys prints as "{}".
		if (json == null || "{}".equals(json.toString().trim())) {
			return true;
		}
		return false;
	}
	
	// TGUsername：5-64个字符  
	// TGPassword：5-16个字符 = TGResetPassword：5-16个字符
		
	/**
	 * <br>功能简述: 匹配字符串长度
	 * @param str
	 * @return
	 */
	public static boolean isStrMatchLen(String str) {
		// Allows 5 to 16 characters after trimming; a null str throws.
		if (str.trim().length() < 5 || str.trim().length() > 16) {
			return false;
		}
		return true;
	}

	/**
	 * <br>功能简述: 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isStrEmpty(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}
	
	/**
	 * <br>功能简述: 匹配正则表达式
	 * @param regular
	 * @return
	 */
	public static boolean isStrMatchRegular(String regular){
		// The empty string passes, because the pattern allows 0 to 100 letters or digits.
		if(!regular.matches("^[0-9a-zA-Z]{0,100}$")){
			// 字母大小写和数字均支持
			return false;
		}
		return true;
	}
	
	/**
	 * <br>功能简述: 匹配邮箱
	 * @param regular
	 * @return
	 */
	public static boolean isStrMatchEmail(String regular){
		if(!regular.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")){
			return false;
		}
		return true;
	}
	
	/**
	 * <br>功能简述: 判断用户名长度限制
	 * @param username
	 * @return
	 */
	public static boolean isUserMatchLen(String username){
		// Allows 5 to 64 characters after trimming; a null username throws.
		if (username.trim().length() < 5 || username.trim().length() > 64) {
			return false;
		}
		return true;
	}

	public static void main(String[] args) {
	}

}
