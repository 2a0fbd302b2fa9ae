/*
 * Pay-info body for one chapter and user.
 */
package com.torvovio.gp.online.network.entity;

public class ChapterPayInfoRequest {

    private Integer chapterId;
    private Integer userId;

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints both ids, so requests with equal ids give equal strings.
        return "ChapterPayInfoRequest{chapterId=" + chapterId + ", userId=" + userId + '}';
    }
}
