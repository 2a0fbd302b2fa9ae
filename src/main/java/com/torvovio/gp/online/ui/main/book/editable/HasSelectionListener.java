/*
 * Callback told whether at least one row of an editable list is selected.
 */
package com.torvovio.gp.online.ui.main.book.editable;

public interface HasSelectionListener {
    void onHasSelectionChanged(boolean hasSelection);
}
