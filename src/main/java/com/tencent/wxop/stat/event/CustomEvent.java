/*
 * Statistic event for a custom key, kept in field a of a b object. fillJson writes the key and
 * optional duration, then either the array in field b or a key-value object built from field c
 * merged with the properties x.a returns for the key.
 */
package com.tencent.wxop.stat.event;

import android.content.Context;

import com.tencent.wxop.stat.event.b;
import com.tencent.wxop.stat.event.e;
import com.tencent.wxop.stat.x;
import com.tencent.wxop.stat.y;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomEvent extends StatEvent {

	protected b data;
	private long duration;


	public CustomEvent(Context context, int eventId, String eventKey, y config) {
		super(context, eventId, config);
		// -1 marks no duration; only a positive value is written as du.
		this.duration = -1;

		this.data = new b();
		this.data.a = eventKey;
	}

	public final b getData() {
		return this.data;
	}

	@Override
	public final boolean fillJson(JSONObject json) throws JSONException {
		json.put("ei", this.data.a);
		if (this.duration > 0) {
			json.put("du", this.duration);
		}
		if(this.data.b == null) {
			if(this.data.a != null) {
				Properties props = x.a(this.data.a);
				if(props != null && props.size() > 0) {
					// Merging changes c itself: property values overwrite keys already in c, and
					// the merged entries stay for later calls.
					if(this.data.c != null && this.data.c.length() != 0) {
						Iterator iterator = props.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry entry = (Map.Entry) iterator.next();
							try {
								this.data.c.put(entry.getKey().toString(), entry.getValue());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						this.data.c = new JSONObject(props);
					}
				}
			}
			// If c is still null here, org.json's put removes the key, so no kv appears.
			json.put("kv", this.data.c);
		} else {
			// A non-null b wins and the properties from x.a are not consulted.
			json.put("ar", this.data.b);
		}
		return true;
	}

	@Override
	public final e getType() {
		return e.CUSTOM;
	}
}
