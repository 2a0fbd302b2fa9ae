/*
 * Base of statistic events. The constructor captures app key, channel, version, user info, an
 * index and a timestamp through helpers given the context, letting a non-null config y override
 * key, channel and version and set importance. toJsonString builds a JSONObject through
 * fillCommon, which writes these shared fields under short keys and then calls the subclass's
 * fillJson. The static machineId is shared by all instances and looked up again only when the
 * cached value is rejected.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.event.e;
import com.tencent.wxop.stat.am;
import com.tencent.wxop.stat.b.l;
import com.tencent.wxop.stat.b.r;
import com.tencent.wxop.stat.w;
import com.tencent.wxop.stat.y;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {

	protected Context context;
	protected String appKey;
	protected int sessionIndex;
	protected int index;
	protected long timestamp;
	protected com.tencent.wxop.stat.b.c userInfo;
	protected String userId;
	protected String channel;
	protected String appVersion;
	protected boolean important;
	private y config;
	protected static String machineId;

	static {
		StatEvent.machineId = null;
	}

	StatEvent(Context context, int sessionIndex, y config) {
		super();
		this.appKey = null;
		this.userInfo = null;
		this.userId = null;
		this.channel = null;
		this.appVersion = null;
		this.important = false;
		this.config = null;
		this.context = context;
		// Seconds since the epoch, not milliseconds; written as ts.
		this.timestamp = System.currentTimeMillis() / 1000;
		this.sessionIndex = sessionIndex;
		this.channel = w.b(this.context);
		this.appVersion = l.j(this.context);
		this.appKey = w.a(this.context);
		if(config != null) {
			this.config = config;
			// Each config value replaces the context-derived default only when l.c accepts it.
			if(l.c(config.c())) {
				this.appKey = config.c();
			}
			if(l.c(config.d())) {
				this.channel = config.d();
			}
			if(l.c(config.b())) {
				this.appVersion = config.b();
			}
			this.important = config.e();
		}
		this.userId = w.d(this.context);
		this.userInfo = am.a(this.context).b(this.context);
		// getType runs here before any subclass constructor body, so overrides must not depend on
		// subclass fields.
		if(this.getType() != e.NETWORK_DETECTOR) {
			this.index = l.q(this.context);
		}
		else {
			// Network detector events get their negated type code as index instead of the value
			// from l.q.
			this.index = -e.NETWORK_DETECTOR.r();
		}
		// Short-circuit: only when h.b rejects the cached id is it reloaded from w.e, and if l.c
		// rejects that too it becomes "0".
		if(!com.tencent.a.a.a.a.h.b(StatEvent.machineId) && !l.c(StatEvent.machineId = w.e(this.context))) {
			StatEvent.machineId = "0";
		}
	}

	private boolean fillCommon(JSONObject json) {
		try {
			r.a(json, "ky", this.appKey);
			json.put("et", this.getType().r());
			if(this.userInfo != null) {
				json.put("ui", this.userInfo.a());
				r.a(json, "mc", this.userInfo.b());
				int loginType = this.userInfo.d();
				json.put("ut", loginType);
				if(loginType == 0 && l.t(this.context) == 1) {
					json.put("ia", 1);
				}
			}
			r.a(json, "cui", this.userId);
			// Session environment events leave out av and ch.
			if(this.getType() != e.SESSION_ENV) {
				r.a(json, "av", this.appVersion);
				r.a(json, "ch", this.channel);
			}
			if(this.important) {
				json.put("impt", 1);
			}
			r.a(json, "mid", StatEvent.machineId);
			json.put("idx", this.index);
			json.put("si", this.sessionIndex);
			json.put("ts", this.timestamp);
			json.put("dts", l.a(this.context, false));
			// Subclass keys are written last and replace any common key of the same name.
			boolean fin = this.fillJson(json);
			return fin;
		} catch (Throwable ex) {
			// Any failure, including in fillJson, stops filling; keys written before it stay in
			// the object.
			return false;
		}

	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final y getConfig() {
		return this.config;
	}

	public final Context getContext() {
		return this.context;
	}

	public final boolean isImportant() {
		return this.important;
	}

	public abstract boolean fillJson(JSONObject json) throws JSONException;

	public abstract e getType();

	public final String toJsonString() {
		String ret;

		ret = "";
		try {
			JSONObject jsonObj = new JSONObject();
			// The boolean from fillCommon is not checked, so a partly filled object is still
			// serialized; "" comes back only if building or serializing throws.
			this.fillCommon(jsonObj);
			ret = jsonObj.toString();
			return ret;
		}
		catch (Throwable ex) {

		}

		return ret;
	}
}
