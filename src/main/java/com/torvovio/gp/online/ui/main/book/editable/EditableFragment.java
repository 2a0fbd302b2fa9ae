/*
 * Base fragment that exposes its EditablePresenter's edit-mode controls to the host: edit mode,
 * select all, selection queries and deletion. In onViewCreated it hooks the presenter's three
 * listeners to relays that read this fragment's own listener fields at call time, so the host may
 * set or replace its listeners before or after the view exists. Every call guards against a null
 * presenter; in that case the queries report false and isIdle reports true.
 */
package com.torvovio.gp.online.ui.main.book.editable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torvovio.gp.online.base.mvp.MvpFragment;

public abstract class EditableFragment<P extends EditablePresenter> extends MvpFragment<P> implements EditableContract.View2 {

    private AllSelectedListener allSelectedListener;
    private HasSelectionListener hasSelectionListener;
    private DataChangedListener dataChangedListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (presenter != null) {
            presenter.setAllSelectedListener(allSelected -> {
                if (allSelectedListener != null) {
                    allSelectedListener.onAllSelectedChanged(allSelected);
                }
            });
            presenter.setHasSelectionListener(hasSelection -> {
                if (hasSelectionListener != null) {
                    hasSelectionListener.onHasSelectionChanged(hasSelection);
                }
            });
            presenter.setDataChangedListener(() -> {
                if (dataChangedListener != null) {
                    dataChangedListener.onDataChanged();
                }
            });
        }
    }

    public void setEditing(boolean editing) {
        if (presenter != null) {
            presenter.setEditing(editing);
        }
    }

    public boolean isEditing() {
        return presenter != null && presenter.isEditing();
    }

    /**
     * With no presenter the fragment counts as idle, the opposite default to the other queries.
     */
    public boolean isIdle() {
        return presenter == null || presenter.isIdle();
    }

    public void setAllSelectedListener(AllSelectedListener allSelectedListener) {
        this.allSelectedListener = allSelectedListener;
    }

    public void setHasSelectionListener(HasSelectionListener hasSelectionListener) {
        this.hasSelectionListener = hasSelectionListener;
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setAllSelected(boolean allSelected) {
        if (presenter != null) {
            presenter.setAllSelected(allSelected);
        }
    }

    public boolean isAllSelected() {
        return presenter != null && presenter.isAllSelected();
    }

    public boolean hasSelection() {
        return presenter != null && presenter.hasSelection();
    }

    /**
     * Has effect only while in editing mode, since the repository refuses deletion otherwise.
     */
    public void deleteSelected() {
        if (presenter != null) {
            presenter.deleteSelected();
        }
    }
}
