/*
 * Holds one DAO per table for a single unit of work, each built from its own copy of the
 * configuration that DaoMaster registered. The constructor clones each config, gives the copy an
 * identity scope of the requested type, wraps it in a DAO bound to this session, and registers
 * that DAO under its entity class. Generic session calls then reach the right DAO by entity type.
 * Clearing identity scopes empties each copy's cache without touching the database.
 */
package com.torvovio.gp.online.dao.gen;

import com.torvovio.gp.online.model.entity.FavoriteAlertData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.MangaReadHistory;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.online.utils.download.task.ImageDownloadTask;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session clones; their identity scopes hold the entity objects this session has
     * loaded, keyed by primary key.
     */
    private final DaoConfig favoriteAlertDataConfig;
    private final DaoConfig historyDataConfig;
    private final DaoConfig mangaReadHistoryConfig;
    private final DaoConfig chapterTaskInfoConfig;
    private final DaoConfig imageTaskInfoConfig;
    private final DaoConfig mangaTaskInfoConfig;

    private final FavoriteAlertDataDao favoriteAlertDataDao;
    private final HistoryDataDao historyDataDao;
    private final MangaReadHistoryDao mangaReadHistoryDao;
    private final ChapterTaskInfoDao chapterTaskInfoDao;
    private final ImageTaskInfoDao imageTaskInfoDao;
    private final MangaTaskInfoDao mangaTaskInfoDao;

    public DaoSession( Database db, IdentityScopeType type,
                       Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap ) {
        super(db);

        // Cloning keeps identity scopes separate between sessions; without it, two sessions would
        // share one cache through the master's map. If a DAO class is missing from the map, get
        // returns null and this line throws.
        favoriteAlertDataConfig = daoConfigMap.get(FavoriteAlertDataDao.class).clone();
        favoriteAlertDataConfig.initIdentityScope(type);

        historyDataConfig = daoConfigMap.get(HistoryDataDao.class).clone();
        historyDataConfig.initIdentityScope(type);

        mangaReadHistoryConfig = daoConfigMap.get(MangaReadHistoryDao.class).clone();
        mangaReadHistoryConfig.initIdentityScope(type);

        chapterTaskInfoConfig = daoConfigMap.get(ChapterTaskInfoDao.class).clone();
        chapterTaskInfoConfig.initIdentityScope(type);

        imageTaskInfoConfig = daoConfigMap.get(ImageTaskInfoDao.class).clone();
        imageTaskInfoConfig.initIdentityScope(type);

        mangaTaskInfoConfig = daoConfigMap.get(MangaTaskInfoDao.class).clone();
        mangaTaskInfoConfig.initIdentityScope(type);

        // Passing this session lets each DAO hand it to the entities that DAO attaches.
        favoriteAlertDataDao = new FavoriteAlertDataDao(favoriteAlertDataConfig, this);
        historyDataDao = new HistoryDataDao(historyDataConfig, this);
        mangaReadHistoryDao = new MangaReadHistoryDao(mangaReadHistoryConfig, this);
        chapterTaskInfoDao = new ChapterTaskInfoDao(chapterTaskInfoConfig, this);
        imageTaskInfoDao = new ImageTaskInfoDao(imageTaskInfoConfig, this);
        mangaTaskInfoDao = new MangaTaskInfoDao(mangaTaskInfoConfig, this);

        // Maps each entity class to its DAO for the session's generic insert, update, delete and
        // load calls.
        registerDao(FavoriteAlertData.class, favoriteAlertDataDao);
        registerDao(HistoryData.class, historyDataDao);
        registerDao(MangaReadHistory.class, mangaReadHistoryDao);
        registerDao(ChapterTaskInfo.class, chapterTaskInfoDao);
        // ImageDownloadTask is the entity class routed to imageTaskInfoDao, so session-level calls
        // on an ImageDownloadTask use that DAO.
        registerDao(ImageDownloadTask.class, imageTaskInfoDao);
        registerDao(MangaTaskInfo.class, mangaTaskInfoDao);
    }

    /**
     * After this call, a load returns new objects read from the database instead of cached
     * instances; the rows themselves are unchanged.
     */
    public void clearAllIdentityScopes() {
        favoriteAlertDataConfig.clearIdentityScope();
        historyDataConfig.clearIdentityScope();
        mangaReadHistoryConfig.clearIdentityScope();
        chapterTaskInfoConfig.clearIdentityScope();
        imageTaskInfoConfig.clearIdentityScope();
        mangaTaskInfoConfig.clearIdentityScope();
    }

    public FavoriteAlertDataDao getFavoriteAlertDataDao() {
        return favoriteAlertDataDao;
    }

    public HistoryDataDao getHistoryDataDao() {
        return historyDataDao;
    }

    public MangaReadHistoryDao getMangaReadHistoryDao() {
        return mangaReadHistoryDao;
    }

    public ChapterTaskInfoDao getChapterTaskInfoDao() {
        return chapterTaskInfoDao;
    }

    public ImageTaskInfoDao getImageTaskInfoDao() {
        return imageTaskInfoDao;
    }

    public MangaTaskInfoDao getMangaTaskInfoDao() {
        return mangaTaskInfoDao;
    }

}
