/*
 * One row of a chapter list: id, title, page index, free flag, credit price, creation time, timing
 * text and per-user purchase state. Unlike CartoonDetailsData, most fields have setters, so a row
 * can be adjusted in place after it is loaded. create_time and timing have only getters.
 */
package com.torvovio.gp.online.model.entity;

public class CartoonDetailsListData {

    private Integer id;
    private String title;
    /**
     * Boxed here, while CartoonDetailsData.ChapterBean uses an int for the same name. This one can
     * be null, and unboxing it then throws.
     */
    private Integer manga_page_index;
    private int is_free;
    private int pay_credits;
    private String create_time;
    private String timing;
    /**
     * Null until set, so callers must check it before reading getIs_pay.
     */
    private ChapterUserBean chapter_user;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getManga_page_index() {
        return manga_page_index;
    }

    public void setManga_page_index(Integer manga_page_index) {
        this.manga_page_index = manga_page_index;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getPay_credits() {
        return pay_credits;
    }

    public void setPay_credits(int pay_credits) {
        this.pay_credits = pay_credits;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTiming() {
        return timing;
    }

    public ChapterUserBean getChapter_user() {
        return chapter_user;
    }

    public void setChapter_user(ChapterUserBean chapter_user) {
        this.chapter_user = chapter_user;
    }

    /**
     * Per-user state of one chapter. Its is_free and pay_credits are separate fields from the
     * outer row's fields of the same name, so the two sets can hold different values.
     */
    public static class ChapterUserBean {

        private int is_pay;
        private int is_free;
        private int pay_credits;

        public int getIs_pay() {
            return is_pay;
        }

        /**
         * The only setter in this nested class, so payment state is the one value here that can
         * change in place.
         */
        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getPay_credits() {
            return pay_credits;
        }
    }
}
