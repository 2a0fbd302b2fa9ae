/*
 * Entity with a Long row id and boxed manga and chapter ids. The full constructor sets all three
 * at once, while the empty one leaves them null for the setters.
 */
package com.torvovio.gp.online.model.entity;

/**
 * Row of FAVORITE_ALERT_DATA: the latest chapter id last seen for a favourite manga.
 */
public class FavoriteAlertData {

    private Long id;
    private Integer mangaId;
    /**
     * Boxed, so null means no chapter is recorded. Unboxing it without a check throws.
     */
    private Integer chapterId;

    public FavoriteAlertData(Long id, Integer mangaId, Integer chapterId) {
        this.id = id;
        this.mangaId = mangaId;
        this.chapterId = chapterId;
    }

    public FavoriteAlertData() {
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

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }
}
