/*
 * Page of manga within one category, made of ListBean entries plus page_no. It has the same
 * structure as CartoonListData but is a separate type, so code written for one does not accept the
 * other.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class SortListData {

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
        private String editor_subtitle;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getEditor_subtitle() {
            return editor_subtitle;
        }
    }
}
