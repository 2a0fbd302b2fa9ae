/*
 * Names a manga comment and the user acting on it; CommentApi sends it both for liking and for
 * unliking.
 */
package com.torvovio.gp.online.network.entity;

public class MangaCommentLikeRequest {

    private Integer mangaCommentId;
    private Integer userId;

    public void setMangaCommentId(Integer mangaCommentId) {
        this.mangaCommentId = mangaCommentId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
