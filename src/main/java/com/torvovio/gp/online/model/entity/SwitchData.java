/*
 * Holds an id and a piracySwitch integer; both are primitives, so each reads 0 until set.
 */
package com.torvovio.gp.online.model.entity;

public class SwitchData {

    private int id;

    private int piracySwitch;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPiracySwitch() {
        return piracySwitch;
    }

    public void setPiracySwitch(int piracySwitch) {
        this.piracySwitch = piracySwitch;
    }
}
