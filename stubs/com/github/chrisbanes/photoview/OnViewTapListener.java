// Stand-in for PhotoView (com.github.chrisbanes, served by JitPack only): called with the place of a
// single tap on the view.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
