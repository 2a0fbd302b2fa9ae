/*
 * Chapter comment list body; pageNo is primitive and always serialized, 0 until set, while null
 * ids are omitted.
 */
package com.torvovio.gp.online.network.entity;

public class ChapterCommentListRequest {

    private Integer chapterId;
    private int pageNo;
    private Integer userId;

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
