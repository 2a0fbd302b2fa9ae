// Stand-in for ConvenientBanner (com.bigkoo, not served by any registry): one page of the banner; it
// makes its view, then shows the data of a position in it.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
