// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the refresh and load-more
// listener under its other package name.
package com.scwang.smartrefresh.layout.c;

public interface e extends com.scwang.smartrefresh.layout.listener.e {
}
