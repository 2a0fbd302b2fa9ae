/*
 * A base holder for repository lists: a synchronized linked list whose add and remove helpers
 * ignore nulls and duplicates and call the onItemAdded, onItemRemoved and onChanged hooks that
 * subclasses override. replaceAll and appendAll rebuild the list if it was set to null and return
 * the live list itself. reset empties the list without firing onChanged, unlike clear.
 */
package com.torvovio.gp.online.model.repository;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ListStore<T> {

    /**
     * Each single call is synchronized, but steps such as contains followed by add are two
     * separate calls.
     */
    protected List<T> items = Collections.synchronizedList(new LinkedList<>());

    protected ListStore() {
    }

    /**
     * Also counts a null list, possible after setItems(null), as empty.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Returns the live list, so changes made through it bypass the hooks.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Add a single item to items
     */
    public void add(T item) {
        // Duplicates are found with equals; an equal item already present is ignored and no hook
        // fires.
        if (item != null && !items.contains(item)) {
            items.add(item);
            onItemAdded(item);
            onChanged();
        }
    }

    /**
     * Add a single item to items at specific position
     */
    public void addAt(T item, int index) {
        if (item != null && !items.contains(item)) {
            // index must lie in 0..size, or LinkedList.add throws IndexOutOfBoundsException.
            items.add(index, item);
            onItemAdded(item);
            onChanged();
        }
    }

    /**
     * Remove a single item from items
     */
    public void remove(T item) {
        if (item != null && items.contains(item)) {
            if (items.remove(item)) {
                onItemRemoved(item);
                onChanged();
            }
        }
    }

    /**
     * Remove an item from items at a specific position
     */
    public void removeAt(int index) {
        T item = null;
        // An out-of-range index is ignored; removeAt(2) on a two-item list does nothing.
        if (isValidIndex(index)) {
            item = items.remove(index);
            if (item != null) {
                onItemRemoved(item);
                onChanged();
            }
        }
    }

    public void removeAll(List<T> otherItems) {
        if (otherItems != null && !otherItems.isEmpty()) {
            if (!isEmpty()) {
                // Only onChanged fires here, with no per-item onItemRemoved, and only if something
                // was actually removed.
                if (items.removeAll(otherItems)) {
                    onChanged();
                }
            }
        }
    }

    public void clear() {
        if (!isEmpty()) {
            items.clear();
            onChanged();
        }
    }

    protected void onItemAdded(T t) {
    }

    protected void onItemRemoved(T t) {
    }

    protected void onChanged() {
    }

    /**
     * Replace everything of the list items with the other list, then return the items
     */
    public List<T> replaceAll(List<T> other) {
        // An existing list is cleared and refilled in place, so holders of a previously returned
        // list see the new contents.
        if (items == null) {
            items = Collections.synchronizedList(new LinkedList<>());
        } else {
            items.clear();
        }
        items.addAll(other);
        onChanged();
        return items;
    }

    /**
     * Append the other list to items, then return the items
     */

    public List<T> appendAll(List<T> other) {
        if (items == null) {
            items = Collections.synchronizedList(new LinkedList<>());
        }
        items.addAll(other);
        onChanged();
        return items;
    }

    /**
     * Same as appendAll except that nothing is returned; onChanged still fires.
     */
    public void appendAllSilently(List<T> otherItems) {
        if (items == null) {
            items = Collections.synchronizedList(new LinkedList<>());
        }
        items.addAll(otherItems);
        onChanged();
    }

    /**
     * No onChanged, so subclasses are not told the list emptied.
     */
    public void reset() {
        if (items != null) {
            items.clear();
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

}
