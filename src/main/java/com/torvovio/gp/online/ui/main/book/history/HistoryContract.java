/*
 * Defines the two sides of the history list screen: the view takes full and appended page results,
 * loading calls and load-more-finished calls. The presenter serves the editable history items and
 * adds disposeAll and refreshIfNeeded, which the implementation uses to load the next page and to
 * reload when a flag was cleared.
 */
package com.torvovio.gp.online.ui.main.book.history;

import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.ui.main.book.EditableContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableContract.View2;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;

public interface HistoryContract {

    interface HistoryView extends
            View2, EditableContract.EditableView<EditableItem<HistoryData>> {

        void onMoreDataLoaded(int positionStart, int itemCount, boolean isLast);

        @Override
        void showLoading();

        void finishLoadMore();
    }

    interface HistoryPresenter
            extends EditableContract.EditableDataSource<EditableItem<HistoryData>> {

        void disposeAll();

        void refreshIfNeeded();

    }

}
