/*
 * Declares the edit-mode operations a presenter accepts and the two notices its view receives:
 * mode switched and data changed.
 */
package com.torvovio.gp.online.ui.main.book.editable;

import com.torvovio.gp.online.base.mvp.MvpView;

public interface EditableContract {
    interface Presenter {
        void setItemSelected(int position, boolean selected);

        void setEditing(boolean editing);

        void setAllSelected(boolean selected);

        boolean isEditing();
    }

    interface View2 extends MvpView {
        void onEditingChanged(boolean editing);

        void onDataChanged();
    }
}
