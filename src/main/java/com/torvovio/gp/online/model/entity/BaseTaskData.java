/*
 * Holds one int item type, which is 0 until setItemType is called.
 */
package com.torvovio.gp.online.model.entity;

public class BaseTaskData {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
