/*
 * ListView adapter that picks a delegate per item to decide its layout, view type and binding.
 * getView inflates the delegate's layout once per new row, wraps it in a ViewHolder kept in the
 * row's tag, and hands binding to the delegate set through convert. With no delegates it reports
 * the default single view type.
 */
package com.torvovio.gp.online.base.view.adapter.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvovio.gp.online.base.view.adapter.multi.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.multi.delegate.MultiTypeDelegate;

import java.util.List;

public class MultiTypeAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    // multi-type delegates
    private MultiTypeDelegate<T> delegates;

    public MultiTypeAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        this.delegates = new MultiTypeDelegate<>();
    }

    /**
     * Add multi-type delegate.
     *
     * @param delegate {@link com.torvovio.gp.online.base.view.adapter.multi.delegate.ItemViewDelegate}
     * @return
     */
    public MultiTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // Delegates belong in place before the adapter is set on a list, since ListView reads
        // getViewTypeCount then to size its recycler; returns this for chaining.
        delegates.addItemViewDelegate(delegate);
        return this;
    }

    private boolean hasDelegates() {
        return delegates.getViewTypeCount() > 0;
    }

    @Override
    public int getViewTypeCount() {
        return hasDelegates() ? delegates.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return hasDelegates()
                ? delegates.getItemViewType(items.get(position), position)
                : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        int layoutId = delegates.getItemViewDelegate(item, position)
                .getItemViewLayoutId();
        ViewHolder holder;

        // A fresh row is inflated from the delegate's layout; onViewHolderCreated runs only here,
        // once per new row, never on reuse.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            onViewHolderCreated(holder, holder.getConvertView());
        } else {
            // A recycled row carries its holder in its tag, set by the ViewHolder constructor; its
            // layout fits because the list recycles rows by getItemViewType.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }

        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }


    protected void convert(ViewHolder viewHolder, T t, int position) {
        delegates.convert(viewHolder, t, position);
    }

    /**
     * Provide a method for sub-classes to override.
     *
     * @param holder     ViewHolder
     * @param convertView item view
     */
    public void onViewHolderCreated(ViewHolder holder, View convertView) {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }
}
