/*
 * Gives the app one static logging API over the orhanobut logger, with plain and tagged variants
 * for each level plus JSON and XML. initLogger registers an AndroidLogAdapter built from a
 * PrettyFormatStrategy tagged with the app name. Every call here goes to whatever adapters the
 * library holds at that moment.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.torvovio.gp.vn.R;

/**
 * Static wrappers that forward to com.orhanobut.logger.Logger. Each tagged variant calls Logger.t(tag) first, then makes
 * the matching call on its result.
 */
public final class Logger {
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private Logger() {}
	
	public static void logDebug(String message) {
		// The cast selects the d(Object) overload instead of the varargs format-string one.
		com.orhanobut.logger.Logger.d((Object) message);
	}
	
	public static void logInfo(String message) {
		com.orhanobut.logger.Logger.i(message, new Object[0]);
	}
	
	public static void logError(String message, Throwable e) {
		// Passes the throwable first so the library's throwable-taking e overload logs it along
		// with the message.
		com.orhanobut.logger.Logger.e(e, message);
	}
	
	public static void logWarn(String message) {
		com.orhanobut.logger.Logger.w(message, new Object[0]);
	}
	
	public static void logVerbose(String message) {
		com.orhanobut.logger.Logger.v(message);
	}
	
	public static void logAssert(String message) {
		com.orhanobut.logger.Logger.wtf(message);
	}
	
	public static void logJson(String message) {
		com.orhanobut.logger.Logger.json(message);
	}
	
	public static void logXml(String message) {
		com.orhanobut.logger.Logger.xml(message);
	}
	
	public static void logDebugWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).d((Object) message);
	}
	
	public static void logInfoWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).i(message, new Object[0]);
	}
	
	public static void logErrorWithTag(String tag, String message, Throwable e) {
		com.orhanobut.logger.Logger.t(tag).e(e, message);
	}
	
	public static void logWarnWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).w(message);
	}
	
	public static void logVerboseWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).v(message);
	}
	
	public static void logAssertWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).wtf(message, new Object[0]);
	}
	
	public static void logJsonWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).json(message);
	}
	
	public static void logXmlWithTag(String tag, String message) {
		com.orhanobut.logger.Logger.t(tag).xml(message);
	}
	
	public static void initLogger(Context context) {
		// Throws NullPointerException through getStringFromResource if context is null.
		String app_name = CommonUtils.getStringFromResource(context, R.string.app_name);
		// showThreadInfo(false) and methodCount(0) drop the thread line and the call-site lines
		// from each entry.
		com.orhanobut.logger.PrettyFormatStrategy config = com.orhanobut.logger.PrettyFormatStrategy.newBuilder()
				.showThreadInfo(false)
				.methodCount(0)
				.methodOffset(7)
				.tag(app_name)
				.build();
		
		// The anonymous subclass overrides isLoggable(int, String) to return false for every priority and
		// tag.
		com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(config){
		    // the adapter accepts no message, so nothing is printed
		    @Override
		    public boolean isLoggable(int priority, String tag) {

		    	return false;
		    }
		});
	}
}
