/*
 * Holds the single shared store of reading history. It is backed by a remote source for a
 * logged-in user or by a local source otherwise, and it adapts pages from that source into
 * editable list items. The source is swapped on login and logout, either by the observer that
 * observeLogin registers or lazily inside findHistoryData, and each swap with clearing resets
 * three flags. Presenters read those flags through isFlagCleared and set them back with setFlag,
 * so a cleared sync flag triggers one reload. Separately, saveProgress and findHistory keep a
 * per-manga last-chapter record in a local DAO table.
 */
package com.torvovio.gp.online.ui.main.book.history;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.dao.gen.MangaReadHistoryDao;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.MangaReadHistory;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.ui.main.book.history.repository.HistoryLocalDataSource;
import com.torvovio.gp.online.ui.main.book.history.repository.HistoryRemoteDataSource;
import com.torvovio.gp.online.ui.main.book.history.repository.HistoryRepository;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataModel
        extends EditableRepository<HistoryData> {

    /**
     * RESET_ALL clears all three flags at once; the other three constants each name one flag for
     * setFlag and isFlagCleared.
     */
    public static final int RESET_ALL = 1;
    public static final int FLAG_EMPTY = 2;
    public static final int FLAG_SYNC = 3;
    public static final int FLAG_REFRESH = 4;
    /**
     * All flags start set, so isFlagCleared returns false until a RESET_ALL clears them; for the
     * sync flag, a set value means no reload is pending.
     */
    private boolean emptyFlag = true;
    private boolean syncFlag = true;
    private boolean refreshFlag = true;

    /**
     * The current history source, replaced whenever the login state changes; SyncHistoryActivity
     * reads it through getDataSource at upload time.
     */
    private HistoryRepository dataSource;
    /**
     * greenDAO table of last-read chapters, used only by saveProgress and findHistory and
     * independent of dataSource.
     */
    private MangaReadHistoryDao historyDao;

    /**
     * Runs once, on the first getInstance call, and picks the source from the login state at that
     * moment; later changes are tracked by observeLogin and findHistoryData.
     */
    private HistoryDataModel() {
        historyDao = DaoManager.getInstance().getDaoSession().getMangaReadHistoryDao();
        if (UserRepository.getInstance().isLoginIn()) {
            dataSource = new HistoryRemoteDataSource(UserRepository.getInstance().getUserInfo().getId());
        } else {
            dataSource = new HistoryLocalDataSource();
        }
    }

    /**
     * Keeps the highest chapter id seen for a manga: with 12 stored, saving 8 leaves 12 and saving
     * 15 writes 15. A null stored chapter is always overwritten, and a missing row is inserted
     * instead of updated.
     */
    public void saveProgress(int mangaId, int chapterId) {
        MangaReadHistory history = findHistory(mangaId);
        if (history != null) {
            //判断章节大小
            if (history.getLastChapterId() == null || history.getLastChapterId() < chapterId) {
                history.setLastChapterId(chapterId);
            }
            historyDao.update(history);
        } else {
            history = new MangaReadHistory();
            history.setMangaId(mangaId);
            history.setLastChapterId(chapterId);
            historyDao.insert(history);
        }
    }

    /**
     * Returns null when no row matches the manga id, which is how saveProgress decides between
     * insert and update.
     */
    public MangaReadHistory findHistory(Integer mangaId) {
        return historyDao.queryBuilder().where(MangaReadHistoryDao.Properties.mangaId.eq(mangaId))
                .unique();

    }

    /**
     * With clear set, all three flags are cleared before the swap, so the next refreshIfNeeded
     * reloads page one from the new source.
     */
    public void setDataSource(HistoryRepository source, boolean clear) {
        if (clear) {
            setFlag(RESET_ALL);
        }
        dataSource = source;
    }

    public HistoryRepository getDataSource() {
        return dataSource;
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    private static class SingletonHolder {

        private static HistoryDataModel instance = new HistoryDataModel();
    }

    public static HistoryDataModel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Maps each page list from the current source through the inherited toEditableItems. The
     * source is read when this is called, so a later swap does not affect a stream that was
     * already returned.
     */
    public Observable<List<EditableItem<HistoryData>>> loadPage(int page) {
        return dataSource.loadPage(page).map(list -> toEditableItems(list));
    }

    public Observable<ExecuteResultData> addHistory(HistoryData data) {
        // Clearing the flags before saving makes the list reload on its next resume, so the new
        // entry shows up.
        setFlag(RESET_ALL);
        return dataSource.saveHistory(data);
    }

    public Observable<ExecuteResultData> addHistories(List<HistoryData> datas) {
        return dataSource.saveHistories(datas);
    }

    public Observable<ExecuteResultData> removeHistory(HistoryData data) {
        return dataSource.removeHistory(data);
    }

    public Observable<ExecuteResultData> removeHistories(List<HistoryData> datas) {
        return dataSource.removeHistories(datas);
    }

    /**
     * First reconciles the source with the login state. A logged-in user with a known id who is
     * still on the local source gets a remote source, and a logged-out user on the remote source
     * gets the local one, both with flags cleared.
     */
    @Nullable
    public HistoryData findHistoryData(@NonNull Integer mangaId) {
        if (UserRepository.getInstance().getUserId() != null
                && UserRepository.getInstance().isLoginIn()
                && dataSource instanceof HistoryLocalDataSource) {
            setDataSource(new HistoryRemoteDataSource(UserRepository.getInstance().getUserId()),
                    true);
        } else if (!UserRepository.getInstance().isLoginIn()
                && dataSource instanceof HistoryRemoteDataSource) {
            setDataSource(new HistoryLocalDataSource(), true);
        }
        if (dataSource instanceof HistoryLocalDataSource) {
            return dataSource.findByMangaId(mangaId);
        } else {
            // The remote source is not queried here; only items already loaded into the list are
            // searched, so a manga on an unloaded page yields null.
            for (EditableItem<HistoryData> item : items) {
                if (item != null
                        && item.getItem() != null
                        && mangaId.equals(item.getItem().getMangaId())) {
                    return item.getItem();
                }
            }
            return null;
        }

    }

    /**
     * Any other value, including RESET_ALL, reports false.
     */
    public boolean isFlagCleared(int flag) {
        switch (flag) {
            case FLAG_EMPTY:
                return !emptyFlag;
            case FLAG_SYNC:
                return !syncFlag;
            case FLAG_REFRESH:
                return !refreshFlag;
            default:
                break;
        }
        return false;
    }

    /**
     * Unknown values are ignored; RESET_ALL clears the flags rather than setting them.
     */
    public void setFlag(int flag) {
        switch (flag) {
            case RESET_ALL:
                this.emptyFlag = false;
                this.syncFlag = false;
                refreshFlag = false;
                break;
            case FLAG_EMPTY:
                this.emptyFlag = true;
                break;
            case FLAG_SYNC:
                this.syncFlag = true;
                break;
            case FLAG_REFRESH:
                this.refreshFlag = true;
                break;
        }
    }

    /**
     * Splits the selected items by type: entries whose type is 0 go to removeHistories and all
     * others go to deleteHistories, each as a single batch call.
     */
    @Override
    protected void removeItems(List<EditableItem<HistoryData>> dataList) {
        List<HistoryData> toRemove = new ArrayList<>();
        List<HistoryData> toDelete = new ArrayList<>();
        for (EditableItem<HistoryData> item : dataList) {
            if (item.getItem().getType() == 0) {
                toRemove.add(item.getItem());
            } else {
                toDelete.add(item.getItem());
            }
        }
        if (!toRemove.isEmpty()) {
            // Both calls only log their outcome; errors are logged and are not passed back to the
            // caller.
            dataSource.removeHistories(toRemove).subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    onResult((ExecuteResultData) o);
                }

                public void onResult(ExecuteResultData executeResult) {
                    Logger.logDebug("remove = " + executeResult.getMessage());
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError("remove error", e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
        if (!toDelete.isEmpty()) {
            dataSource.deleteHistories(toDelete).subscribe(new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    onResult((ExecuteResultData) o);
                }

                public void onResult(ExecuteResultData executeResult) {
                    Logger.logDebug("remove = " + executeResult.getMessage());
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError("remove error", e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Registers a login observer each time this is called. Each login switches to a remote source
     * for the user's id, and each logout switches back to the local source with flags cleared.
     */
    public void observeLogin(Application application) {
        UserRepository.getInstance().addObserver(new UserRepository.UserListener() {
            @Override
            public void onLogin(UserInfo userInfo, boolean login) {
                if (!login) {//Check if should sync local histories to data server.
                    // Flags are left as they are here. The sync screen is launched from the
                    // application context, which needs FLAG_ACTIVITY_NEW_TASK because that context
                    // is not an activity.
                    setDataSource(new HistoryRemoteDataSource(userInfo.getId()), false);
                    Intent intent = new Intent(application, SyncHistoryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonUtils.startActivitySafely(application, intent);
                } else {
                    // Clearing the flags makes the list reload on its next resume.
                    setDataSource(new HistoryRemoteDataSource(userInfo.getId()), true);
                }
            }

            @Override
            public void onLogout() {
                setDataSource(new HistoryLocalDataSource(), true);
            }
        });
    }
}
