/*
 * Sends signed HTTP requests to a backend and returns the response as text or JSON. The overloads
 * funnel into two six-argument workers, one that reads the reply and one that does not. Each
 * worker appends paramMap as a query string and sets fixed timeouts. It then adds the caller's
 * headers plus the default TG_ headers and sets a TG_SIGN header computed from the path, the
 * default-header map and the JSON text. Last, it writes the URL-encoded JSON as the body. Any
 * failure surfaces as a TalentException carrying TGErrorUtil.NETWORK_ERROR.
 */
package com.ixsatix.olsdk.util;

import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>类描述: 提供网络请求的工具方法
 */
public class TGNetworkUtil {

	private static final TGLogUtil logUtil = new TGLogUtil(TGNetworkUtil.class);
	
	/**
	 * <br>功能简述: 无HashMap参数的请求
	 * @param baseHost
	 * @param path
	 * @param jsonData
	 * @return
	 * @throws TalentException
	 */
	public static JSONObject sendRequest(String baseHost, String path, JSONObject jsonData) throws TalentException {
		// Delegates with no query parameters and no extra headers, so the request is always a
		// POST.
		return sendRequest(baseHost, path, null, jsonData, null);
	}
	
	/**
	 * <br>功能简述: json post http interface
	 * @param baseHost
	 * @param path
	 * @param paramMap
	 * @param jsonData
	 * @param headerMap
	 * @return
	 * @throws TalentException 
	 */
	public static JSONObject sendRequest(String baseHost, String path, HashMap<String, Object> paramMap, JSONObject jsonData, HashMap<String, String> headerMap) throws TalentException {
		// Always POSTs. An empty or whitespace-only reply becomes an empty JSONObject, while text
		// that is not valid JSON is reported as a network error.
		String responseStr = sendRequest(baseHost, path, paramMap, jsonData, headerMap, "POST");
		JSONObject responseJson = null;
		try {
			// The trim matters because the raw reader appends a line separator after every line,
			// so even an empty reply may not be an empty string.
			if (responseStr != null && !"".equals(responseStr.trim())) {
				responseJson = new JSONObject(responseStr);
			} else {
				responseJson = new JSONObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new TalentException("Network Error!",TGErrorUtil.NETWORK_ERROR);
		}
		return responseJson;
	}
	
	/**
	 * <br>功能简述: 无参数和数据的请求
	 * @return
	 */
	public static String sendRequest(String baseHost, String path) throws TalentException {
		// With no body and no query, only the default headers and the signature are sent, and the
		// raw response text is returned.
		return sendRequest(baseHost, path, null, null, null, "POST");
	}
	
	/**
	 * <br>功能简述: 组装 header
	 * @param httpUrlConnection
	 * @param headerMap
	 * @return
	 */
	public static HashMap<String, String> addHeader(HttpURLConnection httpUrlConnection, HashMap<String, String> headerMap) {
		if(headerMap == null) {
			headerMap = new HashMap<String, String>();
		}
		// Caller headers are set first, so any default header with the same name, such as
		// Content-Type, replaces the caller's value, because setRequestProperty overwrites.
		for(Map.Entry<String, String> entry : headerMap.entrySet()) {
			httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		// The returned map holds only the default TG_ values, not the caller's headers, and it is
		// this map that the workers pass to the signer.
		return setDefaultHeader(httpUrlConnection, new HashMap<String, String>());
	}
	
	/**
	 * <br>功能简述: 设定默认的header
	 * @param httpUrlConnection
	 * @param paramMap 
	 */
	public static HashMap<String, String> setDefaultHeader(HttpURLConnection httpUrlConnection,HashMap<String, String> paramMap) {
		//根据全局配置设定请求头
		httpUrlConnection.setRequestProperty("Content-Type", "application/json");
		httpUrlConnection.setRequestProperty("Charset", "utf-8");
		httpUrlConnection.setRequestProperty("Accept-Language",ContextConfigure.TG_HEADER_ACCEPT_LANGUAGE);
		httpUrlConnection.setRequestProperty("TG_APP_ID", TGSDK.getInstance().getAppId());
		httpUrlConnection.setRequestProperty("TG_USER_ID", TGSDK.getInstance().getTGUserId());
		httpUrlConnection.setRequestProperty("TG_SDK_VERSION", "3.2.1");
		httpUrlConnection.setRequestProperty("TG_DEVICE_ID", TGAndroidCoreUtil.getDeviceId());
		httpUrlConnection.setRequestProperty("TG_SYS_LAN", TGAndroidCoreUtil.getSysLanCou());
		httpUrlConnection.setRequestProperty("TG_GAME_VERSION", TGAndroidCoreUtil.getGameVersionName());
		httpUrlConnection.setRequestProperty("TG_OS_TYPE", "Android");
		// The timestamp is read once and reused in both the header and the returned map, so the
		// signed value matches the one sent.
		String timestamp = TGDateUtil.getCurrentTimestamp();
		httpUrlConnection.setRequestProperty("TG_TIMESTAMP", timestamp);
		
		//后台使用时，paramMap里的键统一用大写
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// These keys must match the header names above, because the workers sign this map while
		// the server receives the headers.
		paramMap.put("TG_APP_ID", TGSDK.getInstance().getAppId());
		paramMap.put("TG_USER_ID", TGSDK.getInstance().getTGUserId());
		paramMap.put("TG_SDK_VERSION", "3.2.1");
		paramMap.put("TG_DEVICE_ID", TGAndroidCoreUtil.getDeviceId());
		paramMap.put("TG_SYS_LAN", TGAndroidCoreUtil.getSysLanCou());
		paramMap.put("TG_GAME_VERSION", TGAndroidCoreUtil.getGameVersionName());
		paramMap.put("TG_OS_TYPE", "Android");
		paramMap.put("TG_TIMESTAMP", timestamp);
		return paramMap;
	}

	/**
	 * <br>功能简述: http 访问
	 * <br>功能详细描述: 成功返回响应字符串 ，失败抛出 TalentException
	 * @param baseHost
	 * @param path
	 * @param paramMap
	 * @param jsonData
	 * @param headerMap
	 * @param method
	 * @return
	 * @throws TalentException 
	 */
	public static String sendRequest(String baseHost, String path, HashMap<String, Object> paramMap, JSONObject jsonData, HashMap<String, String> headerMap, String method) throws TalentException {
		InputStream in = null;
		HttpURLConnection httpUrlConnection = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader br = null;
		String resultStr = null;
		URL url = null;
		
		try {
			StringBuffer paramStr = new StringBuffer();
			paramStr.append(baseHost);
			paramStr.append(path);
			// Builds key=value pairs joined by '&'. Only values are URL-encoded, in HashMap
			// iteration order; for example {a:1, b:"x y"} gives ?a=1&b=x+y. A null value throws
			// inside the try and becomes NETWORK_ERROR.
			if (paramMap != null && paramMap.size() >= 1) {
				paramStr.append("?");
				Iterator<Entry<String, Object>> iterator = paramMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, Object> entry = iterator.next();
					paramStr.append(entry.getKey());
					paramStr.append("=");
					paramStr.append(URLEncoder.encode(entry.getValue().toString(), "utf-8"));
					paramStr.append("&");
				}//while
				// Removes the trailing '&' left after the last pair.
				paramStr.setLength(paramStr.length()-1);
			}
			logUtil.dev("url : " + paramStr.toString()).show();
			//将url传入到URL对象,并进行地址检查.
			url = new URL(paramStr.toString());
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			//设置输入输出和请求方法
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setRequestMethod(method);
			//设置read timeout
			httpUrlConnection.setReadTimeout(30000);
			//connection timeout
			httpUrlConnection.setConnectTimeout(10000);
			//添加header
			headerMap = addHeader(httpUrlConnection, headerMap);
			String signStr;
			if (jsonData != null) {
				logUtil.dev(jsonData.toString()).show();
				signStr = TGHelper.getSignStr(path, headerMap, jsonData.toString());
			} else {
				signStr = TGHelper.getSignStr(path, headerMap);
			}
			// The signature header must be set before the output stream is opened, because
			// HttpURLConnection rejects header changes once the request is being written.
			httpUrlConnection.setRequestProperty("TG_SIGN", signStr);
			if (jsonData != null) {
				DataOutputStream localDataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
				// The body is the URL-encoded form of the JSON text, which is pure ASCII, so
				// writeBytes, which keeps only the low byte of each char, loses nothing.
				String param = URLEncoder.encode(jsonData.toString(), "utf-8");
				localDataOutputStream.writeBytes(param);
				localDataOutputStream.flush();
				localDataOutputStream.close();
			}
			//得到输入流
			try {
				in = httpUrlConnection.getInputStream();
				// getInputStream throws both on connection failure and on an HTTP error status.
				// That TalentException is then caught by the outer handler and replaced by an
				// equivalent one.
				inputStreamReader = new InputStreamReader(in);
			} catch (Exception e) {
				throw new  TalentException("Network Error!",TGErrorUtil.NETWORK_ERROR);//没网络
			}
			br = new BufferedReader(inputStreamReader);
			StringBuffer returnBuffer = new StringBuffer();
			String tempString = "";
			//将输入流转换成一个字符串
			while ((tempString = br.readLine()) != null) {
				// Every line, the last included, gets the platform line separator, so a non-empty
				// reply always ends with one.
				returnBuffer.append(tempString).append(System.getProperty("line.separator"));
			}
			resultStr = returnBuffer.toString();
			logUtil.dev("url : " + url).show();
			logUtil.dev("resultStr : " + resultStr).show();
		} catch (Exception e) {
			e.printStackTrace();
			throw new  TalentException("Network Error!",TGErrorUtil.NETWORK_ERROR);//unknow error
		} finally {
			// The connection is disconnected before the reader is closed. If closing throws, the
			// result is discarded and NETWORK_ERROR is raised from the finally block.
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new  TalentException("Network Error!",TGErrorUtil.NETWORK_ERROR);//unknow error
			}
		}
		// Never null on a normal return; an empty reply gives an empty string.
		return resultStr;
	}
	
