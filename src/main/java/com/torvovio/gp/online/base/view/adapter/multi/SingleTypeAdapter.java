/*
 * Turns the multi-type adapter into a one-layout adapter by registering a single delegate that
 * matches every item and routes binding to the subclass's abstract convert.
 */
package com.torvovio.gp.online.base.view.adapter.multi;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.multi.delegate.ItemViewDelegate;

import java.util.List;

public abstract class SingleTypeAdapter<T> extends MultiTypeAdapter<T> {

    public SingleTypeAdapter(Context context, List<T> list, final int layoutId) {
        super(context, list);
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
            public void convert(ViewHolder holder, T object, int position) {
                // Qualified with the outer class because an unqualified call would reach the
                // delegate's own convert and recurse.
                SingleTypeAdapter.this.convert(holder, object, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, T object, int position);
}
