/*
 * Maps FavoriteAlertData objects to the three-column FAVORITE_ALERT_DATA table for greenDAO, with
 * columns _id, MANGA_ID and CHAPTER_ID. The bind methods write slots 1 to 3 and the read methods
 * read cursor offsets 0 to 2 in the same order, so the table definition, Properties and these
 * methods must change together. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity as its key.
 */
package com.torvovio.gp.online.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvovio.gp.online.model.entity.FavoriteAlertData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "FAVORITE_ALERT_DATA".
*/
public class FavoriteAlertDataDao extends AbstractDao<FavoriteAlertData, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FAVORITE_ALERT_DATA";

    /**
     * Properties of entity FavoriteAlertData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 equal the column positions in createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property mangaIdColumn = new Property(1, Integer.class, "mangaId", false, "MANGA_ID");
        public final static Property chapterIdColumn = new Property(2, Integer.class, "chapterId", false, "CHAPTER_ID");
    }


    public FavoriteAlertDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no field for it and does not
     * override attachEntity.
     */
    public FavoriteAlertDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so creating an existing table does
        // nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE or NOT NULL constraint is declared, so several rows may share the same
        // MANGA_ID and CHAPTER_ID values, and either column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_ALERT_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANGA_ID\" INTEGER," + // 1: mangaId
                "\"CHAPTER_ID\" INTEGER);"); // 2: chapterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "FAVORITE_ALERT_DATA".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_ALERT_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteAlertData entity) {
        // Clearing first keeps a null field from inheriting the previous entity's value on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite picks the next _id on insert.
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(3, chapterId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteAlertData entity) {
        // Performs the same three bindings as the DatabaseStatement overload, for Android's
        // SQLiteStatement; keep the two identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mangaId = entity.getMangaId();
        if (mangaId != null) {
            stmt.bindLong(2, mangaId);
        }
 
        Integer chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(3, chapterId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id in this entity's part of the cursor; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteAlertData readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, and each NULL column becomes a null field rather
        // than 0.
        FavoriteAlertData entity = new FavoriteAlertData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mangaId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // chapterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteAlertData entity, int offset) {
        // Overwrites all three fields of an existing instance, with null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMangaId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteAlertData entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id returned by the insert is the new _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteAlertData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FavoriteAlertData entity) {
        // A null entity throws NullPointerException here, unlike in getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be changed and
        // written back.
        return true;
    }
    
}
