/*
 * Persists ImageDownloadTask objects, one row per page image, to IMAGE_TASK_INFO for greenDAO, and
 * adds queryByChapterId to fetch one chapter's pages in order. The entity's accessors do not share
 * the column names: getRangeSpec fills FILE_NAME, getRequestTag fills CHAPTER_ID and getPageIndex
 * fills SORT_ORDER, and the readEntity methods send the same columns back through the matching
 * setters. Property ordinals, column order, bind indexes and cursor offsets must all stay in step.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.utils.download.task.ImageDownloadTask;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "IMAGE_TASK_INFO": one row per page image of a downloaded chapter.
*/
public class ImageTaskInfoDao extends AbstractDao<ImageDownloadTask, Long> {

    public static final String TABLENAME = "IMAGE_TASK_INFO";

    /**
     * Properties of entity ImageDownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the column's position in CREATE TABLE and its cursor offset; its
         * bind index is one higher, for example ChapterId at ordinal 4 is bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property SavePath = new Property(3, String.class, "savePath", false, "SAVE_PATH");
        public final static Property ChapterId = new Property(4, Integer.class, "chapterId", false, "CHAPTER_ID");
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property State = new Property(6, Integer.class, "state", false, "STATE");
    }

    /**
     * Built on the first queryByChapterId call and then reused for every later call, with only its
     * parameter changing.
     */
    private Query<ImageDownloadTask> chapterIdQuery;

    public ImageTaskInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ImageTaskInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so creating an
        // existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_TASK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"SAVE_PATH\" TEXT," + // 3: savePath
                "\"CHAPTER_ID\" INTEGER," + // 4: chapterId
                "\"SORT_ORDER\" INTEGER," + // 5: sortOrder
                "\"STATE\" INTEGER);"); // 6: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_TASK_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageDownloadTask entity) {
        // Null fields are skipped below, so the bindings left over from the previously bound task
        // are cleared first; otherwise such a field would store that task's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A task that has not been inserted yet has a null id, which leaves _id unbound for
        // AUTOINCREMENT to fill.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        // The value from getRangeSpec is what FILE_NAME holds; readEntity puts it back with
        // setRangeSpec.
        String fileName = entity.getRangeSpec();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
 
        // The value from getRequestTag is stored as CHAPTER_ID, the column that queryByChapterId
        // filters on.
        Integer chapterId = entity.getRequestTag();
        if (chapterId != null) {
            stmt.bindLong(5, chapterId);
        }
 
        // The value from getPageIndex is stored as SORT_ORDER, which sets the order of query
        // results.
        Integer sortOrder = entity.getPageIndex();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageDownloadTask entity) {
        // Same mapping and indexes as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String fileName = entity.getRangeSpec();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
 
        Integer chapterId = entity.getRequestTag();
        if (chapterId != null) {
            stmt.bindLong(5, chapterId);
        }
 
        Integer sortOrder = entity.getPageIndex();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageDownloadTask readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field instead of getInt's 0, so an unset state or page
        // index stays distinguishable from 0.
        ImageDownloadTask entity = new ImageDownloadTask(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // savePath
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // chapterId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortOrder
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageDownloadTask entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The FILE_NAME text goes back through setRangeSpec, mirroring getRangeSpec in bindValues.
        entity.setRangeSpec(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequestTag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPageIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageDownloadTask entity, long rowId) {
        // After insert, the generated row id becomes the task's id, so later updates of its state
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageDownloadTask entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ImageDownloadTask entity) {
        // A null id means the task has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Lists the image tasks of one chapter in page order, reusing one cached query. */
    public List<ImageDownloadTask> queryByChapterId(Integer chapterId) {
        // The lock makes sure only one thread builds the shared query when two threads call this
        // for the first time.
        synchronized (this) {
            if (chapterIdQuery == null) {
                QueryBuilder<ImageDownloadTask> queryBuilder = queryBuilder();
                // The cast picks the eq(Object) overload and leaves parameter 0 as a placeholder,
                // which setParameter fills on each call.
                queryBuilder.where(Properties.ChapterId.eq((Object)null));
                // Ascending SORT_ORDER returns pages in index order; in SQLite, rows with a NULL
                // SORT_ORDER sort before all numbered ones.
                queryBuilder.orderAsc(Properties.SortOrder);
                chapterIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // here cannot change the chapter id another thread is querying.
        Query<ImageDownloadTask> query = chapterIdQuery.forCurrentThread();
        query.setParameter(0, chapterId);
        // Runs the query and returns every matching task; a chapter id with no rows gives an empty
        // list.
        return query.list();
    }

}
