/*
 * Read-only purchase details for a chapter, with snake_case names: its id and title, the owning
 * manga's id, title and page index, the credits it costs, a favorited flag and a nested User.
 */
package com.torvovio.gp.online.ui.read.model;

/**
 * 章节购买信息
 */
public class ChapterPayInfo {
    /**
     * Boxed, so it can be null, unlike the primitive fields, which read 0 when never set.
     */
    private Integer id;
    private String title;
    private int manga_id;
    private String manga_title;
    private int manga_page_index;
    private int pay_credits;
    private int favorited;
    private User user;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getManga_id() {
        return manga_id;
    }

    public String getManga_title() {
        return manga_title;
    }

    public int getManga_page_index() {
        return manga_page_index;
    }

    public int getPay_credits() {
        return pay_credits;
    }

    public int getFavorited() {
        return favorited;
    }

    public User getUser() {
        return user;
    }

    /**
     * Present only when the server knows the requesting user.
     */
    public static class User {
    }
}
