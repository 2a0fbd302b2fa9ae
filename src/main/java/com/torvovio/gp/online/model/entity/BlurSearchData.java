/*
 * Search suggestion with a String id, a title, a nested Author and an int type. Only type has a
 * setter, so the other values are fixed once the object is filled.
 */
package com.torvovio.gp.online.model.entity;

public class BlurSearchData {

    private String id;
    private String title;
    private Author author;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Author getAuthor() {
        return author;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
