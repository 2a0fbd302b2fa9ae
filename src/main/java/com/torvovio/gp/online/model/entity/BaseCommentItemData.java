/*
 * Abstract getter and setter contract for a comment entry, covering its own data, its author and
 * like info, and the comment and user it replies to. It holds no state itself; subclasses such as
 * CommentChapterItemData supply the fields, so callers can read comments without knowing the
 * concrete type.
 */
package com.torvovio.gp.online.model.entity;

public abstract class BaseCommentItemData {

    public abstract int getId();

    public abstract void setId(int id);

    public abstract int getLikeCount();

    public abstract void setLikeCount(int likeCount);

    public abstract String getContent();

    public abstract void setContent(String content);

    public abstract String getCreateTime();

    public abstract void setCreateTime(String createTime);

    public abstract CommentUser getUser();

    public abstract void setUser(CommentUser user);

    public abstract CommentLikeInfo getCommentLikeInfo();

    public abstract void setCommentLikeInfo(CommentLikeInfo commentLikeInfo);


    public abstract int getReplyToCommentId();

    public abstract void setReplyToCommentId(int replyToCommentId);

    public abstract String getReplyToCommentContent();

    public abstract void setReplyToCommentContent(String replyToCommentContent);

    public abstract CommentUser getReplyCommentUser();

    public abstract void setReplyCommentUser(CommentUser user);


}
