/*
 * Holds the user and chapter ids for loading a chapter; toString prints both and shows null for an
 * unset id.
 */
package com.torvovio.gp.online.network.entity;

public class LoadChapterRequest {

    private Integer userId;
    private Integer chapterId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        return "LoadChapterRequest{userId=" + userId + ", chapterId=" + chapterId + '}';
    }
}
