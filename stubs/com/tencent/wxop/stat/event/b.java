// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the data of a
// custom event: a its key, b its argument list, c its key/value properties.
package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {

    public String a;
    public JSONArray b;
    public JSONObject c;
}
