/*
 * Maps MangaTaskInfo objects to rows of the MANGA_TASK_INFO table through greenDAO. createTable
 * and dropTable manage the schema. bindValues writes an entity's eighteen values into an insert or
 * update statement, readEntity and readKey turn a cursor row back into an entity, and
 * updateKeyAfterInsert stores the new row id on the entity. Column order is the shared contract:
 * property ordinal n is bound at statement index n + 1 and read at cursor offset + n. The
 * Properties list, the CREATE TABLE text, both bindValues overloads and both readEntity overloads
 * must therefore change together.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MangaTaskInfoDao extends AbstractDao<MangaTaskInfo, Long> {

    /**
     * greenDAO uses this unquoted name for queries; createTable and dropTable use the same name in
     * quotes.
     */
    public static final String TABLENAME = "MANGA_TASK_INFO";

    /**
     * Properties of entity MangaTaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks _id as the primary key; the first argument is the
         * ordinal that fixes both the bind index and the cursor column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property MangaId = new Property(1, Integer.class, "mangaId", false, "MANGA_ID");
        public final static Property titleProperty = new Property(2, String.class, "title", false, "TITLE");
        public final static Property imgUrlProperty = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property authorIdProperty = new Property(4, Integer.class, "authorId", false, "AUTHOR_ID");
        public final static Property authorNameProperty = new Property(5, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property showDividerProperty = new Property(6, Integer.class, "showDivider", false, "SHOW_DIVIDER");
        public final static Property isFinishedProperty = new Property(7, Integer.class, "isFinished", false, "IS_FINISHED");
        public final static Property chapterCountProperty = new Property(8, Integer.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property updateTimeProperty = new Property(9, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property latestUpdateTimeProperty = new Property(10, Long.class, "latestUpdateTime", false, "LATEST_UPDATE_TIME");
        public final static Property totalCountProperty = new Property(11, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property completeCountProperty = new Property(12, Integer.class, "completeCount", false, "COMPLETE_COUNT");
        public final static Property successCountProperty = new Property(13, Integer.class, "successCount", false, "SUCCESS_COUNT");
        public final static Property statusProperty = new Property(14, Integer.class, "status", false, "STATUS");
        /**
         * Refers to the CREATE_TIME column at ordinal 15, which is bound at index 16 and read at
         * cursor offset + 15.
         */
        public final static Property SortOrder = new Property(15, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property typeProperty = new Property(16, Integer.class, "type", false, "TYPE");
        public final static Property lastReadChapterIdProperty = new Property(17, Integer.class, "lastReadChapterId", false, "LAST_READ_CHAPTER_ID");
    }

    /**
     * Only the two-argument constructor sets this; the one-argument constructor leaves it null,
     * and attachEntity then passes null to entities.
     */
    private DaoSession session;

    public MangaTaskInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor; the session is kept for attachEntity.
     */
    public MangaTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With _id AUTOINCREMENT, a row inserted without an id gets a value higher than any used
        // before. MANGA_ID NOT NULL UNIQUE makes a plain insert fail when it repeats an existing
        // mangaId.
        db.execSQL("CREATE TABLE " + constraint + "\"MANGA_TASK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANGA_ID\" INTEGER NOT NULL UNIQUE ," + // 1: mangaId
                "\"TITLE\" TEXT," + // 2: title
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"AUTHOR_ID\" INTEGER," + // 4: authorId
                "\"AUTHOR_NAME\" TEXT," + // 5: authorName
                "\"SHOW_DIVIDER\" INTEGER," + // 6: showDivider
                "\"IS_FINISHED\" INTEGER," + // 7: isFinished
                "\"CHAPTER_COUNT\" INTEGER," + // 8: chapterCount
                "\"UPDATE_TIME\" TEXT," + // 9: updateTime
                "\"LATEST_UPDATE_TIME\" INTEGER," + // 10: latestUpdateTime
                "\"TOTAL_COUNT\" INTEGER," + // 11: totalCount
                "\"COMPLETE_COUNT\" INTEGER," + // 12: completeCount
                "\"SUCCESS_COUNT\" INTEGER," + // 13: successCount
                "\"STATUS\" INTEGER," + // 14: status
                "\"CREATE_TIME\" INTEGER," + // 15: createTime
                "\"TYPE\" INTEGER," + // 16: type
                "\"LAST_READ_CHAPTER_ID\" INTEGER);"); // 17: lastReadChapterId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, the drop does not fail if the table is absent, which
        // DevOpenHelper relies on during upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANGA_TASK_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MangaTaskInfo entity) {
        // Statements are reused from one entity to the next, so old values must be cleared. Any
        // index left unbound after this is written as NULL, which is how null fields reach the
        // database.
        stmt.clearBindings();

        // A null id leaves index 1 as NULL so that SQLite assigns the row id; a non-null id is
        // written as given.
        Long id = entity.getTaskId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL column.
        stmt.bindLong(2, entity.getMangaId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imgUrl = entity.getCoverUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }

        // The getters feeding these columns have names that differ from the column names. For
        // example, AUTHOR_ID at index 5 takes getProgress(), and readEntity puts it back with
        // setProgress.
        Integer authorId = entity.getProgress();
        if (authorId != null) {
            stmt.bindLong(5, authorId);
        }

        String authorName = entity.getDescription();
        if (authorName != null) {
            stmt.bindString(6, authorName);
        }

        Integer showDivider = entity.getStatus();
        if (showDivider != null) {
            stmt.bindLong(7, showDivider);
        }

        Integer isFinished = entity.getPriority();
        if (isFinished != null) {
            stmt.bindLong(8, isFinished);
        }

        Integer chapterCount = entity.getSortIndex();
        if (chapterCount != null) {
            stmt.bindLong(9, chapterCount);
        }

        String updateTime = entity.getSource();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }

        // LATEST_UPDATE_TIME at index 11 takes getUpdateTime(), a Long, while UPDATE_TIME at index
        // 10 takes getSource(), a String.
        Long latestUpdateTime = entity.getUpdateTime();
        if (latestUpdateTime != null) {
            stmt.bindLong(11, latestUpdateTime);
        }

        Integer totalCount = entity.getRetries();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }

        Integer completeCount = entity.getSpeed();
        if (completeCount != null) {
            stmt.bindLong(13, completeCount);
        }

        Integer successCount = entity.getErrorCode();
        if (successCount != null) {
            stmt.bindLong(14, successCount);
        }

        Integer status = entity.getVersion();
        if (status != null) {
            stmt.bindLong(15, status);
        }

        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }

        Integer type = entity.getPageLimit();
        if (type != null) {
            stmt.bindLong(17, type);
        }

        // Index 18 is the last parameter and matches the eighteenth column, LAST_READ_CHAPTER_ID.
        Integer lastReadChapterId = entity.getMaxRetries();
        if (lastReadChapterId != null) {
            stmt.bindLong(18, lastReadChapterId);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MangaTaskInfo entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform statement
        // type; both overloads must list the same getters at the same indexes.
        stmt.clearBindings();

        Long id = entity.getTaskId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMangaId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imgUrl = entity.getCoverUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }

        Integer authorId = entity.getProgress();
        if (authorId != null) {
            stmt.bindLong(5, authorId);
        }

        String authorName = entity.getDescription();
        if (authorName != null) {
            stmt.bindString(6, authorName);
        }

        Integer showDivider = entity.getStatus();
        if (showDivider != null) {
            stmt.bindLong(7, showDivider);
        }

        Integer isFinished = entity.getPriority();
        if (isFinished != null) {
            stmt.bindLong(8, isFinished);
        }

        Integer chapterCount = entity.getSortIndex();
        if (chapterCount != null) {
            stmt.bindLong(9, chapterCount);
        }

        String updateTime = entity.getSource();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }

        Long latestUpdateTime = entity.getUpdateTime();
        if (latestUpdateTime != null) {
            stmt.bindLong(11, latestUpdateTime);
        }

        Integer totalCount = entity.getRetries();
        if (totalCount != null) {
            stmt.bindLong(12, totalCount);
        }

        Integer completeCount = entity.getSpeed();
        if (completeCount != null) {
            stmt.bindLong(13, completeCount);
        }

        Integer successCount = entity.getErrorCode();
        if (successCount != null) {
            stmt.bindLong(14, successCount);
        }

        Integer status = entity.getVersion();
        if (status != null) {
            stmt.bindLong(15, status);
        }

        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }

        Integer type = entity.getPageLimit();
        if (type != null) {
            stmt.bindLong(17, type);
        }

        Integer lastReadChapterId = entity.getMaxRetries();
        if (lastReadChapterId != null) {
            stmt.bindLong(18, lastReadChapterId);
        }

    }

    @Override
    protected final void attachEntity(MangaTaskInfo entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives the session stored in
        // this DAO.
        entity.attachDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, the first of this entity's columns starting at offset; a NULL
        // value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MangaTaskInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the constructor arguments
        // follow column order 0 to 17. Each nullable column is checked with isNull first, because
        // getInt and getLong cannot return null.
        MangaTaskInfo entity = new MangaTaskInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // mangaId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // authorId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // authorName
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // showDivider
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isFinished
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // chapterCount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateTime
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // latestUpdateTime
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // totalCount
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // completeCount
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // successCount
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // createTime
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // type
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // lastReadChapterId
                );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MangaTaskInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets and
        // NULL handling as the constructor form; old values are replaced, not merged.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // mangaId is read without an isNull check because its column is NOT NULL.
        entity.setMangaId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgress(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSortIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRetries(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSpeed(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setErrorCode(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setVersion(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCreatedAt(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPageLimit(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // setMaxRetries receives LAST_READ_CHAPTER_ID, mirroring getMaxRetries in bindValues.
        entity.setMaxRetries(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));

    }

    @Override
    protected final Long updateKeyAfterInsert(MangaTaskInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back lets hasKey and getKey
        // treat the entity as stored. For example, a first insert with a null id into a new table
        // gives rowId 1, which becomes the taskId.
        entity.setTaskId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MangaTaskInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getTaskId();
        }
        else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MangaTaskInfo entity) {
        // Returns false while taskId is null, as for an entity not yet inserted with a null id.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table, not only insert and
        // delete them.
        return true;
    }

}
