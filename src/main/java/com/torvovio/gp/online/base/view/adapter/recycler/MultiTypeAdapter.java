/*
 * A RecyclerView adapter that picks a row delegate per item. getItemViewType finds the newest
 * delegate that accepts the item and returns its insertion index. onCreateViewHolder inflates that
 * delegate's layout and wires click listeners, and onBindViewHolder passes the item to the same
 * delegate. The list is shared with the caller, who must notify the adapter after changing it.
 */
package com.torvovio.gp.online.base.view.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose row layout and binding come from the delegate matching each item.
 * The list is kept by reference. A delegate's view type is the order in which it was added.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    protected Context context;
    /**
     * Held by reference, so edits made through getItems or by the caller show up after a notify
     * call.
     */
    protected List<T> items;

    private SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    private OnItemClickListener onItemClickListener;

    public MultiTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public MultiTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current size, so view types run 0, 1, 2 in adding order. Delegates should
        // be added before rows are laid out, since existing holders keep their type.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list, getItemCount is 0, so this is never reached for it.
        T item = items.get(position);
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // An item that no delegate accepts stops the layout with this exception.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the delegate key returned by getItemViewType, so the lookup always
        // finds the delegate that matched.
        int layoutId = delegates.get(viewType).getItemViewLayoutId();
        final ItemViewHolder holder = ItemViewHolder.createViewHolder(context, parent, layoutId);
        // The position is read at click time, so it counts any header rows of a wrapping adapter.
        holder.getConvertView().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, and it is passed to the listener as is.
                onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Without a listener, the long click returns false, so the event is not consumed.
        holder.getConvertView().setOnLongClickListener(v -> onItemClickListener != null
                && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        T item = items.get(position);
        // Uses the type stored on the holder instead of matching again, so the item is bound by
        // the same delegate that inflated the row.
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The listener is read at click time, so setting it after holders exist still takes
        // effect.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
