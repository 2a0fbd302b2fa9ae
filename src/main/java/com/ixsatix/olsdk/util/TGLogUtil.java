/*
 * Builds a log line in pieces and writes it at a chosen level, with the class's simple name as
 * tag. Nothing is written until show.
 */
package com.ixsatix.olsdk.util;

import android.util.Log;

/**
 * <br>类描述: 日志: logUtil.dev("text").append("more").show()
 */
public class TGLogUtil {

	private final String tag;

	public TGLogUtil(Class<?> clazz) {
		this.tag = clazz.getSimpleName();
	}

	public TGLog dev(String msg) {
		return new TGLog(Log.DEBUG, msg);
	}

	public TGLog info(String msg) {
		return new TGLog(Log.INFO, msg);
	}

	public TGLog error(String msg) {
		return new TGLog(Log.ERROR, msg);
	}

	public class TGLog {
		private final int level;
		private final StringBuilder text;

		TGLog(int level, String msg) {
			this.level = level;
			// String.valueOf turns a null message into "null" instead of failing in the
			// StringBuilder constructor.
			this.text = new StringBuilder(String.valueOf(msg));
		}

		public TGLog append(String msg) {
			text.append(msg);
			return this;
		}

		public void show() {
			// Each show writes the text gathered so far, so calling it twice logs the line twice.
			Log.println(level, tag, text.toString());
		}
	}
}
