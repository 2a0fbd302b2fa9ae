/*
 * Event naming the user and comment a reply targets; with only the default constructor, the user
 * starts null and the id 0 until set.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;
import com.torvovio.gp.online.model.entity.CommentUser;

public class CommentReplyEvent implements IEvent {

    private CommentUser replyToUser;
    private int replyToCommentId;


    public CommentUser getReplyToUser() {
        return replyToUser;
    }

    public void setReplyToUser(CommentUser replyToUser) {
        this.replyToUser = replyToUser;
    }

    public int getReplyToCommentId() {
        return replyToCommentId;
    }

    public void setReplyToCommentId(int replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }
}
