/*
 * Ranking page of ListBean entries plus page_no. Each entry carries a LatestChapterBean whose id
 * and page index are boxed.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class RankData {

    private List<ListBean> list;
    private int page_no;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage_no() {
        return page_no;
    }

    public static class ListBean {

        private int id;
        private String title;
        private String img_url;
        private LatestChapterBean latest_chapter;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public LatestChapterBean getLatest_chapter() {
            return latest_chapter;
        }
    }

    /**
     * Separate from SearchResultData's nested type of the same shape. Both fields can be null, so
     * check them before unboxing.
     */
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
