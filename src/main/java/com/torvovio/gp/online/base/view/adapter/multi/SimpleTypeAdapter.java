/*
 * Adds nothing to SingleTypeAdapter; it forwards the list and the one layout id unchanged.
 */
package com.torvovio.gp.online.base.view.adapter.multi;

import android.content.Context;

import java.util.List;

public abstract class SimpleTypeAdapter<T> extends SingleTypeAdapter<T> {

    public SimpleTypeAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }
}
