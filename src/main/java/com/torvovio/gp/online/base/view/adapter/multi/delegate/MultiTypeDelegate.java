/*
 * Keeps an ordered set of row delegates and picks one per item: the view type is the delegate's
 * insertion index, and the binding is forwarded to the delegate chosen for that item.
 */
package com.torvovio.gp.online.base.view.adapter.multi.delegate;

import android.util.SparseArray;

import com.torvovio.gp.online.base.view.adapter.multi.ViewHolder;

/**
 * Keeps the delegates of a multi.MultiTypeAdapter. A delegate's view type is the order in which it
 * was added.
 */
public class MultiTypeDelegate<T> {
    private SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public MultiTypeDelegate<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current size, so types run 0, 1, 2 in adding order. Nothing is ever
        // removed, so the keys stay dense.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    public int getViewTypeCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        // The scan runs from the newest delegate down, so a later delegate wins over an earlier
        // one for items both accept. For example, a catch-all added first at 0 and a specific one
        // at 1 give type 1 to an item that matches both.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // An item that no delegate accepts is a hard error, not a default type.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(T item, int position) {
        // Repeats the match on every call, so convert pays for one full scan per bind.
        return delegates.get(getItemViewType(item, position));
    }

    public void convert(ViewHolder holder, T item, int position) {
        getItemViewDelegate(item, position).convert(holder, item, position);
    }
}
