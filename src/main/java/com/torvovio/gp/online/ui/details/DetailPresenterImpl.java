/*
 * Drives the details view from network and repository calls. The public methods build RxJava
 * observables and hand each one, with an inner observer, to subscribe2 from MvpPresenter; the
 * observer then turns the outcome into DetailView calls. The inner observers read the inherited
 * view field and skip UI calls when it is null. Adding or removing a favorite first checks login
 * in UserRepository and sends a logged-out user to showLoginRequired. Finishing the share task can
 * also write a new user level into the cached UserInfo and ask UserRepository to refresh.
 */
package com.torvovio.gp.online.ui.details;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.FavoriteRepository;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.MangaApi;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.CartoonDetailsRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.ui.details.DetailContract.DetailPresenter;
import com.torvovio.gp.online.ui.details.DetailContract.DetailView;
import com.torvovio.gp.online.utils.DoNothingObserver;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.vn.R;

import io.reactivex.observers.DisposableObserver;

public class DetailPresenterImpl extends MvpPresenter<DetailView> implements DetailPresenter {
    /**
     * A type of 0 picks getMangaDetails and any other value picks getLocalMangaDetails. Both go
     * through RetrofitClient.handleResponse before reaching the observer. show_loading only
     * decides whether the observer calls showLoading when it starts. The request constructor takes
     * mangaId, chapterId, userId in that order, which differs from this method's argument order.
     */
    @Override
    public void loadCartoonDetails(Integer mangaId, Integer userId, Integer chapterId, int type, boolean show_loading) {
        CartoonDetailsRequest request = new CartoonDetailsRequest(mangaId, chapterId, userId);
        subscribe2(type == 0
                        ? RetrofitClient.getInstance().createService(MangaApi.class).getMangaDetails(request)
                        .flatMap(RetrofitClient::handleResponse)
                        : RetrofitClient.getInstance().createService(MangaApi.class).getLocalMangaDetails(request)
                        .flatMap(RetrofitClient::handleResponse),
                new CartoonDetailsObserver(show_loading));
    }

    /**
     * The getManga result goes to a DoNothingObserver, so it never reaches the view. Unlike
     * loadCartoonDetails, this response is not passed through handleResponse.
     */
    @Override
    public void loadMangaInfo(int mangaId) {
        subscribe2(RetrofitClient.getInstance().createService(MangaApi.class).getManga(mangaId), new DoNothingObserver());
    }

    /**
     * The user id comes from the cached UserInfo, so it is read only after isLoginIn passes. The
     * repository result is handled by CollectObserver.
     */
    @Override
    public void addCollection(Integer mangaId, Integer chapterId, int type) {
        UserRepository userRp = UserRepository.getInstance();
        if (!userRp.isLoginIn()) {
            view.showLoginRequired();
        } else {
            Integer userId = userRp.getUserInfo().getId();
            subscribe2(FavoriteRepository.getInstance()
                    .addFavorite(mangaId, userId, chapterId, type), new CollectObserver());
        }
    }

    /**
     * Follows addCollection, but boxes mangaId for removeFavorite, sends no chapterId and reports
     * through CancelCollectObserver.
     */
    @Override
    public void removeCollection(int mangaId, int type) {
        UserRepository userRp = UserRepository.getInstance();
        if (!userRp.isLoginIn()) {
            view.showLoginRequired();
        } else {
            Integer userId = userRp.getUserInfo().getId();
            subscribe2(FavoriteRepository.getInstance()
                    .removeFavorite(Integer.valueOf(mangaId), userId, type), new CancelCollectObserver());
        }
    }

    /**
     * Handles the details response. loadingEnabled is fixed at construction from show_loading.
     */
    private class CartoonDetailsObserver extends DisposableObserver<CartoonDetailsData> {
        private boolean loadingEnabled;

        private CartoonDetailsObserver(boolean loadingEnabled) {
            this.loadingEnabled = loadingEnabled;
        }

        // shows the loading view when the request starts, if enabled
        @Override
        protected void onStart() {
            super.onStart();
            if (view != null && loadingEnabled) {
                view.showLoading();
            }
        }

        @Override
        public void onNext(CartoonDetailsData value) {
            handleDetails(value);
        }

