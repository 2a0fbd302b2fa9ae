/*
 * Models one favorited entry: a type code, a new flag, the read and latest chapters, an author and
 * the manga itself. FavoriteManga, FavoriteChapter and FavoriteChapterUser are nested value types
 * filled from the nested JSON objects. FavoriteChapter and FavoriteChapterUser turn their 0/1
 * integer flags into booleans that treat a missing value as false. FavoriteMangaConverter binds
 * the generic AbstractDao to FavoriteManga.
 */
package com.torvovio.gp.online.model.entity;

import com.google.gson.annotations.SerializedName;
import com.torvovio.gp.online.dao.AbstractDao;

public class FavoriteData {

    /**
     * Supplies FavoriteManga.class through getTypeClass, because the generic argument given to
     * AbstractDao is erased at runtime and cannot be read back from the type parameter.
     */
    public static class FavoriteMangaConverter extends AbstractDao<FavoriteData.FavoriteManga> {

        @Override
        protected Class<FavoriteManga> getTypeClass() {
            return FavoriteManga.class;
        }
    }

    /**
     * Boxed, so an absent key stays null rather than 0, and a caller that unboxes getType() must
     * handle null.
     */
    private Integer type;

    private int is_new;

    @SerializedName("read_chapter")
    private FavoriteChapter readChapter;
    @SerializedName("latest_chapter")
    private FavoriteChapter latestChapter;

    private Author author;

    private FavoriteManga manga;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public FavoriteChapter getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(FavoriteChapter latestChapter) {
        this.latestChapter = latestChapter;
    }

    public FavoriteManga getManga() {
        return manga;
    }

    public void setManga(FavoriteManga manga) {
        this.manga = manga;
    }

    public FavoriteChapter getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(FavoriteChapter readChapter) {
        this.readChapter = readChapter;
    }

    public static class FavoriteManga {
        private Integer id;
        @SerializedName("check_status")
        private Integer checkStatus;
        @SerializedName("hot_count")
        private Integer hotCount;
        @SerializedName("img_url")
        private String imgUrl;
        private String title;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(Integer checkStatus) {
            this.checkStatus = checkStatus;
        }

        public Integer getHotCount() {
            return hotCount;
        }

        public void setHotCount(Integer hotCount) {
            this.hotCount = hotCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class FavoriteChapter {

        private Integer id;
        @SerializedName("manga_page_index")
        private Integer mangaPageIndex;

        private String title;

        @SerializedName("is_free")
        private Integer isFree;

        @SerializedName("chapter_user")
        private FavoriteChapterUser chapterUser;

        /**
         * Null-safe test: null, 0 or any value other than 1 gives false, and only 1 gives true.
         * The null check comes first, so the comparison never unboxes null.
         */
        public boolean isFree() {
            return isFree != null && isFree == 1;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public Integer getIsFree() {
            return isFree;
        }

        public void setIsFree(Integer isFree) {
            this.isFree = isFree;
        }
    }

    public static class FavoriteChapterUser {
        /**
         * Private with no setter, so outside code can set liked only by reflection, as a JSON
         * mapper does.
         */
        private Integer liked;

        /**
         * Same rule as FavoriteChapter.isFree: liked of 1 gives true, while null, 0 or 2 give
         * false.
         */
        public boolean isLiked() {
            return liked != null && liked == 1;
        }
    }
}
