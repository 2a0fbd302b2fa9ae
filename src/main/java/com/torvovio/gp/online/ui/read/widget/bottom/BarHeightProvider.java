package com.torvovio.gp.online.ui.read.widget.bottom;

/**
 * Supplies the height of a bar.
 */
public interface BarHeightProvider {

    /**
     * Gives height of bar
     *
     * @return height of the bar
     */
    float getBarHeight();

}
