/*
 * An adapter for lists whose rows all share one layout. Subclasses implement only the binding, and
 * everything else comes from MultiTypeAdapter.
 */
package com.torvovio.gp.online.base.view.adapter.recycler;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;

import java.util.List;

/**
 * Registers one delegate that accepts every item, so every row uses layoutId and there is a single
 * view type.
 */
public abstract class BaseRecyclerAdapter<T> extends MultiTypeAdapter<T> {

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        // Registered first in the constructor, so it gets view type 0. Because matching scans from
        // the newest delegate, any delegate a subclass adds later takes priority over this
        // catch-all for the items it accepts.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ItemViewHolder holder, T t, int position) {
                // Forwards each row to the subclass's convert with the same holder, item and
                // position.
                BaseRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ItemViewHolder holder, T t, int position);
}
