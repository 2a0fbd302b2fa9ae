/*
 * Groups small stateless SDK helpers: the server base address, dp-to-pixel conversion, the TG_SIGN
 * request signature, parsing a link's query into JSON, and building the Facebook detail text. The
 * signature depends on a fixed text layout (path, then sorted headers, then body) hashed as one
 * string.
 */
package com.ixsatix.olsdk.util;

import android.content.res.Resources;

import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述: SDK 服务器的地址、请求签名和小工具
 */
public class TGHelper {

	/** The system property that names the SDK server; its default is this machine. */
	public static final String HOST_PROPERTY = "tgsdk.host";

	public static final String DEFAULT_HOST = "http://127.0.0.1:18090";

	/**
	 * <br>功能简述: SDK 服务器的地址 (no trailing slash; request paths start with "/")
	 */
	public static String getHost() {
		// The property is read on every call, so setting it at any time changes the host for all
		// later requests.
		return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
	}

	public static int dp2Px(int dp) {
		// Uses the system display density, not an activity's. Adding 0.5 before truncation rounds
		// to the nearest pixel, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * <br>功能简述: TG_SIGN: the MD5 of the path, then the TG_* headers as "KEY=value&" in key
	 * order.
	 */
	public static String getSignStr(String path, Map<String, String> tgHeaders) {
		return getSignStr(path, tgHeaders, "");
	}

	/**
	 * <br>功能简述: TG_SIGN of a request with a body: the JSON text (before URL encoding) follows
	 * the headers.
	 */
	public static String getSignStr(String path, Map<String, String> tgHeaders, String json) {
		// A null path counts as empty and a null body adds nothing, the same as the empty body of
		// the two-argument form.
		StringBuilder sb = new StringBuilder(path == null ? "" : path);
		if (tgHeaders != null) {
			// Copying into a TreeMap sorts the keys, so the caller's map order doesn't matter.
			// Every pair, the last one included, ends with '&'. For example, path "/p", headers
			// {TG_B=2, TG_A=1} and body "{}" hash the text "/pTG_A=1&TG_B=2&{}".
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(tgHeaders).entrySet()) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		if (json != null) {
			sb.append(json);
		}
		return TGSecurityUtil.md5Encode(sb.toString());
	}

	/**
	 * <br>功能简述: The query of a page link (http://twgmp/?action=x&k=v) as JSON; null when the
	 * link has no query.
	 */
	public static JSONObject getDicFromURL(String url) {
		if (url == null || url.indexOf('?') < 0) {
			return null;
		}
		// Only the first '?' splits the link. For "x?a=1&b=x%20y&=z&c" the result is
		// {"a":"1","b":"x y"}: values are URL-decoded, and pairs with no '=' or an empty key are
		// skipped.
		String query = url.substring(url.indexOf('?') + 1);
		if (query.length() == 0) {
			return null;
		}
		JSONObject dic = new JSONObject();
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				// A repeated key keeps its last value, and a value may contain '=' because only
				// the first '=' splits the pair.
				dic.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
			}
		} catch (Exception e) {
			// Any decoding failure discards the whole result rather than returning the pairs read
			// so far.
			return null;
		}
		// A query with no usable pair also gives null, never an empty object.
		return dic.length() == 0 ? null : dic;
	}

	/**
	 * <br>功能简述: The fbDetail sent with a Facebook login: {"uid": user id, "data": the profile
	 * objects}.
	 */
	public static String getFBDetailsByBusinessMap(JSONArray fbData, String fbUserId) {
		JSONObject details = new JSONObject();
		try {
			details.put(ContextConfigure.TG_FACEBOOK_DETAIL_KEY_UID, fbUserId);
			details.put(ContextConfigure.TG_FACEBOOK_DETAIL_KEY_DATA, fbData);
		} catch (JSONException e) {
			// On a JSON error, the object is still turned into text with whatever was put before
			// the failure.
			e.printStackTrace();
		}
		return details.toString();
	}
}
