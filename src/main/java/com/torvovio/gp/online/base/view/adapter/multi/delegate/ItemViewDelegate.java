/*
 * The contract each row type implements. MultiTypeDelegate asks isForViewType to pick a delegate,
 * then uses that delegate's layout id and convert for the row.
 */
package com.torvovio.gp.online.base.view.adapter.multi.delegate;

import com.torvovio.gp.online.base.view.adapter.multi.ViewHolder;

/**
 * One row type of a multi.MultiTypeAdapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
