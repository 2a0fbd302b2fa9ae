/*
 * Event holding one boolean, isFirstDay, required by its only constructor and changeable
 * afterwards through setFirstDay.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

public class HomePagerEvent implements IEvent {

    private boolean isFirstDay;

    public HomePagerEvent(boolean isFirstDay) {
        this.isFirstDay = isFirstDay;
    }

    public boolean isFirstDay() {
        return isFirstDay;
    }

    public void setFirstDay(boolean firstDay) {
        isFirstDay = firstDay;
    }
}
