/*
 * Mutable hot-search entry with an int id, a title, an int type and an int endPosition. Every
 * field has a setter, so an entry can be built locally as well as filled from data.
 */
package com.torvovio.gp.online.model.entity;

public class HotSearchData {

    private int id;
    private String title;
    private int type;
    private int endPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }
}
