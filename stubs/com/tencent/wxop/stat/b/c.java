// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the user an event
// reports: a() user id, b() MAC address, d() login type (0 = none).
package com.tencent.wxop.stat.b;

public class c {

    private final String id;
    private final String mac;
    private final int type;

    public c(String id, String mac, int type) {
        this.id = id;
        this.mac = mac;
        this.type = type;
    }

    public String a() {
        return id;
    }

    public String b() {
        return mac;
    }

    public int d() {
        return type;
    }
}
