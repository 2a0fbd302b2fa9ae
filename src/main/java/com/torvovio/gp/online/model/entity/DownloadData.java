/*
 * Downloaded manga together with its chapter list. Every scalar field is boxed, so an absent value
 * reads null rather than 0.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class DownloadData {

    private Integer id;
    private String title;
    private String imgUrl;
    private Integer showDivider;
    private Integer chapterCount;
    private Integer isFinished;
    /**
     * Numeric update time kept beside the String updateTime. Nothing here keeps the two
     * consistent.
     */
    private Long latestUpdateTime;
    private String updateTime;
    private Author author;
    /**
     * Null unless filled; it has no setter, so the list comes only from reflection.
     */
    private List<DownloadChapterData> chapters;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getShowDivider() {
        return showDivider;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public Long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Author getAuthor() {
        return author;
    }

    public List<DownloadChapterData> getChapters() {
        return chapters;
    }
}
