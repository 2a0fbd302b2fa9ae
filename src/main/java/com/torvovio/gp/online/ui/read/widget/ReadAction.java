/*
 * A single action that callers run through perform(), which takes no arguments.
 */
package com.torvovio.gp.online.ui.read.widget;

public interface ReadAction {
    void perform();
}
