/*
 * Pairs the download tab's view with its presenter. The view can redraw the whole task list or a
 * single row. The presenter reloads tasks, exposes the current list, and selects, resumes or
 * deletes one task, given by its index and task object.
 */
package com.torvovio.gp.online.ui.main.book.download;

import com.torvovio.gp.online.ui.main.book.editable.EditableContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.utils.download.task.MangaTaskInfo;

import java.util.List;

public interface DownloadContract {

    interface DownloadViewContract extends EditableContract.View2 {
        void showChapters(List<EditableItem<MangaTaskInfo>> taskItems,
                          boolean refreshComplete);

        void notifyItemChanged(int position);

        void notifyDataChanged();
    }

    interface DownloadPresenterContract {
        void selectChapter(int index, MangaTaskInfo taskItem);

        void reloadChapters();

        void resumeChapter(int index, MangaTaskInfo taskItem);

        List<EditableItem<MangaTaskInfo>> getChapters();

        void deleteChapter(int index, MangaTaskInfo taskItem);
    }
}
