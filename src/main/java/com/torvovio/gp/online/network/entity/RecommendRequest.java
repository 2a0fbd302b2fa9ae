/*
 * Holds a single manga id for a recommendation request.
 */
package com.torvovio.gp.online.network.entity;

public class RecommendRequest {

    private Integer mangaId;

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }
}
