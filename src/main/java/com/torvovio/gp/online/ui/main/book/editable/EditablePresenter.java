/*
 * Bridges an EditableRepository to an MVP view and to outside listeners. The constructor obtains
 * the repository from createRepository and subscribes to its three notices. Selection flags are
 * relayed to listeners that can be set later, and data changes go to the view first, then to the
 * data listener. Commands from the view are forwarded to the repository behind null guards, and
 * detachView unhooks the repository listeners.
 */
package com.torvovio.gp.online.ui.main.book.editable;

import com.torvovio.gp.online.base.mvp.MvpPresenter;

public abstract class EditablePresenter<R extends EditableRepository, V extends EditableContract.View2> extends MvpPresenter<V> implements EditableContract.Presenter {

    protected R repository;
    private AllSelectedListener allSelectedListener;
    private HasSelectionListener hasSelectionListener;
    private DataChangedListener dataChangedListener;

    public EditablePresenter() {
        // createRepository runs inside this constructor, before subclass field initializers, so
        // implementations must not depend on subclass fields.
        repository = createRepository();
        repository.setAllSelectedListener(allSelected -> {
            if (allSelectedListener != null) {
                allSelectedListener.onAllSelectedChanged(allSelected);
            }
        });
        repository.setHasSelectionListener(hasSelection -> {
            if (hasSelectionListener != null) {
                hasSelectionListener.onHasSelectionChanged(hasSelection);
            }
        });
        repository.setDataChangedListener(() -> {
            view.onDataChanged();
            if (dataChangedListener != null) {
                dataChangedListener.onDataChanged();
            }
        });
    }

    protected abstract R createRepository();

    @Override
    public void setItemSelected(int position, boolean selected) {
        if (repository != null) {
            repository.setItemSelected(position, selected);
        }
    }

    @Override
    public final void setEditing(boolean editing) {
        // The view hears about a mode switch only when the repository reports that the mode
        // actually changed.
        boolean state = false;
        if (repository != null && repository.setEditing(editing)) {
            state = true;
        }
        if (state && view != null) {
            view.onEditingChanged(editing);
        }
    }

    @Override
    public final boolean isEditing() {
        return (repository != null && repository.isEditing());
    }

    public void deleteSelected() {
        if (repository != null) {
            repository.deleteSelected();
        }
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

    @Override
    public void setAllSelected(boolean allSelected) {
        if (repository != null) {
            repository.setAllSelected(allSelected);
        }
    }

    public boolean isAllSelected() {
        return repository != null && repository.isAllSelected();
    }

    /**
     * Idle means there is no repository or it holds no rows.
     */
    public boolean isIdle() {
        return repository == null || repository.isEmpty();
    }

    public boolean hasSelection() {
        return repository != null && repository.hasSelection();
    }

    @Override
    public void detachView() {
        super.detachView();

        repository.setAllSelectedListener(null);
        repository.setDataChangedListener(null);
        repository.setHasSelectionListener(null);
    }
}
