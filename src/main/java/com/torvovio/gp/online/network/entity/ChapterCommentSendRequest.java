/*
 * Body for sending a chapter comment; all four fields are write-only, and with default Gson a
 * replyToCommentId left null is omitted from the JSON entirely.
 */
package com.torvovio.gp.online.network.entity;

public class ChapterCommentSendRequest {

    private Integer chapterId;
    private String content;
    private Integer userId;
    private Integer replyToCommentId;

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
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
