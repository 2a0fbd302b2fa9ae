/*
 * Keeps a single process-wide session for the generated greenDAO classes. Before init is called,
 * getDaoSession returns null, and calling init again replaces the session with one on a newly
 * opened database.
 */
package com.torvovio.gp.online.dao;

import android.app.Application;

import com.torvovio.gp.online.dao.gen.DaoMaster;
import com.torvovio.gp.online.dao.gen.DaoSession;

/**
 * Holds the app's one greenDAO session. init must run before getDaoSession is used.
 */
public class DaoManager {

    private DaoSession daoSession;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static DaoManager instance = new DaoManager();
    }

    public static DaoManager getInstance() {
        return SingletonHolder.instance;
    }

    private DaoManager() {
    }

    public void init(Application application, String dbName) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, dbName);
        // The database is opened for writing at init time, so the open, and any table creation the
        // helper does, happens on the calling thread.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
