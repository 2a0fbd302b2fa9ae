/*
 * Holds an int liked flag. CommentMangaItemData reads it from the key mangaCommentUser.
 */
package com.torvovio.gp.online.model.entity;

public class CommentLikeInfo {

    private int liked;

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
