/*
 * Asks for one page of comments on a manga for a user; pageNo is a primitive int, so it is 0
 * unless set.
 */
package com.torvovio.gp.online.network.entity;

public class MangaCommentListRequest {

    private Integer mangaId;
    private int pageNo;
    private Integer userId;

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
