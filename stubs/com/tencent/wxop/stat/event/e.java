// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the kinds of
// event, each with the number r() that the event JSON carries.
package com.tencent.wxop.stat.event;

public enum e {
    SESSION_ENV(2),
    ERROR(3),
    CUSTOM(1000),
    NETWORK_DETECTOR(1004);

    private final int value;

    e(int value) {
        this.value = value;
    }

    public int r() {
        return value;
    }
}
