/*
 * Maps MangaReadHistory objects to the three-column MANGA_READ_HISTORY table for greenDAO,
 * recording a manga id and its last chapter id under a generated key. The bindValues pair writes
 * fields into statements, and the readEntity pair reads them back from cursors, using the same
 * column order that createTable declares. insert fills in the key through updateKeyAfterInsert,
 * and getKey and hasKey then expose it for updates and deletes.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.model.entity.MangaReadHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "MANGA_READ_HISTORY".
*/
public class MangaReadHistoryDao extends AbstractDao<MangaReadHistory, Long> {

    public static final String TABLENAME = "MANGA_READ_HISTORY";

    /**
     * Properties of entity MangaReadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–2 give each column's cursor offset, and its bind index is the ordinal plus
         * one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mangaId = new Property(1, Integer.class, "mangaId", false, "MANGA_ID");
        public final static Property lastChapterId = new Property(2, Integer.class, "lastChapterId", false, "LAST_CHAPTER_ID");
    }


    public MangaReadHistoryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MangaReadHistoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both data columns are plain nullable INTEGERs with no uniqueness rule, so the table
        // itself does not stop two rows from sharing a mangaId.
        db.execSQL("CREATE TABLE " + constraint + "\"MANGA_READ_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANGA_ID\" INTEGER," + // 1: mangaId
                "\"LAST_CHAPTER_ID\" INTEGER);"); // 2: lastChapterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANGA_READ_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MangaReadHistory entity) {
        // Clearing first matters because null fields are skipped; without it, a null lastChapterId
        // would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets AUTOINCREMENT pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindLong(3, lastChapterId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MangaReadHistory entity) {
        // Mirrors the DatabaseStatement overload exactly; both must change together if a column is
        // added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindLong(3, lastChapterId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, which is nonzero when it
        // follows another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MangaReadHistory readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields rather than 0, so a missing lastChapterId cannot be
        // taken for chapter 0.
        MangaReadHistory entity = new MangaReadHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mangaId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // lastChapterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MangaReadHistory entity, int offset) {
        // Refills an existing instance in place, keeping object identity for callers that already
        // hold it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMangaId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLastChapterId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MangaReadHistory entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the SQLite row id returned by insert is the _id
        // value, and it is stored back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MangaReadHistory entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MangaReadHistory entity) {
        // True only once the entity has an id, either from a read or from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh instances of this entity in place.
        return true;
    }
    
}
