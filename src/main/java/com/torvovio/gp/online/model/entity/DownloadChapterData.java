/*
 * Serializable, Gson-mapped chapter record used for downloads, carrying identity, free flag,
 * position index, display modes, content strings, author info and neighbour links. Unlike Chapter,
 * every number is boxed, so absent keys stay null and getters must be null-checked before
 * unboxing. Java serialization walks every non-null field, so the ChapterUser object, the content
 * list and both nested types must be Serializable or writing throws NotSerializableException; both
 * nested types here are.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DownloadChapterData implements Serializable {

    private Integer id;
    private String title;
    @SerializedName("is_free")
    private Integer isFree;
    @SerializedName("manga_page_index")
    private Integer mangaPageIndex;
    @SerializedName("default_display_mode")
    private Integer defaultDisplayMode;
    /**
     * No annotation: Gson reads the key previousChapter, the same key Chapter maps onto its
     * prevChapter field.
     */
    private OtherChapter previousChapter;
    private OtherChapter nextChapter;
    @SerializedName("support_display_mode")
    private Chapter.SupportDisplayMode supportDisplayMode;
    /**
     * Gson fills a List field with an ArrayList, which is Serializable; a list set by hand must be
     * too.
     */
    private List<String> content;
    @SerializedName("chapter_user")
    private ChapterUser chapterUser;


    public ChapterUser getChapterUser() {
        return chapterUser;
    }

    public void setChapterUser(ChapterUser chapterUser) {
        this.chapterUser = chapterUser;
    }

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

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public Integer getMangaPageIndex() {
        return mangaPageIndex;
    }

    public void setMangaPageIndex(Integer mangaPageIndex) {
        this.mangaPageIndex = mangaPageIndex;
    }

    public Integer getDefaultDisplayMode() {
        return defaultDisplayMode;
    }

    public void setDefaultDisplayMode(Integer defaultDisplayMode) {
        this.defaultDisplayMode = defaultDisplayMode;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public Chapter.SupportDisplayMode getSupportDisplayMode() {
        return supportDisplayMode;
    }

    public void setSupportDisplayMode(Chapter.SupportDisplayMode supportDisplayMode) {
        this.supportDisplayMode = supportDisplayMode;
    }

    public OtherChapter getNextChapter() {
        return nextChapter;
    }

    public void setNextChapter(OtherChapter nextChapter) {
        this.nextChapter = nextChapter;
    }

    public OtherChapter getPreviousChapter() {
        return previousChapter;
    }

    public void setPreviousChapter(OtherChapter previousChapter) {
        this.previousChapter = previousChapter;
    }

    /**
     * Separate from Chapter.OtherChapter: it carries manga_page_index instead of pay_credits and
     * implements Serializable, as the enclosing class needs.
     */
    public static class OtherChapter implements Serializable {
        private String title;
        private Integer id;
        @SerializedName("manga_page_index")
        private Integer mangaPageIndex;
        @SerializedName("is_free")
        private Integer isFree;


        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getIsFree() {
            return isFree;
        }

        public void setIsFree(Integer isFree) {
            this.isFree = isFree;
        }

        public Integer getMangaPageIndex() {
            return mangaPageIndex;
        }

        public void setMangaPageIndex(Integer mangaPageIndex) {
            this.mangaPageIndex = mangaPageIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
