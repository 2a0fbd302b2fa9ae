/*
 * Maps HistoryData objects to rows of HISTORY_DATA and back for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity's nine fields into a
 * prepared statement, and the two readEntity methods build a new entity or refill an existing one
 * from a cursor. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the
 * cursor offsets must all agree, so adding or moving a field means changing every one of them
 * together. Author and readChapter objects pass through the two converter fields and are stored as
 * TEXT.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.model.entity.Author;
import com.torvovio.gp.online.model.entity.HistoryData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "HISTORY_DATA".
*/
public class HistoryDataDao extends AbstractDao<HistoryData, Long> {

    public static final String TABLENAME = "HISTORY_DATA";

    /**
     * Properties of entity HistoryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table, its cursor offset relative to
         * offset, and one less than its bind index; for example, title has ordinal 3, is read at
         * offset + 3 and is bound at index 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mangaId = new Property(1, Integer.class, "mangaId", false, "MANGA_ID");
        public final static Property type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property chapterCount = new Property(6, Integer.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property readChapter = new Property(7, String.class, "readChapter", false, "READ_CHAPTER");
        public final static Property updateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Both converters are created once per DAO and reused for every row read or written.
     */
    private final HistoryData.AuthorConverter authorConverter = new HistoryData.AuthorConverter();
    private final HistoryData.HistoryChapterConverter readChapterConverter = new HistoryData.HistoryChapterConverter();

    public HistoryDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public HistoryDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANGA_ID\" INTEGER," + // 1: mangaId
                "\"TYPE\" INTEGER," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"AUTHOR\" TEXT," + // 5: author
                "\"CHAPTER_COUNT\" INTEGER," + // 6: chapterCount
                "\"READ_CHAPTER\" TEXT," + // 7: readChapter
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryData entity) {
        // The statement is reused across entities, and null fields are skipped below, so clearing
        // first makes a skipped parameter NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A new entity has a null id, which leaves _id unbound so SQLite's AUTOINCREMENT assigns
        // one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        // The author object is turned into a string by the converter; a null author is left
        // unbound and stored as NULL, and the converter is never given null.
        Author author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, authorConverter.convertToDatabaseValue(author));
        }
 
        Integer chapterCount = entity.getChapterCount();
        if (chapterCount != null) {
            stmt.bindLong(7, chapterCount);
        }
 
        // The read chapter takes the same route through its own converter into READ_CHAPTER.
        HistoryData.HistoryChapter readChapter = entity.getReadChapter();
        if (readChapter != null) {
            stmt.bindString(8, readChapterConverter.convertToDatabaseValue(readChapter));
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryData entity) {
        // This overload writes the same fields at the same indexes as the DatabaseStatement one,
        // so a change to either must be made to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        Author author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, authorConverter.convertToDatabaseValue(author));
        }
 
        Integer chapterCount = entity.getChapterCount();
        if (chapterCount != null) {
            stmt.bindLong(7, chapterCount);
        }
 
        HistoryData.HistoryChapter readChapter = entity.getReadChapter();
        if (readChapter != null) {
            stmt.bindString(8, readChapterConverter.convertToDatabaseValue(readChapter));
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; it is nonzero when the
        // row's columns follow another table's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HistoryData readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, because getInt and getLong would turn NULL into
        // 0 and a missing value would look like a stored zero.
        HistoryData entity = new HistoryData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mangaId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgUrl
            cursor.isNull(offset + 5) ? null : authorConverter.convertToEntityProperty(cursor.getString(offset + 5)), // author
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // chapterCount
            cursor.isNull(offset + 7) ? null : readChapterConverter.convertToEntityProperty(cursor.getString(offset + 7)), // readChapter
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryData entity, int offset) {
        // This refills an entity that already exists, so instances greenDAO already handed out see
        // the current row values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMangaId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The converter runs only on non-NULL text, so an empty AUTHOR column yields a null author
        // rather than a converted empty value.
        entity.setAuthor(cursor.isNull(offset + 5) ? null : authorConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setChapterCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setReadChapter(cursor.isNull(offset + 7) ? null : readChapterConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HistoryData entity, long rowId) {
        // Writing the new row id back into the entity lets a later update or delete find the row;
        // since _id is INTEGER PRIMARY KEY, the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HistoryData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HistoryData entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing instances of this entity in
        // place.
        return true;
    }
    
}
