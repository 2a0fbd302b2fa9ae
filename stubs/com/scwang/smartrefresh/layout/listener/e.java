// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): one listener for refresh (b) and
// load-more (a).
package com.scwang.smartrefresh.layout.listener;

public interface e extends d, com.scwang.smartrefresh.layout.c.b {
}
