/*
 * Drives the home recommendation screen for a CommendView. requestCommend loads special topics and
 * banners as two requests and merges them into one CommendData, which CommendObserver renders.
 * reloadCommend asks for the sign-in task state of a logged-in user, and TaskObserver turns it
 * into a refresh start or stop. finishTask completes the sign-in mission and then requests the
 * sign-in list, and SignInObserver may update the cached user level. All three flows share the
 * user state held by UserRepository and report back only through the inherited view.
 */
package com.torvovio.gp.online.ui.main.home.commend;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.CommendData;
import com.torvovio.gp.online.model.entity.SignInData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.network.entity.TaskRequest;
import com.torvovio.gp.online.ui.main.home.commend.contract.CommendContract;
import com.torvovio.gp.online.ui.main.home.commend.contract.CommendView;
import com.torvovio.gp.online.utils.config.TaskLabels;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.List;

public class CommendPresenter extends MvpPresenter<CommendView> implements CommendContract {
  /**
   * The repository singleton supplies the login flag and the cached UserInfo that every flow
   * reads; SignInObserver also changes that cached object.
   */
  private UserRepository userRepository = UserRepository.getInstance();

  @Override
  public void requestCommend() {
    // Loads topics and banners together and merges them into one CommendData.
    subscribeCombined(
        RetrofitClient.getInstance()
            .createService(HomeApi.class)
            .getSpecialTopics()
            .flatMap(RetrofitClient::handleResponse),
        RetrofitClient.getInstance()
            .createService(HomeApi.class)
            .getBanners()
            .flatMap(RetrofitClient::handleResponse),
      (o, o1) -> {
        // Following the order of the sources above, o carries the topic list and o1 the banner
        // list; both are cast from raw types.
        CommendData commendData = new CommendData();
        commendData.setBannerDatas((List) o1);
        commendData.setTopicDatas((List) o);
        return commendData;
      },
        new CommendObserver());
  }

  @Override
  public void reloadCommend() {
    UserInfo userInfo = userRepository.getUserInfo();
    // A guest, or a user without an id, gets startRefresh straight away and no request is sent.
    if (!userRepository.isLoginIn() || userInfo == null || userInfo.getId() == null) {
      view.startRefresh();
    } else {
      TaskRequest taskRequest = new TaskRequest();
      taskRequest.setUser_id(userInfo.getId());
      // The handled response reaches TaskObserver, which reads it as an Integer flag.
      subscribe2(
          RetrofitClient.getInstance()
              .createService(TaskApi.class)
              .getSignInInfo(taskRequest)
              .flatMap(RetrofitClient::handleResponse),
          new TaskObserver());
    }
  }

  public void finishTask() {
    UserInfo userInfo = userRepository.getUserInfo();
    // This uses the same guard as reloadCommend, but here the view is asked to require login
    // instead.
    if (!userRepository.isLoginIn() || userInfo == null || userInfo.getId() == null) {
      view.showLoginDialog();
    } else {
      TaskFinishRequest request = new TaskFinishRequest();
      request.setUser_id(userInfo.getId());
      // The mission id comes from TaskLabels.signInTaskKey, so this always finishes the sign-in
      // mission.
      request.setMission_id(TaskLabels.signInTaskKey);

      // Finishes the sign-in task, then fetches the updated sign-in list.
      subscribe2(RetrofitClient.getInstance()
          .createService(TaskApi.class)
          .finishTask(request)
          .flatMap(RetrofitClient::handleResponse)
          .flatMap(taskFinishData -> {
            Observable<BaseResponse<SignInData>> result = null;
            // The signIn request is built only when the finish call reports result_code 0.
            if (taskFinishData.getResult_code() == 0) {
              TaskRequest taskRequest = new TaskRequest();
              taskRequest.setUser_id(userInfo.getId());
              result = RetrofitClient.getInstance()
                  .createService(TaskApi.class)
                  .signIn(taskRequest);
            }
            return result;
          })
          .flatMap(RetrofitClient::handleResponse),
          new SignInObserver());

    }
  }


  /**
   * Receives the SignInData produced by the finishTask chain.
   */
  private class SignInObserver extends DisposableObserver {

    @Override public void onNext(Object data) {
      showSignIn((SignInData) data);
    }

    public void showSignIn(SignInData data) {
      if (data != null) {
        UserInfo info = userRepository.getUserInfo();
        // The level changes only when both levels are known and their ids differ; for example,
        // cached id 2 and returned id 3 replace the cached level, notify listeners, and pass the
        // new level's value to the view. Otherwise the view gets the list with a null level.
        if (info.getUserLevel() != null && data.getUserLevelInfo() != null && info.getUserLevel().getId() != data.getUserLevelInfo().getId()) {
          info.setUserLevel(data.getUserLevelInfo());
          UserRepository.getInstance().notifyRefreshUserInfo();
          view.showSignInResult(data.getSignInList(), data.getUserLevelInfo().getLevel());
        } else {
          view.showSignInResult(data.getSignInList(), null);
        }
      }

    }

    @Override public void onError(Throwable e) {
        // On failure the view shows its loading dialog before the task state is asked for again.
        view.showLoadingDialog();
        // Re-check the task state after a failed sign-in.
        reloadCommend();
    }

    @Override public void onComplete() {

    }
  }


  /**
   * Reads the sign-in task flag: 1 stops the refresh and any other value starts it. Errors and
   * completion leave the view unchanged.
   */
  public class TaskObserver extends DisposableObserver {

    @Override public void onNext(Object data) {
      handleTaskResult((Integer) data);
    }

    public void handleTaskResult(Integer result) {
      if (result == 1) {
        view.stopRefresh();
      } else {
        view.startRefresh();
      }
    }

    @Override public void onError(Throwable e) {

    }

    @Override public void onComplete() {

    }
  }

  /**
   * Shows loading when subscribed, renders the merged CommendData on success, and shows the error
   * state on failure.
   */
  private class CommendObserver extends DisposableObserver {

    @Override protected void onStart() {
      view.showLoading();
      super.onStart();
    }

    @Override public void onNext(Object data) {
      showCommend((CommendData) data);
    }

    public void showCommend(CommendData value) {
      view.renderCommendData(value);
    }

    @Override public void onError(Throwable e) {
      view.showError();
    }

    @Override public void onComplete() {

    }
  }
}
