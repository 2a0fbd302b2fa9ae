/*
 * Reading-history entry mapped through SerializedName keys and also held as a row with a Long id.
 * The two nested converters extend AbstractDao and differ only in the class each returns from
 * getTypeClass. That is the only thing each one tells the shared base about the field type it
 * handles. All other fields are boxed, so an absent value reads null.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;
import com.torvovio.gp.online.dao.AbstractDao;

/**
 * One reading-history entry: an item of the server's history list, and a row of HISTORY_DATA
 * while the user is logged out. author and readChapter are stored as JSON by the converters below.
 */
public class HistoryData {

    /**
     * Adds nothing beyond naming Author.class as its type.
     */
    public static class AuthorConverter extends AbstractDao<Author> {

        @Override
        protected Class<Author> getTypeClass() {
            return Author.class;
        }
    }

    /**
     * Adds nothing beyond naming HistoryChapter.class as its type.
     */
    public static class HistoryChapterConverter extends AbstractDao<HistoryChapter> {

        @Override
        protected Class<HistoryChapter> getTypeClass() {
            return HistoryChapter.class;
        }
    }

    /**
     * Boxed row id with no annotation, so Gson binds it to the key id.
     */
    private Long id;

    @SerializedName("manga_id")
    private Integer mangaId;

    /**
     * Boxed and unannotated, so it binds to the key type. This class does not interpret its
     * values.
     */
    private Integer type;

    private String title;

    @SerializedName("img_url")
    private String imgUrl;

    private Author author;

    @SerializedName("chapter_count")
    private Integer chapterCount;

    @SerializedName("read_chapter")
    private HistoryChapter readChapter;

    /**
     * A Long here, while DownloadData and CartoonDetailsData keep update times as Strings.
     */
    @SerializedName("update_time")
    private Long updateTime;

    /**
     * Assigns every field in declaration order. mangaId, type and chapterCount are all Integer, so
     * swapping two of them at a call site still compiles.
     */
    public HistoryData(Long id, Integer mangaId, Integer type, String title, String imgUrl,
            Author author, Integer chapterCount, HistoryChapter readChapter, Long updateTime) {
        this.id = id;
        this.mangaId = mangaId;
        this.type = type;
        this.title = title;
        this.imgUrl = imgUrl;
        this.author = author;
        this.chapterCount = chapterCount;
        this.readChapter = readChapter;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field null, for Gson or the setters to fill.
     */
    public HistoryData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMangaId() {
        return mangaId;
    }

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(Integer chapterCount) {
        this.chapterCount = chapterCount;
    }

    public HistoryChapter getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(HistoryChapter readChapter) {
        this.readChapter = readChapter;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Snapshot of the chapter last read. title and isFree have setters but no getters, so they
     * cannot be read back through this class's methods.
     */
    public static class HistoryChapter {
        private Integer id;

        private String title;

        @SerializedName("is_free")
        private Integer isFree;

        /**
         * Boxed; null means no page position was stored.
         */
        @SerializedName("manga_page_index")
        private Integer mangaPageIndex;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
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
    }
}
