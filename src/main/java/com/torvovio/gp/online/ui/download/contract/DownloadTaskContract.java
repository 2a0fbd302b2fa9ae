/*
 * Declares the contract for the download-task screen. Its view, built on EditableContract.View2,
 * shows chapter tasks wrapped as EditableItem, and the presenter starts downloads, reloads the
 * task list and exposes items and per-chapter sizes; DownloadTaskPresenterImpl implements the
 * presenter side.
 */
package com.torvovio.gp.online.ui.download.contract;

import com.torvovio.gp.online.model.entity.DownloadChapterData;
import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.ui.main.book.editable.EditableContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;

import java.util.List;

public interface DownloadTaskContract {

    interface DownloadTaskView extends EditableContract.View2 {

        void showItems(List<EditableItem<ChapterTaskInfo>> items, boolean onLoadFinished);

        void showSelectedCount(int selectCount);

        void showEditMode();

        void showLoading();

        void hideLoading();
    }

    interface DownloadTaskPresenter {

        /**
         * localPath is forwarded both to the download-count request and to task creation.
         */
        void startDownload(DownloadData manga, List<DownloadChapterData> chapters, int localPath);

        /**
         * When startAfterLoad is true, the presenter continues with a further DownloadTaskManager
         * call for the manga once the list is shown.
         */
        void loadData(boolean startAfterLoad);

        void selectItem(ChapterTaskInfo chapter);

        void deselectItem(ChapterTaskInfo chapter);

        void toggleItem(ChapterTaskInfo chapter);

        void selectAll();

        void deselectAll();

        List<EditableItem<ChapterTaskInfo>> getItems();

        List<EditableItem<ChapterTaskInfo>> getSelectedItems();

        /**
         * Returns the finished size that the list model records for the chapter.
         */
        long getDownloadSize(Integer chapterId);

    }

}
