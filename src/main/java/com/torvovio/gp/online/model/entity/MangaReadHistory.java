/*
 * Entity holding a Long row id, a manga id and the last chapter id. It has a full constructor and
 * an empty one for filling through setters.
 */
package com.torvovio.gp.online.model.entity;

/**
 * Row of MANGA_READ_HISTORY: the furthest chapter id read in a manga, kept whether or not the
 * user is logged in.
 */
public class MangaReadHistory {

    private Long id;
    private Integer mangaId;
    /**
     * setLastChapterId overwrites this value without comparing it to the old one. Keeping the
     * furthest chapter is up to the caller.
     */
    private Integer lastChapterId;

    public MangaReadHistory(Long id, Integer mangaId, Integer lastChapterId) {
        this.id = id;
        this.mangaId = mangaId;
        this.lastChapterId = lastChapterId;
    }

    public MangaReadHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMangaId() {
        return mangaId;
    }

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public Integer getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(Integer lastChapterId) {
        this.lastChapterId = lastChapterId;
    }
}
