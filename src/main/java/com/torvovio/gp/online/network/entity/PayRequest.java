/*
 * Describes a chapter purchase in snake_case fields: user, manga, chapter ids and a pay type
 * string.
 */
package com.torvovio.gp.online.network.entity;

public class PayRequest {

    private Integer user_id;
    private Integer manga_id;
    private int[] chapter_ids;
    private String pay_type;

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setManga_id(Integer manga_id) {
        this.manga_id = manga_id;
    }

    public void setChapter_ids(int[] chapter_ids) {
        // Stores the caller's array itself, so later changes to that array show up in this
        // request.
        this.chapter_ids = chapter_ids;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
