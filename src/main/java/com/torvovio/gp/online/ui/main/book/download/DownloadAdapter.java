/*
 * Recycler adapter for download tasks wrapped as EditableItem, choosing one of two row layouts per
 * item. The finished delegate takes items whose error code equals their retry count, and the
 * downloading delegate takes the rest, so each item that holds a task matches exactly one
 * delegate. Only downloading rows report clicks from their row view's click listener, through
 * ItemActionListener, with editing always false.
 */
package com.torvovio.gp.online.ui.main.book.download;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.widget.DownloadFinishedItemView;
import com.torvovio.gp.online.ui.main.book.widget.DownloadingItemView;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;
import com.torvovio.gp.vn.R;

import java.util.List;

public class DownloadAdapter extends MultiTypeAdapter<EditableItem<MangaTaskInfo>> {

    /**
     * Optional; row actions are dropped while it is null.
     */
    private ItemActionListener actionListener;

    DownloadAdapter(Context context, List<EditableItem<MangaTaskInfo>> dataList) {
        super(context, dataList);
        addItemViewDelegate(new FinishedDelegate());
        addItemViewDelegate(new DownloadingDelegate());
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private class FinishedDelegate implements ItemViewDelegate<EditableItem<MangaTaskInfo>> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_item_book_download_finished;
        }

        /**
         * Compares with equals. For example, an error code of 2 with 2 retries picks this layout,
         * while 0 with 2 goes to the downloading layout.
         */
        @Override
        public boolean isForViewType(EditableItem<MangaTaskInfo> item, int position) {
            return item != null && item.getItem()!=null && item.getItem().getErrorCode().equals(item.getItem().getRetries());
        }

        @Override
        public void convert(ItemViewHolder holder, EditableItem<MangaTaskInfo> item, int position) {
            DownloadFinishedItemView itemView = (DownloadFinishedItemView) holder.getConvertView();
            itemView.setData(item);
        }
    }

    private class DownloadingDelegate implements ItemViewDelegate<EditableItem<MangaTaskInfo>> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_item_book_download_downloading;
        }

        /**
         * The exact negation of the finished test for non-null items. An item or task that is null
         * matches neither delegate.
         */
        @Override
        public boolean isForViewType(EditableItem<MangaTaskInfo> item, int position) {
            return item != null && item.getItem()!=null && !item.getItem().getErrorCode().equals(item.getItem().getRetries());
        }

        @Override
        public void convert(ItemViewHolder holder, EditableItem<MangaTaskInfo> item, int position) {
            DownloadingItemView itemView = (DownloadingItemView) holder.getConvertView();
            itemView.setData(item);
            // The reported position is the one captured when this row was bound.
            itemView.setClickListener(taskItem -> {
                if (actionListener != null) {
                    actionListener.onItemAction(false, taskItem, position);
                }
            });
        }
    }

    /**
     * Receives a row action with the editing state, the wrapped task and the row position.
     */
    public interface ItemActionListener {
        void onItemAction(boolean editing, EditableItem<MangaTaskInfo> item, int position);
    }
}
