/*
 * Maps ChapterTaskInfo objects to rows of the CHAPTER_TASK_INFO SQLite table for greenDAO.
 * greenDAO calls the bind methods when writing, the read methods when loading cursor rows, and the
 * key methods to track row ids. Writing and reading both go by column position, slots 1 to 16 when
 * binding and offsets 0 to 15 when reading, so the CREATE TABLE order, the Properties ordinals,
 * both bindValues overloads and both readEntity methods must stay in step. Three converter fields
 * turn the list and page fields into TEXT and back. queryByChapterId builds one query lazily and
 * gives each calling thread its own copy of it.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CHAPTER_TASK_INFO".
*/
public class ChapterTaskInfoDao extends AbstractDao<ChapterTaskInfo, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_TASK_INFO";

    /**
     * Properties of entity ChapterTaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity; the true flag marks _id as the primary key.
         */
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(1, Integer.class, "chapterId", false, "CHAPTER_ID");
        public final static Property defaultDisplayModeColumn = new Property(2, Integer.class, "defaultDisplayMode", false, "DEFAULT_DISPLAY_MODE");
        public final static Property contentColumn = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property SortOrder = new Property(4, Integer.class, "mangaPageIndex", false, "MANGA_PAGE_INDEX");
        public final static Property titleColumn = new Property(5, String.class, "title", false, "TITLE");
        public final static Property supportPortraitColumn = new Property(6, Integer.class, "supportPortrait", false, "SUPPORT_PORTRAIT");
        public final static Property supportLandscapeColumn = new Property(7, Integer.class, "supportLandscape", false, "SUPPORT_LANDSCAPE");
        public final static Property isFreeColumn = new Property(8, Integer.class, "isFree", false, "IS_FREE");
        public final static Property nextChapterColumn = new Property(9, String.class, "nextChapter", false, "NEXT_CHAPTER");
        public final static Property prevChapterColumn = new Property(10, String.class, "prevChapter", false, "PREV_CHAPTER");
        public final static Property totalCountColumn = new Property(11, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property completeCountColumn = new Property(12, Integer.class, "completeCount", false, "COMPLETE_COUNT");
        public final static Property successCountColumn = new Property(13, Integer.class, "successCount", false, "SUCCESS_COUNT");
        /**
         * queryByChapterId filters on this column, so rows match on whatever value the bind
         * methods place at slot 15.
         */
        public final static Property MangaId = new Property(14, Integer.class, "mangaId", false, "MANGA_ID");
        public final static Property statusColumn = new Property(15, Integer.class, "status", false, "STATUS");
    }

    /**
     * joinUrls turns the URL list into the single CONTENT string at slot 4 and splitUrls turns it
     * back, so a list only survives a round trip if the two stay inverse.
     */
    private final ChapterTaskInfo.StringListConverter taskConverter = new ChapterTaskInfo.StringListConverter();
    /**
     * Converts the getFirstPage() value to TEXT for NEXT_CHAPTER and back when either readEntity
     * reads offset 9.
     */
    private final ChapterTaskInfo.ChapterPageDao nextChapterConverter = new ChapterTaskInfo.ChapterPageDao();
    /**
     * Converts the getLastPage() value to TEXT for PREV_CHAPTER and back when either readEntity
     * reads offset 10.
     */
    private final ChapterTaskInfo.ChapterPageDao prevChapterConverter = new ChapterTaskInfo.ChapterPageDao();

    /**
     * Set only by the two-argument constructor; attachEntity hands it to every attached entity, so
     * with the one-argument constructor entities receive null.
     */
    private DaoSession daoSession;

    /**
     * Built on the first queryByChapterId call and reused afterwards; its creation is guarded by
     * synchronized(this).
     */
    private Query<ChapterTaskInfo> chapterIdQuery;

    public ChapterTaskInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ChapterTaskInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "CHAPTER_TASK_INFO", so calling it on an existing table does nothing instead of raising
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHAPTER_ID is NOT NULL UNIQUE: a second insert with an equal value at slot 2 fails with
        // a constraint error, and readEntity can read offset 1 without a null check. AUTOINCREMENT
        // on _id keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_TASK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAPTER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: chapterId
                "\"DEFAULT_DISPLAY_MODE\" INTEGER," + // 2: defaultDisplayMode
                "\"CONTENT\" TEXT," + // 3: content
                "\"MANGA_PAGE_INDEX\" INTEGER," + // 4: mangaPageIndex
                "\"TITLE\" TEXT," + // 5: title
                "\"SUPPORT_PORTRAIT\" INTEGER," + // 6: supportPortrait
                "\"SUPPORT_LANDSCAPE\" INTEGER," + // 7: supportLandscape
                "\"IS_FREE\" INTEGER," + // 8: isFree
                "\"NEXT_CHAPTER\" TEXT," + // 9: nextChapter
                "\"PREV_CHAPTER\" TEXT," + // 10: prevChapter
                "\"TOTAL_COUNT\" INTEGER," + // 11: totalCount
                "\"COMPLETE_COUNT\" INTEGER," + // 12: completeCount
                "\"SUCCESS_COUNT\" INTEGER," + // 13: successCount
                "\"MANGA_ID\" INTEGER," + // 14: mangaId
                "\"STATUS\" INTEGER);"); // 15: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "CHAPTER_TASK_INFO"; without it,
        // dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_TASK_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterTaskInfo entity) {
        // Statements are reused from one entity to the next, so clearing first makes every slot
        // skipped below for a null field stay SQL NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getTaskId();
        if (id != null) {
            // A null task id leaves slot 1 NULL, and SQLite then assigns the next _id on insert.
            stmt.bindLong(1, id);
        }
        // Bound with no null check into the NOT NULL UNIQUE CHAPTER_ID column, so two entities
        // with equal values here cannot both be inserted.
        stmt.bindLong(2, entity.getProgress());
 
        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            stmt.bindLong(3, pageCount);
        }
 
        List<String> imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            // A null list leaves CONTENT NULL, and readEntity then yields null without calling
            // splitUrls.
            stmt.bindString(4, taskConverter.joinUrls(imageUrls));
        }
 
        Integer doneCount = entity.getDoneCount();
        if (doneCount != null) {
            stmt.bindLong(5, doneCount);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
 
        Integer retries = entity.getRetries();
        if (retries != null) {
            stmt.bindLong(8, retries);
        }
 
        Integer errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindLong(9, errorCode);
        }
 
        ChapterTaskInfo.ChapterPage nextChapter = entity.getFirstPage();
        if (nextChapter != null) {
            // Slot 10 is NEXT_CHAPTER; readEntity reads offset 9 back through the same converter
            // into the first-page field.
            stmt.bindString(10, nextChapterConverter.convertToDatabaseValue(nextChapter));
        }
 
        ChapterTaskInfo.ChapterPage prevChapter = entity.getLastPage();
        if (prevChapter != null) {
            // Slot 11 is PREV_CHAPTER, read back at offset 10 into the last-page field.
            stmt.bindString(11, prevChapterConverter.convertToDatabaseValue(prevChapter));
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(13, flags);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(14, sortIndex);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(15, speed);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // Slot 16 is STATUS, the last of the sixteen columns, read back at offset 15.
            stmt.bindLong(16, version);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterTaskInfo entity) {
        // Performs the same sixteen bindings as the DatabaseStatement overload, for Android's
        // SQLiteStatement; the two must be edited together or rows written through each path will
        // differ.
        stmt.clearBindings();
 
        Long id = entity.getTaskId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProgress());
 
        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            stmt.bindLong(3, pageCount);
        }
 
        List<String> imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(4, taskConverter.joinUrls(imageUrls));
        }
 
        Integer doneCount = entity.getDoneCount();
        if (doneCount != null) {
            stmt.bindLong(5, doneCount);
        }
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(6, chapterTitle);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
 
        Integer retries = entity.getRetries();
        if (retries != null) {
            stmt.bindLong(8, retries);
        }
 
        Integer errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindLong(9, errorCode);
        }
 
        ChapterTaskInfo.ChapterPage nextChapter = entity.getFirstPage();
        if (nextChapter != null) {
            stmt.bindString(10, nextChapterConverter.convertToDatabaseValue(nextChapter));
        }
 
        ChapterTaskInfo.ChapterPage prevChapter = entity.getLastPage();
        if (prevChapter != null) {
            stmt.bindString(11, prevChapterConverter.convertToDatabaseValue(prevChapter));
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(13, flags);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(14, sortIndex);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(15, speed);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(16, version);
        }
    }

    @Override
    protected final void attachEntity(ChapterTaskInfo entity) {
        // The base attachment runs first, then the entity receives the session kept by this DAO.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so offset + 0 is _id; a
        // NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChapterTaskInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches column order: offset + n reads the
        // column bound at slot n + 1. For example, with offset 0 the CHAPTER_ID value at index 1
        // becomes progress, and it is read with getInt and no null check because the column is NOT
        // NULL.
        ChapterTaskInfo entity = new ChapterTaskInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.getInt(offset + 1), // progress
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // pageCount
            cursor.isNull(offset + 3) ? null : taskConverter.splitUrls(cursor.getString(offset + 3)), // imageUrls
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // doneCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterTitle
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // retries
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // errorCode
            cursor.isNull(offset + 9) ? null : nextChapterConverter.convertToEntityProperty(cursor.getString(offset + 9)), // nextChapter
            cursor.isNull(offset + 10) ? null : prevChapterConverter.convertToEntityProperty(cursor.getString(offset + 10)), // prevChapter
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // flags
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sortIndex
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // speed
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterTaskInfo entity, int offset) {
        // Refills an existing instance in place with the same offset mapping as the constructor
        // form, overwriting every field, including setting null wherever the column is NULL.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgress(cursor.getInt(offset + 1));
        entity.setPageCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setImageUrls(cursor.isNull(offset + 3) ? null : taskConverter.splitUrls(cursor.getString(offset + 3)));
        entity.setDoneCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setChapterTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRetries(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setErrorCode(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFirstPage(cursor.isNull(offset + 9) ? null : nextChapterConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setLastPage(cursor.isNull(offset + 10) ? null : prevChapterConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setFlags(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSortIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSpeed(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setVersion(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChapterTaskInfo entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, SQLite's row id is the _id value; storing it as the
        // task id lets later updates and deletes find this row.
        entity.setTaskId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterTaskInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChapterTaskInfo entity) {
        // Unlike getKey this dereferences entity, so a null argument throws NullPointerException.
        return entity.getTaskId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be changed and
        // written back.
        return true;
    }
    
    /** Lists the task infos whose "mangaId" equals the given value, reusing one cached query. */
    public List<ChapterTaskInfo> queryByChapterId(Integer mangaId) {
        // Locks on the DAO so that concurrent first calls build the shared query only once.
        synchronized (this) {
            if (chapterIdQuery == null) {
                QueryBuilder<ChapterTaskInfo> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, cast so it is passed as an
                // Object; each call replaces it through setParameter.
                queryBuilder.where(Properties.MangaId.eq((Object)null));
                chapterIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the copy bound to the calling thread, so setting parameter 0
        // here does not change the value another thread is using.
        Query<ChapterTaskInfo> query = chapterIdQuery.forCurrentThread();
        query.setParameter(0, mangaId);
        // Returns every row whose MANGA_ID equals the argument; for example, mangaId 7 runs the
        // query with parameter 0 set to 7.
        return query.list();
    }

}
