/*
 * Shows the user's task progress: three progress rings with current and total counts, an
 * experience bar with level, name and coin balance, and a list of daily and recommended tasks.
 * initView wraps the scroll view in a loading, error and empty overlay, attaches this screen to
 * the presenter, builds the adapter over a shared task list and then asks the presenter to load.
 * The presenter answers through the TaskContract.View2 methods, and showTaskDetail swaps the
 * overlay for the content and fills each widget. Taps on task rows go back to the presenter, which
 * may close this screen or open the asset page.
 */
package com.torvovio.gp.online.ui.mine.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.BaseTaskData;
import com.torvovio.gp.online.model.entity.TaskDetailData;
import com.torvovio.gp.online.model.entity.TaskTypeData;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.online.widget.TaskView.CircularProgressView;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends MvpActivity implements TaskContract.View2 {
  /**
   * Created in initView around mScrollView; switches that area between the loading, net-error,
   * empty and content layouts.
   */
  protected LoadAndRetryManager loadingLayout;
  @BindView(R.id.cp_progress1) protected CircularProgressView mProgressView1;
  @BindView(R.id.cp_progress2) protected CircularProgressView mProgressView2;
  @BindView(R.id.cp_progress3) protected CircularProgressView mProgressView3;
  @BindView(R.id.sb_seekbar) protected SeekBar mSeekbar;
  @BindView(R.id.tv_username) protected TextView mUsername;
  @BindView(R.id.tv_coins) protected TextView mCreditsBalance;
  @BindView(R.id.rv_task) RecyclerView mRecycleView;
  @BindView(R.id.sv_task) ScrollView mScrollView;
  @BindView(R.id.tv_level) TextView mLevel;
  @BindView(R.id.tv_exp_progress) TextView mExpProgress;
  @BindView(R.id.tv_progress_current_1) protected TextView mCurrent_1;
  @BindView(R.id.tv_progress_current_2) protected TextView mCurrent_2;
  @BindView(R.id.tv_progress_current_3) protected TextView mCurrent_3;
  @BindView(R.id.tv_progress_all_1) protected TextView mAll_1;
  @BindView(R.id.tv_progress_all_2) protected TextView mAll_2;
  @BindView(R.id.tv_progress_all_3) protected TextView mAll_3;
  /**
   * Never changed in this class; showLoading shows the overlay only while this is true.
   */
  private boolean shouldShowLoading = true;
  private TaskAdapter adapter;
  /**
   * The same list instance is handed to TaskAdapter, and showTaskDetail changes it in place before
   * notifying the adapter, so it must not be reassigned after initView.
   */
  private List<BaseTaskData> tasks;

  /**
   * Subclasses can override this to supply another presenter; createPresenter returns whatever
   * this gives.
   */
  protected TaskPresenter newPresenter() {
    return new TaskPresenter();
  }

  @Override protected MvpPresenter createPresenter() {
    return newPresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_task;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    // The retry button on the net-error layout calls loadTasks again, so a failed load can be
    // repeated without leaving the screen.
    loadingLayout = LoadAndRetryManager.generate(mScrollView, new LoadAndRetryCallback() {
      @Override public int getNetErrorLayoutId() {
        return R.layout.base_layout_net_error;
      }

      @Override public int getEmptyLayoutId() {
        return R.layout.base_layout_empty;
      }

      @Override public void setRetryEvent(View retryView) {
        retryView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
          ((TaskPresenter) presenter).loadTasks();
        });
      }
    });
    // The presenter calls back through its view, so the view must be attached before the loadTasks
    // call at the end of this method.
    this.presenter.attachView(this);
    // The seek bar only displays experience; disabling it stops the user from dragging it.
    this.mSeekbar.setEnabled(false);
    this.tasks = new ArrayList<>();
    this.adapter = new TaskAdapter(this, tasks);
    this.mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    // The list sits inside a ScrollView, so nested scrolling is turned off and the outer view
    // scrolls everything together.
    this.mRecycleView.setNestedScrollingEnabled(false);
    this.mRecycleView.setAdapter(adapter);
    this.adapter.setListener((task, position) -> {
      ((TaskPresenter) presenter).onTaskClicked(task);
    });
    ((TaskPresenter) presenter).loadTasks();
  }

  @Override public void showProgressDialog() {
    showProgress("", getString(R.string.loading));
  }

  @Override public void showLoading() {
    if (shouldShowLoading) loadingLayout.showLoading();
  }

  @Override public void showNetError() {
    loadingLayout.showNetError();
  }

  @Override public void showEmpty() {
    loadingLayout.showEmpty();
  }

  @Override public void showTaskDetail(TaskDetailData taskDetailData) {
    // Replaces any loading, error or empty layout before the views are filled.
    loadingLayout.showContent();
    TaskDetailData.Statistics statistics = taskDetailData.getStatisticsEntity();
    TaskDetailData.User user = taskDetailData.getUserEntity();

    //顶部三项进度
    mProgressView1.animateProgress(
        (float) statistics.getMissionCount() / statistics.getMissionCountAll(), true);
    // Each count is shown as the current value next to "/total", for example "3" and "/5".
    mCurrent_1.setText("" + statistics.getMissionCount());
    mAll_1.setText("/" + statistics.getMissionCountAll());

    // Casting the numerator makes the division floating point, so 3 of 5 gives 0.6 and not the
    // integer result 0.
    mProgressView2.animateProgress(
        (float) statistics.getEmpiricalValue() / statistics.getEmpiricalValueAll(), true);
    mCurrent_2.setText("" + statistics.getEmpiricalValue());
    mAll_2.setText("/" + statistics.getEmpiricalValueAll());

    mProgressView3.animateProgress(
        (float) statistics.getCreditsReward() / statistics.getCreditsRewardAll(), true);
    mCurrent_3.setText("" + statistics.getCreditsReward());
    mAll_3.setText("/" + statistics.getCreditsRewardAll());

    //最下面的经验进度条和等级
    mSeekbar.setMax(user.getUserLevel().getEnd());
    // The bar's maximum is the current level's end value, set just above, so both use the same
    // scale: 120 experience with a level end of 200 shows 120 of 200 and the text "120/200".
    mSeekbar.setProgress(user.getEmpirical_value());
    mLevel.setText(user.getUserLevel().getLevel());
    mUsername.setText(user.getName());
    String expProgress = user.getEmpirical_value() + "/" + user.getUserLevel().getEnd();
    mExpProgress.setText(expProgress);
    // The balance is taken as a double and truncated toward zero, so 12.9 is shown as 12.
    int coins = (int) (double) user.getIntegralBalance();
    mCreditsBalance.setText(coins + "");

    // Builds a flat list: a daily header, the daily tasks, a recommended header, then the
    // recommended tasks. Tasks whose id has no entry in TaskLabels are dropped.
    List<BaseTaskData> list = new ArrayList<>();
    list.add(new TaskTypeData(getResources().getString(R.string.daily_mission)));
    for (int i = 0; i < taskDetailData.getTodayMission().size(); i++) {
      if (TaskLabels.getTaskLabels().get(taskDetailData.getTodayMission().get(i).getId()) != null) {
        list.add(taskDetailData.getTodayMission().get(i));
      }
    }
    list.add(new TaskTypeData(getResources().getString(R.string.commend_mission)));
    for (int i = 0; i < taskDetailData.getRecommendMission().size(); i++) {
      if (TaskLabels.getTaskLabels().get(taskDetailData.getRecommendMission().get(i).getId())
          != null) {
        list.add(taskDetailData.getRecommendMission().get(i));
      }
    }

    // The list always holds the two headers, so this branch runs on every call, and the old rows
    // in the shared list are replaced even when both sections are empty.
    if (list.size() > 0) {
      tasks.clear();
      tasks.addAll(list);
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void finishPage() {
    finish();
  }

  /**
   * Reached when the presenter handles a tap on the recharge task.
   */
  @Override public void openAssetPage() {
    CommonUtils.startActivityByClass(this, AssetActivity.class);
  }

}
