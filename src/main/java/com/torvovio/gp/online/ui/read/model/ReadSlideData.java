/*
 * Bundles a list of CartoonDetailsListData entries with book-level values such as an id, title,
 * chapter count, finish state, update time and an order flag. The class only stores and returns
 * these values.
 */
package com.torvovio.gp.online.ui.read.model;

import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.utils.Marker;

import java.util.List;

public class ReadSlideData implements Marker {
    private List<CartoonDetailsListData> mList;
    private Integer mangaId;
    private String mangaTitle;
    private Integer chapterCount;
    private Integer isFinished;
    /**
     * isOrder is a primitive and starts false, while the boxed fields start null until set.
     */
    private boolean isOrder;
    private Long latestUpdateTime;

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public List<CartoonDetailsListData> getList() {
        return mList;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<CartoonDetailsListData> mList) {
        this.mList = mList;
    }

    public Integer getMangaId() {
        return mangaId;
    }

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public String getMangaTitle() {
        return mangaTitle;
    }

    public void setMangaTitle(String mangaTitle) {
        this.mangaTitle = mangaTitle;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(Integer chapterCount) {
        this.chapterCount = chapterCount;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(Integer isFinished) {
        this.isFinished = isFinished;
    }

    public Long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(Long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }
}
