// Stand-in for ConvenientBanner (com.bigkoo, not served by any registry): called with the data
// position of a page that was clicked.
package com.bigkoo.convenientbanner.c;

public interface b {
    void a(int position);
}
