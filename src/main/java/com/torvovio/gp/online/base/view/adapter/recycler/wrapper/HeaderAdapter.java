/*
 * Presents an inner adapter with extra fixed views before and after it, by translating every
 * wrapper position into a header index, an inner position or a footer index. getItemViewType gives
 * headers and footers their map keys as view types, and onCreateViewHolder recognises those keys
 * to wrap the stored view instead of asking the inner adapter. For example, with 2 headers, 5
 * inner items and 1 footer, getItemCount is 8: positions 0–1 are headers, 2–6 map to inner
 * positions 0–4, and 7 is the footer. The inner adapter's own view types must stay clear of the
 * header and footer keys.
 */
package com.torvovio.gp.online.base.view.adapter.recycler.wrapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;

/**
 * Wraps an adapter and shows header views above its rows and footer views below them. Headers and
 * footers are keyed by their own view types, which lie above any type of the inner adapter.
 */
public class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private RecyclerView.Adapter innerAdapter;

    public HeaderAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        // The key is the current count plus the base, so the first header gets 100000 and the
        // second 100001; headers are never removed, so these keys do not collide.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * Returns the key that removeFooterView takes.
     */
    public int addFooterView(View view) {
        // The new key is one past the last key rather than the size plus the base, so keys stay
        // unique after removals: with keys 200000 and 200001, removing 200000 and adding again
        // gives 200002 instead of reusing 200001.
        int key = footerViews.size() == 0 ? BASE_ITEM_TYPE_FOOTER : footerViews.keyAt(footerViews.size() - 1) + 1;
        footerViews.put(key, view);
        notifyDataSetChanged();
        return key;
    }

    public void removeFooterView(int key) {
        // An unknown key is ignored without a refresh.
        if (footerViews.indexOfKey(key) >= 0) {
            footerViews.remove(key);
            notifyDataSetChanged();
        }
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    private int getFootersCount() {
        return footerViews.size();
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is checked against both maps before delegating, so any type equal to a
        // stored key gets that header or footer view.
        if (headerViews.get(viewType) != null) {
            return new ItemViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new ItemViewHolder(footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // The footer index is what remains after headers and inner items; in the 2 + 5 + 1
            // example, position 7 gives index 0.
            return footerViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // Inner positions are shifted down by the header count, so wrapper position 2 is inner
        // position 0 in the example.
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are bound once when added, so there is nothing to bind here.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    /**
     * In a grid, headers and footers take the full row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The inner adapter is attached first so that any span lookup it installs is the one
        // captured below and still used for its own rows.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // The replacement lookup wraps the previous one: header and footer types span every
            // column, and all other positions are sent to the previous lookup unchanged.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerViews.get(viewType) != null || footerViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }
}
