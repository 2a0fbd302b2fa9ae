/*
 * Statistic event carrying a throwable's full stack trace as text plus an error type code: 99 when
 * built with a config, 2 when built with a thread. fillJson writes both, and for type 2 adds
 * details about that thread.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.event.e;
import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.y;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorEvent extends StatEvent {

	private String message;
	private int errorType;
	private int maxLength;
	private Thread thread;

	public ErrorEvent(Context context, int eventId, Throwable throwable, y config) {
		super(context, eventId, config);
		this.maxLength = 100;
		this.thread = null;
		this.setError(99, throwable);
	}

	public ErrorEvent(Context context, int eventId, Throwable throwable, Thread thread) {
		// No config is passed, so the base class keeps its context-derived key, channel and
		// version.
		super(context, eventId, null);
		this.maxLength = 100;
		this.thread = null;
		this.setError(2, throwable);
		this.thread = thread;
	}

	private void setError(int errorId, Throwable throwable) {
		// A null throwable leaves message null and errorType at its default of 0.
		if(throwable != null) {
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			throwable.printStackTrace(pWriter);
			this.message = writer.toString();
			this.errorType = errorId;
			pWriter.close();
		}
	}

	@Override
	public final boolean fillJson(JSONObject json) throws JSONException {
		r.a(json, "er", this.message);
		json.put("ea", this.errorType);
		// Only types 2 and 3 get extra fields from com.tencent.wxop.stat.b.d with the stored
		// thread; for type 99 thread is null and unused.
		if(this.errorType == 2 || this.errorType == 3) {
			new com.tencent.wxop.stat.b.d(this.context).a(json, this.thread);
		}
		return true;
	}

	@Override
	public final e getType() {
		return e.ERROR;
	}
}
