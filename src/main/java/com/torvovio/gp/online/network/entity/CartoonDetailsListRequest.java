/*
 * Chapter-list body fixed at construction.
 */
package com.torvovio.gp.online.network.entity;

public class CartoonDetailsListRequest {

    private Integer mangaId;
    private Integer page;

    public CartoonDetailsListRequest(Integer mangaId, Integer page) {
        this.mangaId = mangaId;
        this.page = page;
    }

    @Override
    public String toString() {
        // Equal mangaId and page give equal strings, e.g. 5 and 1 give
        // CartoonDetailsListRequest{mangaId=5, page=1}, so such requests share one cache key.
        return "CartoonDetailsListRequest{mangaId=" + mangaId + ", page=" + page + '}';
    }
}
