/*
 * Defines schema version 6 for six greenDAO tables and the ways to open the database, create or
 * drop those tables, and get sessions. An open helper creates the tables when the database file is
 * new. A DaoMaster built over an open database registers each DAO class, so that newSession can
 * give a DaoSession the shared per-DAO configuration map.
 */
package com.torvovio.gp.online.dao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both helper constructors and to the base class; when it is higher than the version
     * stored in an existing database file, the helper's onUpgrade runs.
     */
    public static final int      SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The order here matches the drop order below and the registration order in the
        // constructor; a new entity needs a line in all three places.
        FavoriteAlertDataDao.createTable(db, ifNotExists);
        HistoryDataDao.createTable(db, ifNotExists);
        MangaReadHistoryDao.createTable(db, ifNotExists);
        ChapterTaskInfoDao.createTable(db, ifNotExists);
        ImageTaskInfoDao.createTable(db, ifNotExists);
        MangaTaskInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FavoriteAlertDataDao.dropTable(db, ifExists);
        HistoryDataDao.dropTable(db, ifExists);
        MangaReadHistoryDao.dropTable(db, ifExists);
        ChapterTaskInfoDao.dropTable(db, ifExists);
        ImageTaskInfoDao.dropTable(db, ifExists);
        MangaTaskInfoDao.dropTable(db, ifExists);
    }

    public static abstract class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public DatabaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false because onCreate runs only on a database that has no tables yet, so a
            // plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                + " by dropping all tables");
            // Every row in all six tables is lost here. IF EXISTS keeps the drop from failing on a
            // table the older schema never had, and onCreate then builds the tables at the current
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds an entry to daoConfigMap. DaoSession looks up all six by class,
        // so for a DAO not registered here the lookup returns null and building the session fails.
        registerDaoClass(FavoriteAlertDataDao.class);
        registerDaoClass(HistoryDataDao.class);
        registerDaoClass(MangaReadHistoryDao.class);
        registerDaoClass(ChapterTaskInfoDao.class);
        registerDaoClass(ImageTaskInfoDao.class);
        registerDaoClass(MangaTaskInfoDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same key again within one session returns the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database for writing, creating it or upgrading it first when needed; an
        // upgrade uses the drop-all behaviour of DevOpenHelper.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}
