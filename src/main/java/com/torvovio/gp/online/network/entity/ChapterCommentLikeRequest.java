/*
 * Body for liking and unliking chapter comments; it is write-only, and null ids are left out of
 * the JSON.
 */
package com.torvovio.gp.online.network.entity;

public class ChapterCommentLikeRequest {

    private Integer chapterCommentId;
    private Integer userId;

    public void setChapterCommentId(Integer chapterCommentId) {
        this.chapterCommentId = chapterCommentId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
