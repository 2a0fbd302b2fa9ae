/*
 * Declares generic contracts for an editable list: a view that shows items, an empty state or
 * loading, and a source exposing items with select-all and clear-selection.
 */
package com.torvovio.gp.online.ui.main.book;

import com.torvovio.gp.online.base.mvp.MvpView;

import java.util.List;

public interface EditableContract {

    interface EditableView<T> extends MvpView {

        void showItems(List<T> items, boolean refreshComplete);

        void notifyDataChanged();

        void showEmptyView();

        void showLoading();
    }

    interface EditableDataSource<T> {

        List<T> getItems();

        void selectAll();

        void clearSelection();
    }
}
