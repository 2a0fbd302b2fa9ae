/*
 * Binds plain strings into recycler rows, writing each into tv_cartoon_name and toggling a divider
 * view by comparing its position with the item count.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.vn.R;

import java.util.List;

public class StringListAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Seeded from the list size and refreshed from getItemCount on each bind, so later list
     * changes are seen.
     */
    private int itemCount;

    public StringListAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
        itemCount = list.size();
    }

    @Override
    protected void convert(ItemViewHolder holder, String item, int position) {
        itemCount = getItemCount();
        holder.setText(R.id.tv_cartoon_name, item);
        holder.setVisible(R.id.line, position != itemCount);
    }
}
