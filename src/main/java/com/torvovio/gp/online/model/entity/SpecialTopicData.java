/*
 * Read-only shape of one home-page topic as returned by HomeApi's topic calls: a topic id, title
 * and type plus the manga it groups. With the plain Gson used by RetrofitClient, JSON keys must
 * match the field names exactly, and an absent list stays null.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class SpecialTopicData {

    private int id;
    private String title;
    private int type;
    private List<MangasBean> mangas;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<MangasBean> getMangas() {
        return mangas;
    }

    /**
     * One manga inside a topic; keys are matched verbatim, so img_url and imgUrlMedium arrive
     * under two different naming styles.
     */
    public static class MangasBean {

        private int id;
        private String title;
        private String img_url;
        private String imgUrlMedium;
        private String editor_subtitle;
        private String introduction;
        private int chapter_count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getImgUrlMedium() {
            return imgUrlMedium;
        }

        public String getEditor_subtitle() {
            return editor_subtitle;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getChapter_count() {
            return chapter_count;
        }
    }
}
