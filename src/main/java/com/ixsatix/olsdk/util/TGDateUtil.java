/*
 * Gives Unix time in whole seconds as decimal text; integer division drops the milliseconds, so
 * 12345 ms gives "12".
 */
package com.ixsatix.olsdk.util;

/**
 * <br>类描述: 时间工具
 */
public class TGDateUtil {

	/** The current time in seconds since the epoch, as text. */
	public static String getCurrentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
