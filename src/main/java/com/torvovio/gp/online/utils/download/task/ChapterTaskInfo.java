/*
 * Holds one chapter's download record as a database entity: scalar columns, the image URL list,
 * and two neighbouring-chapter records. StringListConverter and ChapterPageDao turn the list and
 * the neighbour records into text for storage. A few extra getters read the same fields under
 * names that match the columns' meaning. The DAO hands the entity its DaoSession through
 * attachDaoSession. Only after that can getDownloadTasks fetch the chapter's ImageDownloadTask
 * rows, which are linked by the chapter id held in progress.
 */
package com.torvovio.gp.online.utils.download.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvovio.gp.online.dao.AbstractDao;
import com.torvovio.gp.online.dao.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Row of CHAPTER_TASK_INFO: one downloaded chapter. The getter names do not follow the columns;
 * the comment on each field names its column. getStatus, getFlags and getSortIndex hold the image
 * total, ended and successful counts, getSpeed the manga id, getVersion the state (1 running,
 * 3 ended, 4 all done). firstPage and lastPage describe the next and the previous chapter.
 */
public class ChapterTaskInfo {

    /** Stores the image URL list in CONTENT as a JSON array. */
    public static class StringListConverter {

        /**
         * One Gson instance serves every converter; Gson is thread-safe, so concurrent loads can
         * share it.
         */
        private static final Gson GSON = new Gson();

        /**
         * Serialises the list as a JSON array, for example ["a.jpg","b.jpg"]. A null list gives
         * the text null.
         */
        public String joinUrls(List<String> urls) {
            return GSON.toJson(urls);
        }

        /**
         * The anonymous TypeToken subclass keeps the List<String> type that erasure would drop, so
         * Gson builds Strings. A null content gives null.
         */
        public List<String> splitUrls(String content) {
            return GSON.fromJson(content, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    /** Stores a ChapterPage in NEXT_CHAPTER or PREV_CHAPTER as JSON. */
    public static class ChapterPageDao extends AbstractDao<ChapterPage> {

        /**
         * Returns the class explicitly because AbstractDao's type argument is erased at runtime.
         */
        @Override
        protected Class<ChapterPage> getTypeClass() {
            return ChapterPage.class;
        }
    }

    /** _id */
    private Long taskId;
    /** CHAPTER_ID */
    private Integer progress;
    /** DEFAULT_DISPLAY_MODE */
    private Integer pageCount;
    /** CONTENT */
    private List<String> imageUrls;
    /** MANGA_PAGE_INDEX */
    private Integer doneCount;
    /** TITLE */
    private String chapterTitle;
    /** SUPPORT_PORTRAIT */
    private Integer priority;
    /** SUPPORT_LANDSCAPE */
    private Integer retries;
    /** IS_FREE */
    private Integer errorCode;
    /** NEXT_CHAPTER */
    private ChapterPage firstPage;
    /** PREV_CHAPTER */
    private ChapterPage lastPage;
    /** TOTAL_COUNT */
    private Integer status;
    /** COMPLETE_COUNT */
    private Integer flags;
    /** SUCCESS_COUNT */
    private Integer sortIndex;
    /** MANGA_ID */
    private Integer speed;
    /** STATUS */
    private Integer version;

    /**
     * transient keeps the session out of serialisation. It stays null until attachDaoSession runs,
     * and getDownloadTasks throws while it is null.
     */
    private transient DaoSession daoSession;

    /**
     * Arguments follow the column order noted on the fields. Each value lands in the field named
     * by its column comment, not by its meaning: progress takes CHAPTER_ID, and version takes
     * STATUS.
     */
    public ChapterTaskInfo(Long taskId, Integer progress, Integer pageCount, List<String> imageUrls,
            Integer doneCount, String chapterTitle, Integer priority, Integer retries,
            Integer errorCode, ChapterPage firstPage, ChapterPage lastPage, Integer status,
            Integer flags, Integer sortIndex, Integer speed, Integer version) {
        this.taskId = taskId;
        this.progress = progress;
        this.pageCount = pageCount;
        this.imageUrls = imageUrls;
        this.doneCount = doneCount;
        this.chapterTitle = chapterTitle;
        this.priority = priority;
        this.retries = retries;
        this.errorCode = errorCode;
        this.firstPage = firstPage;
        this.lastPage = lastPage;
        this.status = status;
        this.flags = flags;
        this.sortIndex = sortIndex;
        this.speed = speed;
        this.version = version;
    }

    /**
     * Leaves every field null, the counts included.
     */
    public ChapterTaskInfo() {
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public Integer getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(Integer doneCount) {
        this.doneCount = doneCount;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getRetries() {
        return retries;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public ChapterPage getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(ChapterPage firstPage) {
        this.firstPage = firstPage;
    }

    public ChapterPage getLastPage() {
        return lastPage;
    }

    public void setLastPage(ChapterPage lastPage) {
        this.lastPage = lastPage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /** The chapter's index in its manga. */
    public Integer getChapterIndex() {
        // doneCount holds MANGA_PAGE_INDEX.
        return doneCount;
    }

    /** The number of images downloaded successfully. */
    public Integer getDownloadedCount() {
        // Same value as getSortIndex, the SUCCESS_COUNT column.
        return sortIndex;
    }

    /** The number of images in the chapter. */
    public Integer getTotalCount() {
        // Same value as getStatus, the TOTAL_COUNT column; despite its name, getStatus does not
        // hold the download state.
        return status;
    }

    public Integer getState() {
        // Same value as getVersion, the STATUS column.
        return version;
    }

    /** Called by ChapterTaskInfoDao when it loads or inserts this entity. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The image tasks of this chapter in page order, read from the database on each call. */
    public List<ImageDownloadTask> getDownloadTasks() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // progress holds CHAPTER_ID, the same value ImageDownloadTask keeps in requestTag. The DAO
        // is queried again on every call, so results are not kept on the entity.
        return daoSession.getImageTaskInfoDao().queryByChapterId(progress);
    }

    /**
     * A neighbouring chapter: index is its id, url its title, width its is-free flag and height
     * its page index in the manga.
     */
    public static class ChapterPage {
        private Integer index;
        private String url;
        private Integer width;
        private Integer height;

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }
    }
}
