/*
 * Holds a list of EditableItem rows plus three list-wide flags: editing mode, all rows selected,
 * and at least one row selected. Selection changes update the flags incrementally and report each
 * real flip once through the dispatch methods. Every change to row contents goes through onChanged
 * to the data-changed listener. Deletion requires editing mode, and subclasses supply removeItems
 * to remove backing data before rows leave the list. observeItems and observeSelectedItems wrap
 * raw data into rows and replace or extend the store.
 */
package com.torvovio.gp.online.ui.main.book.editable;

import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class EditableRepository<T> extends ListStore<EditableItem<T>> {

    private boolean editing;
    private boolean allSelected;
    private boolean hasSelection;
    private AllSelectedListener allSelectedListener;
    private HasSelectionListener hasSelectionListener;
    private DataChangedListener dataChangedListener;

    protected EditableRepository() {
    }

    /**
     * @return Whether whole data set would change
     */
    public boolean setEditing(boolean editing) {
        boolean change = false;
        hasSelection = false;
        allSelected = false;
        if (editing != this.editing) {
            if (items != null && items.size() > 0) {
                for (EditableItem<T> item :
                        items) {
                    item.setEditing(editing);
                    if (!editing) {
                        item.setSelected(false);
                    }
                }
            }
            this.editing = editing;
            change = true;
        }
        return change;
    }

    public boolean isEditing() {
        return editing;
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

    /**
     * set item selected
     *
     * @return Whether the specific item selected changed
     */
    public boolean setItemSelected(int position, boolean selected) {
        boolean changed = false;
        if (!editing) {
            // not editing state, should not set any item selected
            return false;
        }
        if (items != null && items.size() > position) {
            EditableItem<T> item = items.get(position);
            // Nothing happens when the row already has the requested state, so repeated calls do
            // not fire listeners.
            if (item != null && item.isSelected() != selected) {
                item.setSelected(selected);
                changed = true;

                onChanged();

                // Example with three rows, two selected: selecting the third sets hasSelection,
                // then updateAllSelected finds all three selected and flips allSelected to true.
                // Unselecting one then rescans for hasSelection, which stays true, and forces
                // allSelected to false without a scan.
                if (selected) {
                    if (!hasSelection) {
                        dispatchHasSelection(true);
                    }
                    if (!allSelected) {
                        updateAllSelected();
                    }
                } else {
                    if (hasSelection) {
                        updateHasSelection();
                    }
                    if (allSelected) {
                        dispatchAllSelected(false);
                    }
                }
            }
        }
        return changed;
    }

    public boolean setAllSelected(boolean selected) {
        boolean changed = false;
        // Returns false when the flag already matches or the list is empty. Otherwise every
        // non-null row is set, and both flags are dispatched with the same value.
        if (allSelected == selected || items.isEmpty()) {
            return changed;
        }
        for (EditableItem<T> item :
                items) {
            if (item != null) {
                item.setSelected(selected);
                changed = true;
            }
        }

        if (changed) {
            onChanged();
        }

        dispatchAllSelected(selected);
        dispatchHasSelection(selected);
        return changed;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean hasSelection() {
        return hasSelection;
    }

    /**
     * Full rescan, used only after an unselect, since clearing one row cannot tell whether others
     * remain selected.
     */
    private void updateHasSelection() {
        boolean hasSelection = false;
        for (EditableItem<T> item :
                items) {
            if (item != null && item.isSelected()) {
                hasSelection = true;
                break;
            }
        }
        dispatchHasSelection(hasSelection);
    }

    /**
     * Null rows count as unselected, so a list containing a null row never reports all selected.
     */
    private void updateAllSelected() {
        boolean allSelected = true;
        for (EditableItem<T> item :
                items) {
            if (item == null || !item.isSelected()) {
                allSelected = false;
                break;
            }
        }
        dispatchAllSelected(allSelected);
    }

    /**
     * delete all selected items
     */
    public boolean deleteSelected() {
        boolean deleted = false;
        if (!editing) {
            return false;
        }

        if (isEmpty()) {
            return false;
        }

        // With everything selected, the whole list goes to removeItems and is cleared, and editing
        // mode stays on.
        if (allSelected) {
            removeItems(items);
            dispatchHasSelection(false);
            dispatchAllSelected(false);

            clear();

            deleted = true;
        } else {
            // In the partial case, removeItems runs before removeAll so subclasses still see the
            // rows. Editing mode is then left, which also unselects the remaining rows. Returns
            // false when nothing was selected.
            List<EditableItem<T>> selectedItems = new ArrayList<>();
            for (EditableItem<T> item :
                    items) {
                if (item != null && item.isSelected()) {
                    selectedItems.add(item);
                }
            }

            dispatchHasSelection(false);

            if (!selectedItems.isEmpty()) {
                removeItems(selectedItems);
                dispatchAllSelected(false);
                setEditing(false);
                removeAll(selectedItems);
            }
            deleted = !selectedItems.isEmpty();
        }
        return deleted;
    }

    public List<EditableItem<T>> getSelectedItems() {
        List<EditableItem<T>> selectedItems = new ArrayList<>();
        for (EditableItem<T> item :
                items) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    protected void removeItems(List<EditableItem<T>> selectedItems) {
        // do nothing, should be overridden by implementation
    }

    /**
     * Stores the flag and notifies only on a real change, so callers may dispatch freely without
     * duplicate events; dispatchHasSelection follows the same rule.
     */
    private void dispatchAllSelected(boolean allSelected) {
        if (this.allSelected != allSelected) {
            this.allSelected = allSelected;
            if (allSelectedListener != null) {
                allSelectedListener.onAllSelectedChanged(allSelected);
            }
        }
    }

    private void dispatchHasSelection(boolean hasSelection) {
        if (this.hasSelection != hasSelection) {
            this.hasSelection = hasSelection;
            if (hasSelectionListener != null) {
                hasSelectionListener.onHasSelectionChanged(hasSelection);
            }
        }
    }

    /**
     * Replaces the store contents on subscription and emits the resulting list once before
     * completing.
     */
    protected Observable<List<EditableItem<T>>> observeItems(List<T> list) {
        return Observable.create((ObservableOnSubscribe<List<EditableItem<T>>>) e -> {
            List<EditableItem<T>> editableItems = replaceAll(toEditableItems(list));
            e.onNext(editableItems);
            e.onComplete();
        });
    }

    /**
     * Same as observeItems, but appends to the existing rows.
     */
    protected Observable<List<EditableItem<T>>> observeSelectedItems(List<T> list) {
        return Observable.create((ObservableOnSubscribe<List<EditableItem<T>>>) e -> {
            List<EditableItem<T>> editableItems = appendAll(toEditableItems(list));
            e.onNext(editableItems);
            e.onComplete();
        });
    }

    /**
     * Null or empty input yields an empty list. New rows start unselected and not editing,
     * whatever the repository's current mode.
     */
    protected List<EditableItem<T>> toEditableItems(List<T> list) {
        List<EditableItem<T>> itemList = new LinkedList<>();
        if (list != null && list.size() > 0) {
            for (T item :
                    list) {
                EditableItem<T> editableItem = new EditableItem<>(item);
                itemList.add(editableItem);
            }
        }
        return itemList;
    }

    private void addItem(T item) {
        EditableItem<T> editableItem = new EditableItem<>(item);
        add(editableItem);
    }

    @Override
    protected void onChanged() {
        Logger.logDebugWithTag("EditableRepository", "onDataChanged, listener = " + dataChangedListener);
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }
}
