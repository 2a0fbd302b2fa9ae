/*
 * Lists BillData entries using two delegates chosen per item by its type. Type 2 uses the no-data
 * layout and binds nothing, and every other type uses the bill row layout filled through
 * BillItemView. The two isForViewType tests are exact opposites, so each item matches exactly one
 * delegate.
 */
package com.torvovio.gp.online.ui.mine.bill;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.vn.R;

import java.util.List;

public class BillAdapter extends MultiTypeAdapter<BillData> {
    public BillAdapter(Context context, List<BillData> dataList) {
        super(context, dataList);
        // The bill delegate's test is type != 2, so types 1, 3 and any other value all use the
        // bill row.
        addItemViewDelegate(new BillItemDelegate());
        addItemViewDelegate(new NoDataItemDelegate());
    }

    private class BillItemDelegate implements ItemViewDelegate<BillData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_item_bill;
        }

        @Override
        public boolean isForViewType(BillData item, int position) {
            return item.getType() != 2;
        }

        @Override
        public void convert(ItemViewHolder holder, final BillData billData, int position) {
            // The root of view_item_bill must be a BillItemView, or this cast throws
            // ClassCastException.
            BillItemView itemView = (BillItemView) holder.getConvertView();
            itemView.setData(billData);
        }
    }

    private class NoDataItemDelegate implements ItemViewDelegate<BillData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_item_no;
        }

        @Override
        public boolean isForViewType(BillData item, int position) {
            return item.getType() == 2;
        }

        @Override
        public void convert(ItemViewHolder holder, final BillData billData, int position) {
        }
    }

}
