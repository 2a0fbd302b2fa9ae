// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): makes the default footer of
// every refresh layout.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface a {
    d a(Context context, h layout);
}
