/*
 * Contract for a paging reader view that reloads or clears pages, scrolls to a position, takes
 * drag and fling input, and accepts scroll and recharge listeners.
 */
package com.torvovio.gp.online.ui.read.widget;

public interface ReadPageView {
    void reload();

    void clearPages();

    void scrollToPos(int pos, boolean smoothly);

    boolean drag(float distance);

    void stopScroll();

    boolean fling(float velocityY);

    int getCurrentPos();

    void setPageScrollListener(PageScrollListener listener);

    void setRechargeClickListener(RechargeListener rechargeListener);
}
