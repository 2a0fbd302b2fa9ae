/*
 * Backs the download task list for one manga, holding rows as editable items and tracking them in
 * taskIds by each task's getProgress value. setMangaId registers taskListener with the
 * DownloadTaskManager singleton. loadChapterTasks reads that manga's tasks on the io scheduler,
 * rebuilds taskIds in the same order and passes the list to observeItems. Manager callbacks then
 * find a row by looking up the id in taskIds, swap in the new task object and report the position;
 * reset unregisters the listener. Folder sizes of finished tasks are cached in finishedSizes for
 * the view.
 */
package com.torvovio.gp.online.ui.download.model;

import android.util.SparseArray;

import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ChapterApi;
import com.torvovio.gp.online.network.entity.DownloadCountRequest;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.FileUtil;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskListModel extends EditableRepository<ChapterTaskInfo> {
    private Integer mangaId;
    private DownloadTaskManager downloadManager;
    /**
     * Raw list of getProgress values, kept at the same index as the matching row in the inherited
     * items, so indexOf gives the row position.
     */
    private List taskIds;
    /**
     * Maps a getProgress value to the FileUtil.calculateDirSize result for that task's chapter
     * folder; filled only for tasks whose getVersion is 4.
     */
    private SparseArray<Long> finishedSizes;

    /**
     * The first two callbacks only refresh a row. The one with a finished flag first recomputes
     * the cached size when finished is true, even if no positionListener is set.
     */
    private DownloadTaskManager.ChapterTaskListener taskListener = new DownloadTaskManager.ChapterTaskListener() {
        @Override
        public void onChapterUpdated(ChapterTaskInfo task) {
            Integer id = task.getProgress();
            if (positionListener != null && id != null) {
                int pos = taskIds.indexOf(id);
                // indexOf gives -1 for an id not in the list, and items may be shorter than
                // taskIds, so both bounds are checked before get.
                if (items.size() > pos && pos >= 0) {
                    ChapterTaskInfo info = items.get(pos).getItem();
                    // The row must still hold a task with the same id before it is replaced, so a
                    // stale index cannot overwrite a different task.
                    if (info != null && id.equals(info.getProgress())) {
                        items.get(pos).setItem(task);
                        positionListener.onPositionChanged(pos);
                    }
                }
            }
        }

        @Override
        public void onChapterPending(ChapterTaskInfo task) {
            Integer id = task.getProgress();
            if (positionListener != null && id != null) {
                int pos = taskIds.indexOf(id);
                if (items.size() > pos && pos >= 0) {
                    ChapterTaskInfo info = items.get(pos).getItem();
                    if (info != null && id.equals(info.getProgress())) {
                        items.get(pos).setItem(task);
                        positionListener.onPositionChanged(pos);
                    }
                }
            }
        }

        @Override
        public void onChapterUpdated(ChapterTaskInfo task, boolean finished) {
            Integer id = task.getProgress();
            if (id != null) {
                if (finished) {
                    refreshTask(id);
                }
                if (positionListener != null) {
                    int pos = taskIds.indexOf(id);
                    if (items.size() > pos && pos >= 0) {
                        ChapterTaskInfo info = items.get(pos).getItem();
                        if (info != null && id.equals(info.getProgress())) {
                            items.get(pos).setItem(task);
                            positionListener.onPositionChanged(pos);
                        }
                    }
                }
            }
        }
    };
    private DownloadTaskListModel.PositionListener positionListener;
    private RefreshListener refreshListener;

    public DownloadTaskListModel() {
        taskIds = new ArrayList();
        finishedSizes = new SparseArray<>();
        downloadManager = DownloadTaskManager.getInstance();
    }

    /**
     * Also adds taskListener for this manga; reset removes only the registration for the mangaId
     * current at that time.
     */
    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
        downloadManager.addChapterListener(this.mangaId, taskListener);
    }

    /**
     * Collects the non-null chapter ids and posts them with the current user id, to
     * countChapterDownload for type 0 or to countLocalChapterDownload otherwise. Returns null for
     * a null or empty list, so callers check before subscribing. A list whose ids are all null
     * still sends a request with an empty id list.
     */
    public Observable<BaseResponse> requestDownloadCount(List<DownloadChapterData> list, int type) {
        Observable<BaseResponse> observable = null;
        if (list != null && list.size() != 0) {
            List<Integer> chapterIds = new ArrayList();

            for (DownloadChapterData item : list) {
                if (item.getId() != null) {
                    chapterIds.add(item.getId());
                }
            }

            DownloadCountRequest request = new DownloadCountRequest();
            request.setChapterIds(chapterIds);
            request.setUserId(UserRepository.getInstance().getUserId());
            if (type == 0) {
                observable = RetrofitClient.getInstance().createService(ChapterApi.class).countChapterDownload(request);
            } else {
                observable = RetrofitClient.getInstance().createService(ChapterApi.class).countLocalChapterDownload(request);
            }
        }

        return observable;
    }

    public Observable<List<EditableItem<ChapterTaskInfo>>> loadChapterTasks() {
        // taskIds is rebuilt inside the same subscription that reads the tasks, so the ids and the
        // rows passed to observeItems come from one snapshot; a null result from the manager
        // becomes an empty list.
        return Observable.create((ObservableOnSubscribe<List<ChapterTaskInfo>>) (x1) -> {
            CommonUtils.requireNonNull(mangaId, "mangaId cannot be null");
            List<ChapterTaskInfo> list = downloadManager.getChapterTasks(mangaId);
            taskIds.clear();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ChapterTaskInfo info = list.get(i);
                    taskIds.add(info.getProgress());
                }
            }

            x1.onNext(list != null ? list : new ArrayList<ChapterTaskInfo>());
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap((list) -> {
            return this.observeItems(list);
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns 0 for ids with no measured size, which includes every task that has not reached
     * getVersion 4.
     */
    public long getFinishedSize(Integer id) {
        Long size = finishedSizes.get(id);
        return size == null ? 0L : size;
    }

    /**
     * Recomputes the cached size for every row; the first exception is logged and skips the
     * remaining rows.
     */
    public void updateListFileSize() {
        if (this.items != null && this.items.size() > 0) {
            try {
                for (EditableItem<ChapterTaskInfo> item : this.items) {
                    this.computeFinishedSize(item.getItem());
                }
            } catch (Exception e) {
                Logger.logError("updateListFileSize error", e);
            }
        }

    }

    /**
     * Called from the finished callback; it fetches the manager's current copy of the task instead
     * of using the callback argument.
     */
    private void refreshTask(Integer id) {
        ChapterTaskInfo info = downloadManager.getChapterTask(id);
        if (info != null) {
            computeFinishedSize(info);
        }
    }

    private void computeFinishedSize(ChapterTaskInfo task) {
        // only finished tasks (status 4) have a size on disk
        if (task != null && task.getVersion() == 4) {
            // The folder path comes from the task's getSpeed and getProgress values. A failed size
            // read is logged and leaves any older cached size in place.
            String savePath = DownloadTaskManager.getChapterDir(task.getSpeed(), task.getProgress());
            File file = new File(savePath);

            try {
                long size = FileUtil.calculateDirSize(file);
                finishedSizes.put(task.getProgress(), size);
            } catch (Exception ex) {
                Logger.logError("get finished task size error", ex);
            }
        }
    }

    public void start() {
        downloadManager.cancelMangaTaskById(mangaId);
    }

    public void pause() {
        downloadManager.cancelMangaById(mangaId);
    }

    /**
     * taskIds and items are cut at the same index so they stay aligned; the manager deletion runs
     * even when the task is not listed.
     */
    public void removeTask(ChapterTaskInfo item) {
        int index = taskIds.indexOf(item.getProgress());
        if (index >= 0) {
            taskIds.remove(index);
            items.remove(index);
            refreshListener.onRefresh();
        }

        downloadManager.deleteChapter(item);
    }

    public void updateTask(ChapterTaskInfo task) {
        downloadManager.cancelChapter(task);
    }

    public void addTask(ChapterTaskInfo item) {
        downloadManager.finishChapterTask(item);
    }

    /**
     * Unregisters taskListener for the current mangaId and drops positionListener; refreshListener
     * stays set.
     */
    @Override
    public void reset() {
        downloadManager.removeChapterListener(mangaId, taskListener);
        positionListener = null;
    }

    public void setPositionListener(DownloadTaskListModel.PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Removes the given rows through the parent class, then drops each row's id from taskIds and
     * calls refreshListener.
     */
    @Override
    protected void removeItems(List<EditableItem<ChapterTaskInfo>> list) {
        super.removeItems(list);
        // Runs before the rows leave items, so the ids of exactly these rows are dropped here.
        for (EditableItem<ChapterTaskInfo> item : list) {
            ChapterTaskInfo info = item.getItem();
            if (info != null) {
                // taskIds is a raw List and the argument is an Integer, so remove(Object) is
                // chosen and the id is removed by value rather than used as an index.
                taskIds.remove(info.getProgress());
            }
        }
        refreshListener.onRefresh();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }
}
