// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): a refresh footer, shown below
// the content while it is pulled up to load more.
package com.scwang.smartrefresh.layout.a;

public interface d extends f {

    /** Shows or clears the "no more data" look; returns true if the footer shows it. */
    boolean a(boolean noMoreData);
}
