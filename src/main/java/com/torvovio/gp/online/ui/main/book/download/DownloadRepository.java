/*
 * Keeps the editable download list in step with the shared DownloadTaskManager singleton. The
 * constructor registers a listener on the manager. Each manager event either replaces the matching
 * row in place and reports its position through Callback, or, when no row holds that manga id,
 * reloads every task and reports a full change. loadAllTasks fills the list off the main thread,
 * and the base class's delete path reaches the manager through removeItems. reset unregisters the
 * listener and drops the callback.
 */
package com.torvovio.gp.online.ui.main.book.download;

import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DownloadRepository extends EditableRepository<MangaTaskInfo> {
    /**
     * Receives row-level and whole-list change notices. Manager events are ignored while no
     * callback is set.
     */
    public interface Callback {
        void onItemChanged(int position);

        void onChanged();
    }

    private DownloadTaskManager cache;
    /**
     * All three handlers skip an event when no callback is set or the manga id is null, which also
     * keeps indexOf from calling equals on null. Replacing a row creates a fresh EditableItem, so
     * that row's selected and editing flags start false.
     */
    private DownloadTaskManager.MangaTaskListener cacheListener = new DownloadTaskManager.MangaTaskListener() {
        @Override
        public void onMangaUpdated(MangaTaskInfo info) {
            Integer mangaId = info.getMangaId();
            if (callback != null && mangaId != null) {
                int index = indexOf(mangaId);
                if (index != -1) {
                    items.set(index, new EditableItem<>(info));
                    callback.onItemChanged(index);
                } else {
                    // the index is not found, should reload data
                    List<EditableItem<MangaTaskInfo>> taskInfos = toEditableItems(cache.loadAllMangaTasks());
                    replaceAll(taskInfos);
                    callback.onChanged();
                }
            }
        }

        @Override
        public void onMangaPending(MangaTaskInfo info) {
            Integer mangaId = info.getMangaId();
            if (callback != null && mangaId != null) {
                int index = indexOf(mangaId);

                if (index != -1) {
                    // re-fetch the task by id and bind it to the existing item
                    MangaTaskInfo taskInfo = cache.getMangaTask(mangaId);
                    EditableItem<MangaTaskInfo> pendingItem = new EditableItem<>(taskInfo);

                    items.set(index, pendingItem);
                    callback.onItemChanged(index);
                } else {
                    // the index is not found, should reload data
                    List<EditableItem<MangaTaskInfo>> taskInfos = toEditableItems(cache.loadAllMangaTasks());
                    replaceAll(taskInfos);
                    callback.onChanged();
                }
            }
        }

        @Override
        public void onMangaUpdated(MangaTaskInfo taskInfo, boolean forceApply) {
            Integer mangaId = taskInfo.getMangaId();
            if (callback != null && mangaId != null) {
                int index = indexOf(mangaId);
                if (index != -1) {
                    items.set(index, new EditableItem<>(taskInfo));
                    callback.onItemChanged(index);
                } else {
                    // item not found, refresh all
                    List<EditableItem<MangaTaskInfo>> taskInfos = toEditableItems(cache.loadAllMangaTasks());
                    replaceAll(taskInfos);
                    callback.onChanged();
                }
            }
        }
    };
    private Callback callback;

    public DownloadRepository() {
        // start tracking cache changes
        cache = DownloadTaskManager.getInstance();
        cache.addMangaListener(cacheListener);
    }

    /**
     * Linear scan that returns the first row whose task has this manga id, or -1. Null rows and
     * rows without a task are skipped, and mangaId must be non-null.
     */
    private int indexOf(Integer mangaId) {
        int index = -1;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            EditableItem<MangaTaskInfo> item = items.get(i);
            if (item != null && item.getItem() != null && mangaId.equals(item.getItem().getMangaId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Loads all tasks on the io scheduler, replaces the list contents via observeItems, and
     * delivers the new rows on the Android main thread.
     */
    public Observable<List<EditableItem<MangaTaskInfo>>> loadAllTasks() {
        return Observable.create((ObservableOnSubscribe<List<MangaTaskInfo>>) e -> {
            List<MangaTaskInfo> taskInfos = cache.loadAllMangaTasks();
            e.onNext(taskInfos);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(list -> {
                    return observeItems(list);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    // delete the removed items from the task manager
    @Override
    protected void removeItems(List<EditableItem<MangaTaskInfo>> selectedItems) {
        // deleteSelected calls this before the rows leave the list, so each chosen task is deleted
        // from the manager first.
        for (EditableItem<MangaTaskInfo> item :
                selectedItems) {
            cache.deleteManga(item.getItem());
        }
    }

    public void add(MangaTaskInfo taskInfo) {
        cache.cancelManga(taskInfo);
    }

    public void remove(MangaTaskInfo taskInfo) {
        if (taskInfo != null) {
            taskInfo.setVersion(0);
            cache.cancelMangaTaskById(taskInfo.getMangaId());
        }
    }

    public void update(MangaTaskInfo taskInfo) {
        cache.saveMangaTask(taskInfo);
    }

    @Override
    public void reset() {
        callback = null;
        DownloadTaskManager.getInstance().removeMangaListener(cacheListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onChanged() {
        super.onChanged();

        if (callback != null) {
            callback.onChanged();
        }
    }
}
