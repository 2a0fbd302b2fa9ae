/*
 * Pairs a user id with a list of chapter ids to query; the list is held by reference, not copied.
 */
package com.torvovio.gp.online.network.entity;

import java.util.List;

public class QueryChapterExpendRequest {

    private Integer userId;
    private List<Integer> chapterIds;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setChapterIds(List<Integer> chapterIds) {
        this.chapterIds = chapterIds;
    }
}
