/*
 * Base for ListView adapters that bind items of a caller-supplied list into row views; the list's
 * size and positions drive the count, item lookup and ids, and subclasses supply bindView.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it appear after
     * notifyDataSetChanged; the inflater is prepared here for subclasses.
     */
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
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
        return position;
    }

    /**
     * Passes the view handed in by the list straight to bindView and returns that same view; no
     * view is inflated here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    public abstract void bindView(View convertView, T item, int position);

}
