// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): a refresh header, shown above
// the content while it is pulled down.
package com.scwang.smartrefresh.layout.a;

public interface e extends f {
}
