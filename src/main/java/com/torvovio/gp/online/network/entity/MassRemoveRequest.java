/*
 * Names a user and a list of manga ids to remove together; the setter keeps the very list it is
 * given.
 */
package com.torvovio.gp.online.network.entity;

import java.util.List;

public class MassRemoveRequest {

    private Integer userId;
    private List<Integer> mangaIds;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setMangaIds(List<Integer> mangaIds) {
        this.mangaIds = mangaIds;
    }
}
