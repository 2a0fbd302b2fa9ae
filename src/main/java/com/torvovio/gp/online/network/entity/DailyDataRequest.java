/*
 * Daily list body; both ints serialize as 0 when never set.
 */
package com.torvovio.gp.online.network.entity;

public class DailyDataRequest {

    private int date;
    private int pageNo;

    public void setDate(int date) {
        this.date = date;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
