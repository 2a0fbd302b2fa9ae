/*
 * Callback told that the rows of an editable list changed.
 */
package com.torvovio.gp.online.ui.main.book.editable;

public interface DataChangedListener {
    void onDataChanged();
}
