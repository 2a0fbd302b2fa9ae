/*
 * Download count body; a null chapterIds list is omitted, while an empty one is sent as an empty
 * JSON array.
 */
package com.torvovio.gp.online.network.entity;

import java.util.List;

public class DownloadCountRequest {

    private List<Integer> chapterIds;
    private Integer userId;

    public void setChapterIds(List<Integer> chapterIds) {
        this.chapterIds = chapterIds;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
