// Stand-in for Tencent MTA stats (com.tencent.wxop.stat, not served by any registry): the store that
// gives the user (device) an event reports.
package com.tencent.wxop.stat;

import android.content.Context;

import com.tencent.wxop.stat.b.c;

public final class am {

    private static am instance;
    private c user;

    private am() {}

    public static synchronized am a(Context context) {
        if (instance == null) {
            instance = new am();
        }
        return instance;
    }

    public synchronized c b(Context context) {
        if (user == null) {
            user = new c(w.e(context), "", 0);
        }
        return user;
    }
}
