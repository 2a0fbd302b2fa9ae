/*
 * Holds an id and converts it to and from JSON under the key "id".
 */
package com.bradavia.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

/** A data object with an id that goes to and from JSON. */
public class DataObject {

	private String id;

	public DataObject() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void fromJSONObject(JSONObject jsonObj) {
		// A missing key gives a null id, not an empty string.
		setId(jsonObj.optString("id", null));
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		// With org.json, putting a null value removes the key, so a null id leaves "id" out of the
		// output.
		jsonObj.put("id", id);
		return jsonObj;
	}
}
