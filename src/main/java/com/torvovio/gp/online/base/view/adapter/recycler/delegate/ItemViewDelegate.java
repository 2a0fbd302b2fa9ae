/*
 * Delegates are meant to be tried per item: isForViewType gets both the item and its adapter
 * position, getItemViewLayoutId supplies the row to inflate, and convert fills it.
 */
package com.torvovio.gp.online.base.view.adapter.recycler.delegate;

import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;

/**
 * One row type of a MultiTypeAdapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ItemViewHolder holder, T t, int position);
}
