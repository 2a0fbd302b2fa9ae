// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): a listener for everything the
// layout does: refresh, load-more, state changes and the moves of the header (e) and footer (d).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface c extends e {

    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    void a(com.scwang.smartrefresh.layout.a.e header, float percent, int offset, int headHeight, int extendHeight);
    void a(com.scwang.smartrefresh.layout.a.e header, int headHeight, int extendHeight);
    void b(com.scwang.smartrefresh.layout.a.e header, float percent, int offset, int headHeight, int extendHeight);
    void b(com.scwang.smartrefresh.layout.a.e header, int headHeight, int extendHeight);
    void a(com.scwang.smartrefresh.layout.a.e header, boolean success);

    void a(d footer, float percent, int offset, int footerHeight, int extendHeight);
    void a(d footer, int footerHeight, int extendHeight);
    void b(d footer, float percent, int offset, int footerHeight, int extendHeight);
    void b(d footer, int footerHeight, int extendHeight);
    void a(d footer, boolean success);
}
