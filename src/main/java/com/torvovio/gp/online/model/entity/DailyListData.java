/*
 * Page of daily entries with page_no. The outer fields use snake_case, while each ListBean uses
 * camelCase.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class DailyListData {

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
        /**
         * A single String, not a list. Any splitting of titles or ids happens outside this class.
         */
        private String titles;
        private String ids;
        private String imgUrlMedium;
        /**
         * A primitive, so it reads 0 when absent.
         */
        private int mangaPageIndex;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitles() {
            return titles;
        }

        public String getIds() {
            return ids;
        }

        public String getImgUrlMedium() {
            return imgUrlMedium;
        }

        public int getMangaPageIndex() {
            return mangaPageIndex;
        }
    }
}
