/*
 * Mutable event carrying a category id and a sort string; both start unset (0 and null) until
 * their setters run.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

public class RefreshEvent implements IEvent {

    //Cate ID
    private int cateId;
    //排序
    private String sort;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
