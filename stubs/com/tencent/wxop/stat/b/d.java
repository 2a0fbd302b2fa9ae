// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): adds the device
// and thread an error happened on to an error event.
package com.tencent.wxop.stat.b;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

    private final Context context;

    public d(Context context) {
        this.context = context;
    }

    public void a(JSONObject json, Thread thread) throws JSONException {
        JSONObject env = new JSONObject();
        env.put("md", Build.MODEL);
        env.put("os", Build.VERSION.RELEASE);
        env.put("pkg", context.getPackageName());
        if (thread != null) {
            env.put("tn", thread.getName());
            env.put("tid", thread.getId());
        }
        json.put("ev", env);
    }
}
