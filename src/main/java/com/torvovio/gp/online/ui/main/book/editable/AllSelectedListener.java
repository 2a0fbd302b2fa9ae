/*
 * Callback told whether every row of an editable list is now selected.
 */
package com.torvovio.gp.online.ui.main.book.editable;

public interface AllSelectedListener {
    void onAllSelectedChanged(boolean allSelected);
}
