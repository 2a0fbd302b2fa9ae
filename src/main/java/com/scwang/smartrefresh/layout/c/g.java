/*
 * Implements interface c with every method as an empty body, so each callback is accepted and
 * ignored. The overloads differ by their first parameter type, h, e or d. A subclass can override
 * only the methods it needs while the rest stay no-ops.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class g implements c {

    @Override public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {}
    @Override public void b(h refreshLayout) {}
    @Override public void a(h refreshLayout) {}

    /**
     * The e group and the d group below have identical parameter lists and identical empty bodies,
     * so both behave the same.
     */
    @Override public void a(e kernel, float percent, int offset, int headHeight, int extendHeight) { }
    @Override public void a(e kernel, int headHeight, int extendHeight) {}
    @Override public void b(e kernel, float percent, int offset, int headHeight, int extendHeight) { }
    @Override public void b(e kernel, int successAction, int failAction) {}
    @Override public void a(e kernel, boolean fromReset) {}

    @Override public void a(d kernel, float percent, int offset, int headHeight, int extendHeight) { }
    @Override public void a(d kernel, int headHeight, int extendHeight) {}
    @Override public void b(d kernel, float percent, int offset, int headHeight, int extendHeight) { }
    @Override public void b(d kernel, int successAction, int failAction) {}
    @Override public void a(d kernel, boolean fromReset) {}

}
