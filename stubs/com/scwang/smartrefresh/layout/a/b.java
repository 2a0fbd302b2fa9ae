// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): makes the default header of
// every refresh layout.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b {
    e a(Context context, h layout);
}
