/*
 * Page of search results. list and page_no have setters, so a page can be built or replaced
 * locally. Each ListBean holds an author, categories, a boxed hot count and the latest chapter.
 * Its nested CategoriesBean and LatestChapterBean repeat shapes found in CartoonDetailsData and
 * RankData, but they are distinct types and cannot be assigned to one another.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class SearchResultData {

    private List<ListBean> list;
    private int page_no;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public static class ListBean {

        /**
         * A String, while RankData and SortListData use int ids, so comparing across them needs a
         * conversion.
         */
        private String id;
        private String title;
        private int type;
        private String img_url;
        private Author author;
        private List<CategoriesBean> categories;
        /**
         * A boxed Double, while CartoonDetailsData uses a primitive double. Here an absent value
         * is null, and unboxing it then throws.
         */
        private Double hot_count;
        private LatestChapterBean latest_chapter;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * type is the only field of an entry with a setter, so it is the one value that can change
         * after filling.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getImg_url() {
            return img_url;
        }

        public Author getAuthor() {
            return author;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public Double getHot_count() {
            return hot_count;
        }

        public LatestChapterBean getLatest_chapter() {
            return latest_chapter;
        }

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

        public static class LatestChapterBean {

            private Integer id;
            private Integer manga_page_index;

            public Integer getId() {
                return id;
            }

            public Integer getManga_page_index() {
                return manga_page_index;
            }
        }
    }
}
