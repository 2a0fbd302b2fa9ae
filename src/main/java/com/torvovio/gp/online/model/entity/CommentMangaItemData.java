/*
 * Comment on a manga, mapped by Gson. It fulfils the getter and setter contract of
 * BaseCommentItemData by storing every value in its own private field. Annotated keys bind renamed
 * fields, while content and user match their keys by field name. A reply is described by three
 * fields together: replyCommentUser, replyToCommentId and replyToCommentContent.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Several JSON keys differ from the field names: likes, timestamp, reply_to_user and
 * mangaCommentUser all map to renamed fields.
 */
public class CommentMangaItemData extends BaseCommentItemData {

    /**
     * The annotation repeats the field name, so removing it would not change the mapping.
     */
    @SerializedName("id")
    private int id;
    /**
     * setLikeCount writes this value directly. Nothing here ties it to commentLikeInfo, so a like
     * toggle must update both.
     */
    @SerializedName("likes")
    private int likeCount;
    private String content;
    /**
     * Kept as the raw String from the key; this class does no parsing or format check.
     */
    @SerializedName("timestamp")
    private String createTime;
    /**
     * No annotation, so it binds to the key user. It is null when that key is absent.
     */
    private CommentUser user;
    /**
     * Null for a top-level comment, since nothing here assigns a default.
     */
    @SerializedName("reply_to_user")
    private CommentUser replyCommentUser;
    /**
     * The like state arrives under the key mangaCommentUser, even though its type is
     * CommentLikeInfo.
     */
    @SerializedName("mangaCommentUser")
    private CommentLikeInfo commentLikeInfo;
    /**
     * This is a primitive, so a comment that is not a reply reads 0 here, not null.
     */
    @SerializedName("reply_to_comment_id")
    private int replyToCommentId;
    /**
     * No annotation, so Gson reads the camelCase key replyToCommentContent. This differs from the
     * snake_case keys around it.
     */
    private String replyToCommentContent;


    /**
     * Every accessor below overrides BaseCommentItemData, so code typed against the base type
     * reads and writes these fields.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }


    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getReplyToCommentId() {
        return replyToCommentId;
    }

    @Override
    public void setReplyToCommentId(int replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }

    @Override
    public String getReplyToCommentContent() {
        return replyToCommentContent;
    }

    @Override
    public void setReplyToCommentContent(String replyToCommentContent) {
        this.replyToCommentContent = replyToCommentContent;
    }

    @Override
    public CommentUser getUser() {
        return user;
    }

    @Override
    public void setUser(CommentUser user) {
        this.user = user;
    }


    /**
     * Null when the key is absent, so callers must check it before reading getLiked.
     */
    @Override
    public CommentLikeInfo getCommentLikeInfo() {
        return commentLikeInfo;
    }

    @Override
    public void setCommentLikeInfo(CommentLikeInfo commentLikeInfo) {
        this.commentLikeInfo = commentLikeInfo;
    }

    @Override
    public CommentUser getReplyCommentUser() {
        return replyCommentUser;
    }

    @Override
    public void setReplyCommentUser(CommentUser replyCommentUser) {
        this.replyCommentUser = replyCommentUser;
    }
}
