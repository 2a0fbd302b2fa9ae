/*
 * Drives the download tab over a DownloadRepository and a DownloadViewContract. attachView also
 * registers a repository callback. Any repository change then posts a task through TaskExecutor
 * that re-sends the whole list and its emptiness to the view. reloadChapters loads all tasks
 * through subscribe2, and the per-task methods change the repository and then ask the view to
 * redraw. detachView resets the repository after detaching.
 */
package com.torvovio.gp.online.ui.main.book.download;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.ui.main.book.download.DownloadContract.DownloadPresenterContract;
import com.torvovio.gp.online.ui.main.book.download.DownloadContract.DownloadViewContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditablePresenter;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.TaskExecutor;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DownloadPresenter extends EditablePresenter implements DownloadPresenterContract {

    /**
     * Routes the generic attach to the typed overload, so the view must implement
     * DownloadViewContract or the cast throws.
     */
    @Override
    public void attachView(MvpView view) {
        attachView((DownloadViewContract) view);
    }

    @Override
    protected EditableRepository createRepository() {
        return createModel();
    }

    protected DownloadRepository createModel() {
        return new DownloadRepository();
    }

    public void attachView(DownloadViewContract view) {
        super.attachView(view);
        ((DownloadRepository) repository).setCallback(new DownloadRepository.Callback() {
            @Override
            public void onItemChanged(final int index) {
                // The view and repository are checked when the posted task runs rather than when
                // the change arrives, since the view may detach in between. Both callbacks re-send
                // the full list.
                TaskExecutor.getInstance().post(() -> {
                    if (DownloadPresenter.this.view != null && repository != null) {
                        ((DownloadViewContract) DownloadPresenter.this.view).showChapters(((DownloadRepository) repository).getItems(), ((DownloadRepository) repository).isEmpty());
                    }
                });
            }

            @Override
            public void onChanged() {
                TaskExecutor.getInstance().post(() -> {
                    if (DownloadPresenter.this.view != null && repository != null) {
                        ((DownloadViewContract) DownloadPresenter.this.view).showChapters(((DownloadRepository) repository).getItems(), ((DownloadRepository) repository).isEmpty());
                    }
                });
            }
        });
    }

    /**
     * The repository is reset only after the base class has detached the view.
     */
    @Override
    public void detachView() {
        super.detachView();
        ((DownloadRepository) repository).reset();
    }

    /**
     * Updates the task in the repository, then redraws every row.
     */
    @Override
    public void selectChapter(int index, MangaTaskInfo taskItem) {
        ((DownloadRepository) repository).update(taskItem);
        ((DownloadViewContract) view).notifyDataChanged();
    }

    @Override
    public void reloadChapters() {
        // Each emitted list goes to the view with an empty flag, which is true for a null or empty
        // list. Errors are only logged, and onComplete does nothing.
        subscribe2(((DownloadRepository) repository).loadAllTasks(), new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleChapters((List) o);
            }

            public void handleChapters(List<EditableItem<MangaTaskInfo>> taskItems) {
                ((DownloadViewContract) DownloadPresenter.this.view).showChapters(taskItems, taskItems == null || taskItems.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("devtag", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds the task to the repository, then redraws only the row at index.
     */
    @Override
    public void resumeChapter(int index, MangaTaskInfo taskItem) {
        ((DownloadRepository) repository).add(taskItem);
        ((DownloadViewContract) view).notifyItemChanged(index);
    }

    @Override
    public List<EditableItem<MangaTaskInfo>> getChapters() {
        return ((DownloadRepository) repository).getItems();
    }

    /**
     * Removes the task from the repository, then redraws the row at index.
     */
    @Override
    public void deleteChapter(int index, MangaTaskInfo taskItem) {
        ((DownloadRepository) repository).remove(taskItem);
        ((DownloadViewContract) view).notifyItemChanged(index);
    }
}
