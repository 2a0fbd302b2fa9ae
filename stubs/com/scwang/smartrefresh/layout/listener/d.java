// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the pull-down refresh listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.h;

public interface d {
    void b(h refreshLayout);
}
