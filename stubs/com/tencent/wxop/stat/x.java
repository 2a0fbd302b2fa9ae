// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the extra
// properties that custom events of a key carry.
package com.tencent.wxop.stat;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class x {

    private static final Map<String, Properties> properties = new ConcurrentHashMap<>();

    private x() {}

    public static Properties a(String eventKey) {
        return eventKey == null ? null : properties.get(eventKey);
    }

    public static void a(String eventKey, Properties props) {
        if (props == null) {
            properties.remove(eventKey);
        } else {
            properties.put(eventKey, props);
        }
    }
}
