/*
 * Wraps one data item with per-row selected and editing flags, both false on creation; the
 * repository flips these flags in place.
 */
package com.torvovio.gp.online.ui.main.book.editable;

public class EditableItem<T> {
    private boolean selected;
    private boolean editing;
    private T item;

    public EditableItem(T item) {
        selected = false;
        editing = false;
        this.item = item;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
