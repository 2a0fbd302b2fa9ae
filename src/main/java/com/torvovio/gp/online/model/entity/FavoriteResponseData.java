/*
 * Pairs a new-item count with a list of FavoriteData; isNewCount is 0 and list is null until set.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class FavoriteResponseData {
    private int isNewCount;

    private List<FavoriteData> list;

    public int getIsNewCount() {
        return isNewCount;
    }

    public void setIsNewCount(int isNewCount) {
        this.isNewCount = isNewCount;
    }

    public List<FavoriteData> getList() {
        return list;
    }

    public void setList(List<FavoriteData> list) {
        this.list = list;
    }
}
