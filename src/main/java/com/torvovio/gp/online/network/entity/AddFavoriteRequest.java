/*
 * Body shared by favorite and watchlist add and remove calls; with default Gson, any id left null
 * is omitted from the JSON.
 */
package com.torvovio.gp.online.network.entity;

public class AddFavoriteRequest {

    private Integer userId;
    private Integer mangaId;
    private Integer chapterId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }
}
