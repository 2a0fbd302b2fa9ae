/*
 * Passes the favorites page's all-selected changes straight to the title bar's select-all state;
 * create keeps the constructor private.
 */
package com.torvovio.gp.online.ui.main.book;

import com.torvovio.gp.online.ui.main.book.editable.AllSelectedListener;
import com.torvovio.gp.online.ui.main.book.widget.BookTitleBar;

final class FavoriteSelectionListener implements AllSelectedListener {

    private final BookTitleBar titleBar;

    private FavoriteSelectionListener(BookTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    static AllSelectedListener create(BookTitleBar titleBar) {
        return new FavoriteSelectionListener(titleBar);
    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
        this.titleBar.setAllSelected(allSelected);
    }
}
