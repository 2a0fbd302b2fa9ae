/*
 * Presents the download-task list for one manga on top of EditablePresenter, delegating storage
 * and task state to a DownloadTaskListModel held in the inherited repository field. startDownload
 * requests a download count, creates the manga task through DownloadTaskManager and then reloads
 * with loadData(true), which after showing the items makes a further DownloadTaskManager call.
 * bindView wires the model's position and refresh callbacks to the view through two small
 * adapters. Every method casts repository and view to the download types, so both must come from
 * createModel and a DownloadTaskView.
 */
package com.torvovio.gp.online.ui.download.presenter;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.ui.download.contract.DownloadTaskContract;
import com.torvovio.gp.online.ui.download.model.DownloadTaskListModel;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditablePresenter;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.utils.DoNothingObserver;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.List;

public class DownloadTaskPresenterImpl extends EditablePresenter implements DownloadTaskContract.DownloadTaskPresenter {

    /**
     * Key passed to DownloadTaskManager in startMangaDownload.
     */
    private Integer mangaId;

    @Override
    protected EditableRepository createRepository() {
        return createModel();
    }

    /**
     * The repository is read here, so it must already be set when this constructor body runs, and
     * mangaId must be non-null because intValue is called on it.
     */
    public DownloadTaskPresenterImpl(Integer mangaId) {
        this.mangaId = mangaId;
        ((DownloadTaskListModel) repository).setMangaId(mangaId.intValue());
    }

    @Override
    public void attachView(MvpView view) {
        // Routes the base attach through bindView so the model listeners are always set up.
        bindView((DownloadTaskContract.DownloadTaskView) view);
    }

    public void bindView(DownloadTaskContract.DownloadTaskView view) {
        // super.attachView stores the view first, and the adapters below wrap this.view, which is
        // set only by that call.
        super.attachView(view);
        ((DownloadTaskListModel) repository).setPositionListener(
                ViewSelectionAdapter.wrap((DownloadTaskContract.DownloadTaskView) this.view));
        ((DownloadTaskListModel) repository).setRefreshListener(
                ViewCallbackAdapter.wrap((DownloadTaskContract.DownloadTaskView) this.view));
    }

    /**
     * Protected so a subclass can supply a different DownloadTaskListModel.
     */
    protected DownloadTaskListModel createModel() {
        return new DownloadTaskListModel();
    }

    @Override
    public void detachView() {
        // The model reset follows the base detach, so the repository is cleared each time the view
        // leaves.
        super.detachView();
        ((DownloadTaskListModel) repository).reset();
    }

    @Override
    public void startDownload(DownloadData manga, List<DownloadChapterData> chapters, int localPath) {
        ((DownloadTaskContract.DownloadTaskView) view).showLoading();
        // requestDownloadCount may return null, in which case no count request is sent; its result
        // is ignored either way.
        Observable requestObservable = ((DownloadTaskListModel) repository).requestDownloadCount(chapters, localPath);
        if (requestObservable != null) {
            subscribe2(requestObservable, new DoNothingObserver());
        }
        // Task creation does not wait for the count request, and each onNext reloads the list and
        // continues to the download step.
        Observable observable = DownloadTaskManager.getInstance().createMangaTask(manga, chapters, localPath);
        subscribe2(observable, new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                Logger.logInfo("initData===============onNext");
                loadData(true);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading indicator is hidden and the list is not reloaded.
                Logger.logInfo("initData===============onError" + e.getMessage());
                ((DownloadTaskContract.DownloadTaskView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadData(final boolean startAfterLoad) {
        ((DownloadTaskContract.DownloadTaskView) view).showLoading();
        Observable observable = ((DownloadTaskListModel) repository).loadChapterTasks();
        subscribe2(observable, new DisposableObserver<List<EditableItem<ChapterTaskInfo>>>() {
            @Override
            public void onNext(List<EditableItem<ChapterTaskInfo>> items) {
                handleItems(items);
            }

            // File sizes are refreshed in the model before the items are shown.
            public void handleItems(List<EditableItem<ChapterTaskInfo>> items) {
                ((DownloadTaskListModel) repository).updateListFileSize();
                ((DownloadTaskContract.DownloadTaskView) view).showItems(items, items == null || items.isEmpty());
                // With startAfterLoad set, the loading indicator is hidden inside
                // startMangaDownload instead of here.
                if (startAfterLoad) {
                    startMangaDownload();
                } else {
                    ((DownloadTaskContract.DownloadTaskView) view).hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("loadData============onError:" + e.getMessage());
                ((DownloadTaskContract.DownloadTaskView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void startMangaDownload() {
        ((DownloadTaskContract.DownloadTaskView) view).hideLoading();
        Observable observable = DownloadTaskManager.getInstance().cancelMangaTask(mangaId);
        // Results are only logged, and the view is not updated from here.
        subscribe2(observable, new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                Logger.logInfo("startDownloadManga============onNext");
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("startDownloadManga============onError:" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void selectItem(ChapterTaskInfo chapter) {
        ((DownloadTaskListModel) repository).removeTask(chapter);
    }

    @Override
    public void deselectItem(ChapterTaskInfo chapter) {
        ((DownloadTaskListModel) repository).updateTask(chapter);
    }

    @Override
    public void toggleItem(ChapterTaskInfo chapter) {
        ((DownloadTaskListModel) repository).addTask(chapter);
    }

    @Override
    public void selectAll() {
        ((DownloadTaskListModel) repository).pause();
    }

    @Override
    public void deselectAll() {
        ((DownloadTaskListModel) repository).start();
    }

    @Override
    public List<EditableItem<ChapterTaskInfo>> getItems() {
        return ((DownloadTaskListModel) repository).getItems();
    }

    @Override
    public List<EditableItem<ChapterTaskInfo>> getSelectedItems() {
        return ((DownloadTaskListModel) repository).getSelectedItems();
    }

    @Override
    public long getDownloadSize(Integer chapterId) {
        // Returns the model's finished size for the chapter id.
        return ((DownloadTaskListModel) repository).getFinishedSize(chapterId);
    }
}
