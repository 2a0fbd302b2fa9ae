package com.torvovio.gp.online.utils;

import android.content.Context;

import com.c.a.a;
import com.torvovio.gp.vn.R;

/**
 * Static wrappers that forward to com.c.a.j. Each tagged variant calls j.a(tag) first, then makes
 * the matching call on its result.
 */
public final class Logger {
	private Logger() {}
	
	public static void logDebug(String message) {
		com.c.a.j.a((Object) message);
	}
	
	public static void logInfo(String message) {
		com.c.a.j.b(message, new Object[0]);
	}
	
	public static void logError(String message, Throwable e) {
		com.c.a.j.a(e, message);
	}
	
	public static void logWarn(String message) {
		com.c.a.j.c(message, new Object[0]);
	}
	
	public static void logVerbose(String message) {
		com.c.a.j.d(message);
	}
	
	public static void logAssert(String message) {
		com.c.a.j.e(message);
	}
	
	public static void logJson(String message) {
		com.c.a.j.b(message);
	}
	
	public static void logXml(String message) {
		com.c.a.j.c(message);
	}
	
	public static void logDebugWithTag(String tag, String message) {
		com.c.a.j.a(tag).a((Object) message);
	}
	
	public static void logInfoWithTag(String tag, String message) {
		com.c.a.j.a(tag).b(message, new Object[0]);
	}
	
	public static void logErrorWithTag(String tag, String message, Throwable e) {
		com.c.a.j.a(tag).a(e, message);
	}
	
	public static void logWarnWithTag(String tag, String message) {
		com.c.a.j.a(tag).d(message);
	}
	
	public static void logVerboseWithTag(String tag, String message) {
		com.c.a.j.a(tag).e(message);
	}
	
	public static void logAssertWithTag(String tag, String message) {
		com.c.a.j.a(tag).c(message, new Object[0]);
	}
	
	public static void logJsonWithTag(String tag, String message) {
		com.c.a.j.a(tag).b(message);
	}
	
	public static void logXmlWithTag(String tag, String message) {
		com.c.a.j.a(tag).c(message);
	}
	
	/**
	 * The app name is read through getStringFromResource, so a null context throws
	 * NullPointerException before any config is built.
	 */
	public static void initLogger(Context context) {
		String app_name = CommonUtils.getStringFromResource(context, R.string.app_name);
		com.c.a.l config = com.c.a.l.a()
				.a(false)
				.a(0)
				.b(7)
				.a(app_name)
				.a();
		
		// The anonymous subclass overrides a(int, String) to return false for every priority and
		// tag.
		com.c.a.j.a(new a(config){
		    // the adapter accepts no message, so nothing is printed
		    @Override
		    public boolean a(int priority, String tag) {
		    	return false;
		    }
		});
	}
}
