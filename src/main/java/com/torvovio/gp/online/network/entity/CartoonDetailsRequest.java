/*
 * Details body whose three ids are set only by the constructor; Gson omits any passed as null.
 */
package com.torvovio.gp.online.network.entity;

public class CartoonDetailsRequest {

    private Integer mangaId;
    private Integer chapterId;
    private Integer userId;

    public CartoonDetailsRequest(Integer mangaId, Integer chapterId, Integer userId) {
        this.mangaId = mangaId;
        this.chapterId = chapterId;
        this.userId = userId;
    }
}
