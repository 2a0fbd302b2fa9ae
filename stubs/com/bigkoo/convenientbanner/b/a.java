// Stand-in for ConvenientBanner (com.bigkoo, not served by any registry): makes one page holder for
// each page of the banner.
package com.bigkoo.convenientbanner.b;

public interface a<H> {
    H a();
}
