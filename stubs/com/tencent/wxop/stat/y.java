// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): what an event
// reports instead of the app's own settings: c() app key, d() channel, b() app version, e() important.
package com.tencent.wxop.stat;

public class y {

    private final String appKey;
    private final String channel;
    private final String version;
    private final boolean important;

    public y(String appKey, String channel, String version, boolean important) {
        this.appKey = appKey;
        this.channel = channel;
        this.version = version;
        this.important = important;
    }

    public String b() {
        return version;
    }

    public String c() {
        return appKey;
    }

    public String d() {
        return channel;
    }

    public boolean e() {
        return important;
    }
}
