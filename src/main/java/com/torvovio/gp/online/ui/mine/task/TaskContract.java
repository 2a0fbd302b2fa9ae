/*
 * Declares the two sides of the task screen: the presenter loads tasks, and View2 is what the
 * presenter calls to show states, fill in task data, close the page or open the asset page.
 */
package com.torvovio.gp.online.ui.mine.task;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.TaskDetailData;

public class TaskContract {
  interface Presenter {
    void loadTasks();
  }

  interface View2 extends MvpView {

    void showTaskDetail(TaskDetailData taskDetailData);

    void showProgressDialog();

    void showLoading();

    void showNetError();

    void showEmpty();

    void finishPage();

    void openAssetPage();
  }
}
