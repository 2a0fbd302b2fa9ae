// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): the kernel handed to a header or
// footer when it is set up (the layout itself).
package com.scwang.smartrefresh.layout.a;

public interface g {
}
