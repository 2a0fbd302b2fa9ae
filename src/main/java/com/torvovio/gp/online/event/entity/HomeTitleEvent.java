/*
 * Event holding one int flag set at construction; being an int, not a boolean, its meaning rests
 * on the numeric values receivers compare it with.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

public class HomeTitleEvent implements IEvent {
    private int isShouldHide;

    public HomeTitleEvent(int isShouldHide) {
        this.isShouldHide = isShouldHide;
    }

    public int getIsShouldHide() {
        return isShouldHide;
    }

    public void setIsShouldHide(int isShouldHide) {
        this.isShouldHide = isShouldHide;
    }
}
