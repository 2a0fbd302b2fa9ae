// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): what a refresh header (e) and
// a refresh footer (d) share, the calls the layout makes on them.
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface f {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout has measured the view: its height and how far past it a pull may go. */
    void a(@NonNull g kernel, int height, int extendHeight);

    /** True if the view wants a(float, int, int) while the finger moves sideways. */
    boolean a();

    void a(float percentX, int offsetX, int offsetMax);

    void a(h refreshLayout, RefreshState oldState, RefreshState newState);

    /** The finger pulls: percent is offset / height. */
    void a(float percent, int offset, int height, int extendHeight);

    /** The view goes back by itself after the finger let go. */
    void b_(float percent, int offset, int height, int extendHeight);

    /** The finger let go past the height: the layout is about to refresh or load. */
    void a_(h refreshLayout, int height, int extendHeight);

    /** Refreshing or loading starts. */
    void b(@NonNull h refreshLayout, int height, int extendHeight);

    /** Refreshing or loading ended; returns how many milliseconds the view stays before it goes back. */
    int a(@NonNull h refreshLayout, boolean success);
}
