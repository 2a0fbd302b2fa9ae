/*
 * Drives the mine screen from UserRepository state and two server calls. attachView renders the
 * current login state, subscribes userObserver to repository events and requests the version
 * switch that controls the secret entry; detachView unsubscribes. completeShareTask reports the
 * share mission for the logged-in user. handleFinishResult then either announces a level change
 * and updates the cached user or shows the share progress, and in both cases refreshes the user
 * info.
 */
package com.torvovio.gp.online.ui.main.mine;

import android.view.View;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.SwitchData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.LocalSwitchRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.config.TaskLabels;

import io.reactivex.observers.DisposableObserver;

public class MinePresenter extends MvpPresenter<MineContract.MineView> implements MineContract.LoginGate {
    /**
     * Fetched once in the constructor and also read by userObserver.
     */
    private UserRepository userRepository;

    public MinePresenter() {
        userRepository = UserRepository.getInstance();
    }

    @Override
    public void attachView(MineContract.MineView view) {
        super.attachView(view);
        // Rendering happens only when the superclass actually stored a view.
        if (this.view != null) {
            if (userRepository.isLoginIn()) {
                this.view.showUserInfo(userRepository.getUserInfo());
            }else {
                this.view.showLoggedOut();
            }
        }
        if (this.userRepository != null) {
            userRepository.addObserver(userObserver);
        }
        // Runs on every attach, so the switch is fetched again each time a view attaches.
        onLoginRequired();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (this.userRepository != null) {
            userRepository.removeObserver(userObserver);
        }
    }

    /**
     * Requests the version switch for the current app version on a fixed channel. Its only effect
     * is the secret entry's visibility, and errors are just logged, so the entry keeps its current
     * state.
     */
    @Override
    public void onLoginRequired() {
        LocalSwitchRequest localSwitchRequest = new LocalSwitchRequest();
        localSwitchRequest.setChannel("Google Play");
        localSwitchRequest.setVersion(CommonUtils.getAppVersion());
        HomeApi homeApi = RetrofitClient.getInstance().createService(HomeApi.class);
        subscribe2(homeApi.getLocalVersionSwitch(localSwitchRequest), new DisposableObserver<BaseResponse<SwitchData>>() {

            @Override
            public void onNext(BaseResponse<SwitchData> response) {
                handleSwitchResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        return userRepository.isLoginIn();
    }

    public void completeShareTask() {
        UserRepository userRepository = UserRepository.getInstance();
        // userId stays null when logged out or when the stored user has no id, and either case
        // returns before any request is made.
        Integer userId = null;
        if (userRepository.isLoginIn()) {
            userId = userRepository.getUserInfo().getId();
        }
        if (userId == null) {
            return;
        }
        TaskFinishRequest taskFinishRequest = new TaskFinishRequest();
        taskFinishRequest.setUser_id(userId);
        // The TaskLabels key identifies the share mission to the server.
        taskFinishRequest.setMission_id(TaskLabels.shareAppTaskKey);
        TaskApi taskApi = RetrofitClient.getInstance().createService(TaskApi.class);
        // RetrofitClient::handleResponse converts the raw response into the TaskFinishData that
        // onNext receives.
        subscribe2(taskApi.finishTask(taskFinishRequest).flatMap(RetrofitClient::handleResponse), new DisposableObserver<TaskFinishData>() {
            @Override
            public void onNext(TaskFinishData result) {
                handleFinishResult(result);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("do shareAppTask error e=" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleSwitchResponse(BaseResponse<SwitchData> response) {
        // Only piracySwitch 1 shows the entry; a null response, null data or any other value such
        // as 0 hides it.
        if (response != null && response.getData() != null && response.getData().getPiracySwitch() == 1) {
            view.setSecretVisibility(View.VISIBLE);
        } else {
            view.setSecretVisibility(View.GONE);
        }
    }

    public void handleFinishResult(TaskFinishData taskFinishData) {
        // Code 0 leads to the UI update and refresh; any other code is only logged.
        if (taskFinishData.getResult_code() == 0) {
            //完成任务 增加经验值太如果升级了 更新界面
            UserInfo userInfo = UserRepository.getInstance().getUserInfo();
            // A level change is detected by comparing level ids. For example, a cached id 2 and a
            // returned id 3 show the dialog with the new level's text, store the new level and
            // notify listeners, while equal ids toast complete_count out of limit_count.
            if (taskFinishData.getUserLevelInfo() != null
                    && userInfo.getUserLevel().getId() != taskFinishData.getUserLevelInfo().getId()) {
                view.showLoading(taskFinishData.getUserLevelInfo().getLevel());
                userInfo.setUserLevel(taskFinishData.getUserLevelInfo());
                UserRepository.getInstance().notifyRefreshUserInfo();
            } else {
                view.showShareAppMessage(taskFinishData.getComplete_count(), taskFinishData.getLimit_count());
            }
            // Runs after either branch, so the cached user is reloaded whether or not the level
            // changed.
            UserRepository.getInstance().refreshUserInfo();
        } else {
            //任务已经完成了
            Logger.logDebug("do shareAppTask is finished");
        }
    }


    /**
     * Forwards repository login, logout and info-change events to the view. It is registered in
     * attachView and removed in detachView.
     */
    private UserRepository.UserListener userObserver = new UserRepository.UserListener() {

        @Override
        public void onLogin(UserInfo userInfo, boolean isFirstLogin) {
            if (view != null) {
                view.showUserInfo(userInfo);
            }
        }

        @Override
        public void onLogout() {
            if (view != null) {
                view.showLoggedOut();
            }
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            // Info changes that arrive while logged out are ignored, so the logged-out header is
            // not overwritten.
            if (userRepository.isLoginIn()) {
                view.showUserInfo(userInfo);
            }
        }
    };
}
