/*
 * Loads the task summary for the stored user and handles taps on tasks. loadTasks reads the user
 * from UserRepository, requests the tasks through Retrofit, unwraps the reply with
 * RetrofitClient.handleResponse and hands the result to TaskDetailObserver, which passes it to the
 * view. onTaskClicked chooses an action from the task's introduction text. Three actions post a
 * GoHomeEvent and close the page, one only closes it, one opens the asset page, and two fetch the
 * favorites list to choose between GoFavoriteEvent and GoHomeEvent. The user saved by loadTasks is
 * reused by the favorites requests.
 */
package com.torvovio.gp.online.ui.mine.task;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.GoFavoriteEvent;
import com.torvovio.gp.online.event.entity.GoHomeEvent;
import com.torvovio.gp.online.model.entity.FavoriteResponseData;
import com.torvovio.gp.online.model.entity.TaskDetailData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.TaskRequest;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

public class TaskPresenter extends MvpPresenter<TaskContract.View2> implements TaskContract.Presenter {
  private UserRepository userRepository;
  /**
   * Refreshed on each loadTasks call; the favorites requests read its id, so loadTasks must have
   * run with a stored user first.
   */
  private UserInfo userInfo;

  public TaskPresenter() {
    this.userRepository = UserRepository.getInstance();
  }

  @Override public void loadTasks() {
    this.userInfo = this.userRepository.getUserInfo();
    // A missing user or id is shown as a network error, which brings up the retry button.
    if (userInfo == null || userInfo.getId() == null) {
      view.showNetError();
    } else {
      TaskRequest taskRequest = new TaskRequest();
      taskRequest.setUser_id(userInfo.getId());
      TaskApi taskApi = RetrofitClient.getInstance().createService(TaskApi.class);
      // handleResponse is applied through flatMap, so the observer receives the unwrapped payload;
      // the raw Function casts fit the untyped DisposableObserver, which casts to TaskDetailData
      // in onNext.
      this.subscribe2(taskApi.getTasks(taskRequest)
              .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse),
          new TaskDetailObserver());
    }
  }

  public void onTaskClicked(TaskDetailData.Task task) {
    // Matching uses the exact introduction text, so any other text does nothing; a null
    // introduction makes the string switch throw NullPointerException.
    switch (task.getIntroduction()) {
      case "完成一次签到":
        goHomeAfterSignIn();
        break;
      case "阅读一部漫画":
        goHomeAfterRead();
        break;
      case "分享两部漫画":
        shareTwoComics();
        break;
      case "分享一部付费漫画":
        sharePaidComic();
        break;
      case "评论一部漫画":
        commentOnComic();
        break;
      case "分享 App":
        finishAfterShareApp();
        break;
      case "充值喵币":
        openRecharge();
        break;
    }
  }

  private void goHomeAfterSignIn() {
    EventBusUtils.postEvent(new GoHomeEvent());
    view.finishPage();
  }

  private void goHomeAfterRead() {
    EventBusUtils.postEvent(new GoHomeEvent());
    view.finishPage();
  }

  /**
   * Only closes the page; no event is posted, unlike the other closing actions.
   */
  private void finishAfterShareApp() {
    view.finishPage();
  }

  private void sharePaidComic() {
    EventBusUtils.postEvent(new GoHomeEvent());
    view.finishPage();
  }

  private void commentOnComic() {
    // The dialog stays up while the favorites list loads; both the success path and the error path
    // of FavoriteObserver close the page.
    view.showProgressDialog();
    ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
    // Uses the id saved by the last loadTasks call, narrowed to int for the request.
    this.subscribe2(apiService.getFavoriteList(userInfo.getId().intValue())
            .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse),
        new FavoriteObserver());
  }

  private void shareTwoComics() {
    view.showProgressDialog();
    // Same request and observer as commentOnComic, so both tasks end the same way.
    ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
    this.subscribe2(apiService.getFavoriteList(userInfo.getId().intValue())
            .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse),
        new FavoriteObserver());
  }

  private void openRecharge() {
    view.openAssetPage();
  }

  private class FavoriteObserver extends DisposableObserver {

    @Override public void onNext(Object o) {
      onFavoriteLoaded((FavoriteResponseData) o);
    }

    /**
     * A failed favorites request falls back to home and still closes the page.
     */
    @Override public void onError(Throwable e) {
      EventBusUtils.postEvent(new GoHomeEvent());
      view.finishPage();
    }

    public void onFavoriteLoaded(FavoriteResponseData favoriteResponseData) {
      // A null response, a null list or an empty list posts GoHomeEvent; a list with 3 items posts
      // GoFavoriteEvent. Either way the page closes after that.
      if (favoriteResponseData == null || favoriteResponseData.getList() == null ||
          favoriteResponseData.getList().size() == 0) {
        EventBusUtils.postEvent(new GoHomeEvent());
      } else {
        EventBusUtils.postEvent(new GoFavoriteEvent());
      }
      view.finishPage();
    }

    /**
     * Nothing to do here; onNext has already closed the page.
     */
    @Override public void onComplete() {

    }
  }

  private class TaskDetailObserver extends DisposableObserver {

    @Override public void onNext(Object o) {
      onTaskDetailLoaded((TaskDetailData) o);
    }

    @Override public void onError(Throwable e) {
      // Any failure of the task request shows the net-error layout, whose retry button calls
      // loadTasks again.
      view.showNetError();
    }

    @Override public void onComplete() {

    }

    public void onTaskDetailLoaded(TaskDetailData taskDetailData) {
      view.showTaskDetail(taskDetailData);
    }
  }
}
