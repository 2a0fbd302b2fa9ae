/*
 * Full detail record of one manga, kept in snake_case fields: title, cover, introduction, author,
 * categories, popularity counters and three chapter references. latest_chapter, first_chapter and
 * chapter share the ChapterBean shape, and each embeds per-user purchase state typed as
 * CartoonDetailsListData.ChapterUserBean. MangaUser adds the per-user favourite flag. No member
 * has a setter, so the whole tree is read-only once populated.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class CartoonDetailsData {

    /**
     * Boxed, so a missing id reads null and unboxing it throws.
     */
    private Integer id;
    private String title;
    private String img_url;
    private String introduction;
    private Author author;
    private List<CategoriesBean> categories;
    /**
     * A double, while favorited_count is an int, so the two counters cannot be compared without a
     * cast.
     */
    private double hot_count;
    private int favorited_count;
    /**
     * An int flag rather than a boolean, and 0 when unset; this class does not interpret its
     * values.
     */
    private int is_finished;
    private String update_time;
    private ChapterBean latest_chapter;
    private ChapterBean first_chapter;
    /**
     * May be null when no per-user data was supplied, so check it before calling getFavorited.
     */
    private MangaUser manga_user;
    /**
     * A third ChapterBean beside the latest and first ones. All three are independent references,
     * so any of them may be null.
     */
    private ChapterBean chapter;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Author getAuthor() {
        return author;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public double getHot_count() {
        return hot_count;
    }

    public int getFavorited_count() {
        return favorited_count;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public ChapterBean getLatest_chapter() {
        return latest_chapter;
    }

    public ChapterBean getFirst_chapter() {
        return first_chapter;
    }

    public MangaUser getManga_user() {
        return manga_user;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    /**
     * Category id and title. RecommendManga also uses this exact nested type, so any change here
     * affects both classes.
     */
    public static class CategoriesBean {

        private Integer id;
        private String title;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Chapter summary with int flags for free and read state, a credit price and a page index; the
     * primitives default to 0.
     */
    public static class ChapterBean {

        private Integer id;
        private int is_free;
        private int pay_credits;
        private int is_read;
        private int manga_page_index;
        /**
         * Typed as the nested class of CartoonDetailsListData, so this file depends on that
         * class's structure.
         */
        private CartoonDetailsListData.ChapterUserBean chapter_user;

        public Integer getId() {
            return id;
        }

        public int getIs_free() {
            return is_free;
        }

        public int getPay_credits() {
            return pay_credits;
        }

        public int getIs_read() {
            return is_read;
        }

        public int getManga_page_index() {
            return manga_page_index;
        }

        public CartoonDetailsListData.ChapterUserBean getChapter_user() {
            return chapter_user;
        }
    }
}
