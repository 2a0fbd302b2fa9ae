/*
 * Carries a new comment on a manga: its text, the manga and user ids, and the id of a comment it
 * replies to, which stays null when never set.
 */
package com.torvovio.gp.online.network.entity;

public class MangaCommentSendRequest {

    private Integer mangaId;
    private String content;
    private Integer userId;
    private Integer replyToCommentId;

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setReplyToCommentId(Integer replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }
}
