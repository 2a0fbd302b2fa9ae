/*
 * Callback receiving a boolean on or off state.
 */
package com.torvovio.gp.online.ui.main.book.editable;

public interface ToggleListener {
    void onToggled(boolean on);
}
