/*
 * Holds one manga's download record as a database entity, with its chapter records reached through
 * a DaoSession. Most getters are named after other things than the columns they return, so go by
 * the column noted on each field. getChapterTasks works only after the DAO has passed its session
 * in through attachDaoSession. It then reads this manga's ChapterTaskInfo rows, and this class
 * keeps no copy of them.
 */
package com.torvovio.gp.online.utils.download.task;

import com.torvovio.gp.online.dao.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Row of MANGA_TASK_INFO: one downloaded manga. The getter names do not follow the columns; the
 * comment on each field names its column. getRetries, getSpeed and getErrorCode hold the chapter
 * total, ended and successful counts, getVersion the state (1 running, 3 ended, 4 all done).
 */
public class MangaTaskInfo {
    /** _id */
    private Long taskId;
    /** MANGA_ID */
    private Integer mangaId;
    /** TITLE */
    private String title;
    /** IMG_URL */
    private String coverUrl;
    /** AUTHOR_ID */
    private Integer progress;
    /** AUTHOR_NAME */
    private String description;
    /** SHOW_DIVIDER */
    private Integer status;
    /** IS_FINISHED */
    private Integer priority;
    /** CHAPTER_COUNT */
    private Integer sortIndex;
    /** UPDATE_TIME */
    private String source;
    /** LATEST_UPDATE_TIME */
    private Long updateTime;
    /** TOTAL_COUNT */
    private Integer retries;
    /** COMPLETE_COUNT */
    private Integer speed;
    /** SUCCESS_COUNT */
    private Integer errorCode;
    /** STATUS */
    private Integer version;
    /** CREATE_TIME */
    private Long createdAt;
    /** TYPE */
    private Integer pageLimit;
    /** LAST_READ_CHAPTER_ID */
    private Integer maxRetries;

    /**
     * transient keeps the session out of serialisation. It is null on a new or detached entity,
     * which makes getChapterTasks throw DaoException.
     */
    private transient DaoSession daoSession;

    /**
     * Parameter order is the column order, so positional callers pass AUTHOR_ID as progress,
     * SHOW_DIVIDER as status and LAST_READ_CHAPTER_ID as maxRetries.
     */
    public MangaTaskInfo(Long taskId, Integer mangaId, String title, String coverUrl,
            Integer progress, String description, Integer status, Integer priority,
            Integer sortIndex, String source, Long updateTime, Integer retries, Integer speed,
            Integer errorCode, Integer version, Long createdAt, Integer pageLimit,
            Integer maxRetries) {
        this.taskId = taskId;
        this.mangaId = mangaId;
        this.title = title;
        this.coverUrl = coverUrl;
        this.progress = progress;
        this.description = description;
        this.status = status;
        this.priority = priority;
        this.sortIndex = sortIndex;
        this.source = source;
        this.updateTime = updateTime;
        this.retries = retries;
        this.speed = speed;
        this.errorCode = errorCode;
        this.version = version;
        this.createdAt = createdAt;
        this.pageLimit = pageLimit;
        this.maxRetries = maxRetries;
    }

    /**
     * Leaves every field null; the counts are not set to zero.
     */
    public MangaTaskInfo() {
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getMangaId() {
        return mangaId;
    }

    public void setMangaId(Integer mangaId) {
        this.mangaId = mangaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns AUTHOR_ID, an author id rather than a progress value.
     */
    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns IS_FINISHED as an Integer flag.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Returns CHAPTER_COUNT, which is kept apart from the TOTAL_COUNT in getRetries.
     */
    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Returns UPDATE_TIME as text; the numeric LATEST_UPDATE_TIME comes from getUpdateTime.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getRetries() {
        return retries;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns STATUS, the manga's download state; getStatus returns SHOW_DIVIDER instead.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns TYPE, not a page limit.
     */
    public Integer getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(Integer pageLimit) {
        this.pageLimit = pageLimit;
    }

    /**
     * Returns LAST_READ_CHAPTER_ID, a chapter id rather than a retry limit.
     */
    public Integer getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    /** Called by MangaTaskInfoDao when it loads or inserts this entity. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The chapter tasks whose manga id is this manga's, read from the database on each call. */
    public List<ChapterTaskInfo> getChapterTasks() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes mangaId, the MANGA_ID column, which ChapterTaskInfo exposes through getSpeed. The
        // query runs again on every call.
        return daoSession.getChapterTaskInfoDao().queryByChapterId(mangaId);
    }
}