        public void handleDetails(CartoonDetailsData value) {
            if (view != null) {
                // A null body, or one without an id, counts as no content rather than an error, so
                // the view gets showEmpty instead of showCartoonDetails.
                if (value == null || value.getId() == null) {
                    view.showEmpty();
                } else {
                    view.showCartoonDetails(value);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // The error is logged even when no view is attached.
            Logger.logError("load cartoondetails", e);
            if (view != null) {
                // Only a BaseErrorInfo with code 10005 maps to showEmpty. Any other BaseErrorInfo
                // code, and every other throwable, maps to showError.
                if (e instanceof BaseErrorInfo) {
                    if (((BaseErrorInfo) e).code == 10005) {
                        view.showEmpty();
                    } else {
                        view.showError();
                    }
                } else {
                    view.showError();
                }
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Turns the result code of an add-favorite call into view updates.
     */
    private class CollectObserver extends DisposableObserver<ExecuteResultData> {

        @Override
        public void onNext(ExecuteResultData value) {
            handleCollectResult(value);
        }

        public void handleCollectResult(ExecuteResultData result) {
            if (view != null && result != null) {
                // Codes 0 and -4 both mark the item as a favorite. -6 shows the
                // favorite_over_limit message, -5 is ignored, and any other code shows the
                // collection failure message. For example, a result of -4 calls setFavorite(true)
                // with no message. A null result does nothing.
                switch (result.getResultCode()) {
                    case 0:
                    case -4:
                        view.setFavorite(true);
                        break;
                    case -6:
                        view.showMessage(R.string.favorite_over_limit);
                        break;
                    case -5:
                        break;
                    default:
                        view.showMessage(R.string.detail_tip_collection_fail);
                        break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed request shows both the collection failure message and the network error
            // state.
            if (view != null) {
                view.showMessage(R.string.detail_tip_collection_fail);
                view.showNetworkError();
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Turns the result code of a remove-favorite call into view updates.
     */
    private class CancelCollectObserver extends DisposableObserver<ExecuteResultData> {

        @Override
        public void onNext(ExecuteResultData value) {
            handleCancelResult(value);
        }

        public void handleCancelResult(ExecuteResultData result) {
            if (view != null && result != null) {
                // Codes 0 and -4 clear the favorite flag, -5 and -6 are ignored, and any other
                // code shows the cancel failure message. So a -6 here shows nothing, while in
                // CollectObserver it shows the over-limit message.
                switch (result.getResultCode()) {
                    case 0:
                    case -4:
                        view.setFavorite(false);
                        break;
                    case -6:
                    case -5:
                        break;
                    default:
                        view.showMessage(R.string.detail_tip_collection_cancel_fail);
                        break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // As with adding, a failed request gets both the failure message and the network error
            // state.
            if (view != null) {
                view.showMessage(R.string.detail_tip_collection_cancel_fail);
                view.showNetworkError();
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Reports the share-comic task for the logged-in user. This method is not part of
     * DetailPresenter, so callers need the concrete type.
     */
    public void completeShareTask() {
        UserRepository instance = UserRepository.getInstance();

        Integer userId = null;
        if (instance.isLoginIn()) {
            UserInfo userInfo = instance.getUserInfo();
            userId = userInfo.getId();
        }
        // userId stays null when the user is logged out or when the cached UserInfo has no id, and
        // both cases skip the request.
        if (userId != null) {
            TaskFinishRequest request = new TaskFinishRequest();
            request.setUser_id(userId);
            request.setMission_id(TaskLabels.shareComicTaskKey);

            DisposableObserver<TaskFinishData> observer = new DisposableObserver<TaskFinishData>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged; the view is not told.
                    Logger.logInfo("do shareMangaTask error e=" + e.getMessage());
                }

                @Override
                public void onNext(TaskFinishData value) {
                    handleTaskFinish(value);
                }

                public void handleTaskFinish(TaskFinishData value) {
                    // Only a result_code of 0 updates anything; any other code is only logged.
                    if (value.getResult_code() == 0) {
                        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                        if (value.getUserLevelInfo() != null) {
                            // A level id that differs from the cached one is treated as a level
                            // change: the view shows the new level text, the cached UserInfo takes
                            // the new level and notifyRefreshUserInfo is called. A matching id, or
                            // a response without level info, shows progress instead. For example,
                            // complete_count 2 and limit_count 5 are passed to showTaskProgress as
                            // 2 and 5.
                            if (userInfo.getUserLevel().getId() != value.getUserLevelInfo().getId()) {
                                if (view != null) {
                                    view.showInfo(value.getUserLevelInfo().getLevel());
                                }
                                userInfo.setUserLevel(value.getUserLevelInfo());
                                UserRepository.getInstance().notifyRefreshUserInfo();
                            } else if (view != null) {
                                view.showTaskProgress(value.getComplete_count(), value.getLimit_count());
                            }
                        } else if (view != null) {
                            view.showTaskProgress(value.getComplete_count(), value.getLimit_count());
                        }
                        // refreshUserInfo is called for every result_code of 0, whichever branch
                        // ran above.
                        UserRepository.getInstance().refreshUserInfo();
                    } else {
                        Logger.logDebug("do shareMangaTask is finished");
                    }

                }
            };
            subscribe2(RetrofitClient.getInstance().createService(TaskApi.class).finishTask(request)
                    .flatMap(RetrofitClient::handleResponse), observer);
        }
    }
}
