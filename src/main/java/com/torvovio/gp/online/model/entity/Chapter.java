/*
 * Gson-mapped chapter as received for reading, holding its identity, author and translator info,
 * review and free flags, counts, a list of content strings, display modes and links to the
 * chapters before and after it. Most scalar fields are primitive ints, so a missing JSON key reads
 * as 0, while id and the nested objects stay null. The nested OtherChapter summarises a
 * neighbouring chapter, including its credit price, and the nested SupportDisplayMode records two
 * orientation flags; SupportDisplayMode is Serializable, which DownloadChapterData relies on when
 * it reuses the type.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Chapter {

    /**
     * Boxed, unlike the counts below: getId() can return null, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer id;
    private String title;
    @SerializedName("chapter_user")
    private ChapterUser chapterUser;
    /**
     * A missing check_status reads 0, indistinguishable from an explicit 0.
     */
    @SerializedName("check_status")
    private int checkStatus;
    @SerializedName("comment_count")
    private int commentCount;
    private List<String> content;
    @SerializedName("default_display_mode")
    private int defaultDisplayMode;
    /**
     * is_free is stored as the raw JSON number, not converted to a boolean.
     */
    @SerializedName("is_free")
    private int isFree;
    @SerializedName("like_count")
    private int likeCount;
    /**
     * Primitive here but Integer in DownloadChapterData, so this copy reads 0 rather than null
     * when manga_page_index is absent.
     */
    @SerializedName("manga_page_index")
    private int mangaPageIndex;
    /**
     * The JSON key is previousChapter while the field is prevChapter, so renaming the key or
     * dropping the annotation leaves this null.
     */
    @SerializedName("previousChapter")
    private OtherChapter prevChapter;
    /**
     * Unannotated, so Gson matches the key nextChapter by field name; renaming the field changes
     * the key it reads.
     */
    private OtherChapter nextChapter;
    @SerializedName("support_display_mode")
    private SupportDisplayMode supportDisplayMode;

    /**
     * 翻译团队
     */
    private Translator translator;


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

    public ChapterUser getChapterUser() {
        return chapterUser;
    }

    public void setChapterUser(ChapterUser chapterUser) {
        this.chapterUser = chapterUser;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public int getDefaultDisplayMode() {
        return defaultDisplayMode;
    }

    public void setDefaultDisplayMode(int defaultDisplayMode) {
        this.defaultDisplayMode = defaultDisplayMode;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getMangaPageIndex() {
        return mangaPageIndex;
    }

    public void setMangaPageIndex(int mangaPageIndex) {
        this.mangaPageIndex = mangaPageIndex;
    }

    public OtherChapter getPrevChapter() {
        return prevChapter;
    }

    public void setPrevChapter(OtherChapter prevChapter) {
        this.prevChapter = prevChapter;
    }

    public OtherChapter getNextChapter() {
        return nextChapter;
    }

    public void setNextChapter(OtherChapter nextChapter) {
        this.nextChapter = nextChapter;
    }

    public SupportDisplayMode getSupportDisplayMode() {
        return supportDisplayMode;
    }

    public void setSupportDisplayMode(SupportDisplayMode supportDisplayMode) {
        this.supportDisplayMode = supportDisplayMode;
    }

    public Translator getTranslator() {
        return translator;
    }

    public void setTranslator(Translator translator) {
        this.translator = translator;
    }

    /**
     * Summary of a neighbouring chapter; all four fields are boxed and stay null when absent, and
     * pay_credits is read as a whole number.
     */
    public static class OtherChapter {
        private Integer id;
        private String title;
        @SerializedName("is_free")
        private Integer isFree;
        @SerializedName("pay_credits")
        private Integer payCredits;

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

        public Integer getPayCredits() {
            return payCredits;
        }

        public void setPayCredits(Integer payCredits) {
            this.payCredits = payCredits;
        }
    }

    /**
     * Two int flags read from the keys landscape and portrait; missing keys leave 0.
     */
    public static class SupportDisplayMode implements Serializable {
        private int landscape;
        private int portrait;

        public int getLandscape() {
            return landscape;
        }

        public void setLandscape(int landscape) {
            this.landscape = landscape;
        }

        public int getPortrait() {
            return portrait;
        }

        public void setPortrait(int portrait) {
            this.portrait = portrait;
        }
    }

}
