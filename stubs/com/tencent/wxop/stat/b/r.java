// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): JSON helper.
package com.tencent.wxop.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

public final class r {

    private r() {}

    /** Puts the value only if it is neither null nor empty. */
    public static void a(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }
}