	/**
	 * <br>功能简述: 无返回值的请求
	 * @param baseHost
	 * @param path
	 * @throws TalentException 
	 */
	public static void sendRequestWithoutResponse(String baseHost, String path) throws TalentException {
		// These overloads chain down to the six-argument form with null query, null headers and
		// POST as defaults.
		sendRequestWithoutResponse(baseHost, path, null);
	}
	public static void sendRequestWithoutResponse(String baseHost, String path, JSONObject jsonData) throws TalentException {
		sendRequestWithoutResponse(baseHost, path, null, jsonData, null);
	}
	public static void sendRequestWithoutResponse(String baseHost, String path, HashMap<String, Object> paramMap, JSONObject jsonData, HashMap<String, String> headerMap) throws TalentException {
		sendRequestWithoutResponse(baseHost, path, paramMap, jsonData, headerMap, "POST");
	}
	/**
	 * Follows the same URL, header, signing and body steps as the returning worker, but never
	 * reads the reply.
	 */
	public static void sendRequestWithoutResponse(String baseHost, String path, HashMap<String, Object> paramMap, JSONObject jsonData, HashMap<String, String> headerMap, String method) throws TalentException {
		HttpURLConnection httpUrlConnection = null;
		URL url = null;
		try {
			StringBuffer paramStr = new StringBuffer();
			paramStr.append(baseHost);
			paramStr.append(path);
			if (paramMap != null && paramMap.size() >= 1) {
				paramStr.append("?");
				Iterator<Entry<String, Object>> iterator = paramMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, Object> entry = iterator.next();
					paramStr.append(entry.getKey());
					paramStr.append("=");
					paramStr.append(URLEncoder.encode(entry.getValue().toString(), "utf-8"));
					paramStr.append("&");
				}//while
				paramStr.setLength(paramStr.length()-1);
			}
			logUtil.dev("url : " + paramStr.toString()).show();
			//将url传入到URL对象,并进行地址检查.
			url = new URL(paramStr.toString());
			HttpURLConnection httpUrlConnection0 = (HttpURLConnection) url.openConnection();
			httpUrlConnection = httpUrlConnection0;
			//设置输入输出和请求方法
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setRequestMethod(method);
			//设置read timeout
			httpUrlConnection.setReadTimeout(30000);
			//connection timeout
			httpUrlConnection.setConnectTimeout(10000);
			//添加header
			headerMap = addHeader(httpUrlConnection, headerMap);
			String signStr;
			if (jsonData != null) {
				logUtil.dev(jsonData.toString()).show();
				signStr = TGHelper.getSignStr(path, headerMap, jsonData.toString());
			} else {
				signStr = TGHelper.getSignStr(path, headerMap);
			}
			httpUrlConnection.setRequestProperty("TG_SIGN", signStr);
			// After the body is written, only getInputStream is called. That call completes the
			// exchange and throws on an error status, so a rejected request still raises
			// NETWORK_ERROR.
			if (jsonData != null) {
				DataOutputStream localDataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
				String param = URLEncoder.encode(jsonData.toString(), "utf-8");
				localDataOutputStream.writeBytes(param);
				localDataOutputStream.flush();
				localDataOutputStream.close();
			}
			//得到输入流
			httpUrlConnection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			throw new  TalentException("Network Error!",TGErrorUtil.NETWORK_ERROR);//unknow error
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}
	}
	
	public static void main(String[] args) {
	}

}
