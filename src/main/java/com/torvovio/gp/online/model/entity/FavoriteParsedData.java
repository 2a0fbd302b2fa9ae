/*
 * Holds the same count and list as FavoriteResponseData, but each FavoriteData is wrapped in an
 * EditableItem. getList returns the stored list itself, so changes made through it alter this
 * object.
 */
package com.torvovio.gp.online.model.entity;

import com.torvovio.gp.online.ui.main.book.editable.EditableItem;

import java.util.List;

public class FavoriteParsedData {
    private int isNewCount;

    private List<EditableItem<FavoriteData>> list;

    public int getIsNewCount() {
        return isNewCount;
    }

    public void setIsNewCount(int isNewCount) {
        this.isNewCount = isNewCount;
    }

    public List<EditableItem<FavoriteData>> getList() {
        return list;
    }

    public void setList(List<EditableItem<FavoriteData>> list) {
        this.list = list;
    }
}
