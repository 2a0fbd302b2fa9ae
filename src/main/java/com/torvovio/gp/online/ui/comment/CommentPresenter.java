/*
 * Runs the comment screen for a single chapter or manga target: it loads pages of comments into
 * one of two repositories, sends new comments or replies, and then reports a comment task to the
 * task service. Page 1 counts as a refresh that shows loading, replaces the contents and can show
 * the empty view. Later pages append or signal the end of the list. A successful send posts a
 * CommentSentEvent, reloads page 1 and calls submitReadTask. The repositories and the send API are
 * built in attachView and reset in detachView, so list access and loading must happen between
 * those two calls.
 */
package com.torvovio.gp.online.ui.comment;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.CommentSentEvent;
import com.torvovio.gp.online.model.entity.CommentChapterItemData;
import com.torvovio.gp.online.model.entity.CommentChapterListData;
import com.torvovio.gp.online.model.entity.CommentMangaItemData;
import com.torvovio.gp.online.model.entity.CommentMangaListData;
import com.torvovio.gp.online.model.entity.CommentSendData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.ChapterCommentListRequest;
import com.torvovio.gp.online.network.entity.ChapterCommentSendRequest;
import com.torvovio.gp.online.network.entity.MangaCommentListRequest;
import com.torvovio.gp.online.network.entity.MangaCommentSendRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.ui.comment.repository.ChapterCommentRepository;
import com.torvovio.gp.online.ui.comment.repository.CommentApi;
import com.torvovio.gp.online.ui.comment.repository.MangaCommentRepository;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.config.TaskLabels;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;

import java.util.List;

public class CommentPresenter extends MvpPresenter<CommentContract.View2> implements CommentContract.Presenter {
    /**
     * Holds the send endpoints for both comment kinds; the two list repositories below handle
     * loading.
     */
    private CommentApi commentActionModel;
    private MangaCommentRepository mangaCommentModel;
    private ChapterCommentRepository chapterCommentModel;
    /**
     * Chooses the repository, request type and observer that loadComments uses; sendComment
     * instead chooses by which id is not -1.
     */
    private boolean isChapter = false;
    private int targetId; // chapter comment, targetId=chapterId, manga comment targetId=mangaId

    /**
     * targetId is the chapter id when chapter is true, and the manga id otherwise.
     */
    public CommentPresenter(boolean chapter, int targetId) {
        this.isChapter = chapter;
        this.targetId = targetId;
    }

    /**
     * The repositories are created here rather than in the constructor, so getChapterList,
     * getMangaList and loadComments need an attached view first.
     */
    @Override
    public void attachView(CommentContract.View2 view) {
        super.attachView(view);
        commentActionModel = new CommentApi();
        mangaCommentModel = new MangaCommentRepository();
        chapterCommentModel = new ChapterCommentRepository();
    }

    /**
     * Backed by the chapter repository, whose contents ChapterCommentListObserver replaces or
     * extends.
     */
    public List<CommentChapterItemData> getChapterList() {
        return chapterCommentModel.getItems();
    }

    public List<CommentMangaItemData> getMangaList() {
        return mangaCommentModel.getItems();
    }

    /**
     * Page 1 counts as a refresh: its observer shows loading, replaces the repository contents and
     * shows the empty view if nothing comes back. Any other page number appends results or shows
     * the end-of-list state.
     */
    @Override
    public void loadComments(int pageNo) {
        // load comments
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (isChapter) {
            //do request chapter comment list
            ChapterCommentListRequest requestChapter = new ChapterCommentListRequest();
            // A logged-out user sends a null user id, and the list still loads.
            requestChapter.setUserId(userInfo != null ? userInfo.getId() : null);
            requestChapter.setChapterId(targetId);
            requestChapter.setPageNo(pageNo);
            subscribe2(chapterCommentModel.loadChapterComments(requestChapter), new ChapterCommentListObserver(pageNo == 1));
        } else {
            //do request manga comment list
            MangaCommentListRequest requestManga = new MangaCommentListRequest();
            requestManga.setUserId(userInfo != null ? userInfo.getId() : null);
            requestManga.setMangaId(targetId);
            requestManga.setPageNo(pageNo);
            subscribe2(mangaCommentModel.loadMangaComments(requestManga), new MangaCommentListObserver(pageNo == 1));
        }
    }

    /**
     * Requires a logged-in user with an id, otherwise it asks the view for login. A chapter id
     * other than -1 takes priority over the manga id, and when both are -1 no request is sent. A
     * replyToCommentId of -1 is sent as null rather than -1.
     */
    @Override
    public void sendComment(String sendContent, int chapterId, int mangaId, int replyToCommentId) {
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getId() == null) {
            view.showLoginRequired();
        } else {
            if (chapterId != -1) {
                //do request chapter comment send
                ChapterCommentSendRequest requestChapter = new ChapterCommentSendRequest();
                requestChapter.setChapterId(chapterId);
                requestChapter.setContent(sendContent);
                requestChapter.setUserId(userInfo.getId());
                requestChapter.setReplyToCommentId(replyToCommentId == -1 ? null : replyToCommentId);
                subscribe2(commentActionModel.sendChapterComment(requestChapter), new CommentSendObserver());
            } else if (mangaId != -1) {
                MangaCommentSendRequest requestManga = new MangaCommentSendRequest();
                requestManga.setMangaId(mangaId);
                requestManga.setContent(sendContent);
                requestManga.setUserId(userInfo.getId());
                requestManga.setReplyToCommentId(replyToCommentId == -1 ? null : replyToCommentId);
                subscribe2(commentActionModel.sendMangaComment(requestManga), new CommentSendObserver());
            }
        }
    }

    /**
     * Reports the comment task for the logged-in user and does nothing when logged out. It runs
     * after a successful send, so its failure paths still show the send-success toast.
     */
    public void submitReadTask() {
        // submit read task
        Integer userId = null;
        UserRepository instance = UserRepository.getInstance();
        if (instance.isLoginIn()) {
            // isLoginIn is checked first, so getUserInfo is read only for a logged-in user.
            userId = instance.getUserInfo().getId();
        }
        if (userId != null) {
            // do read comic action
            TaskFinishRequest request = new TaskFinishRequest();
            request.setUser_id(userId);
            request.setMission_id(TaskLabels.commentTaskKey);
            // The response is passed through handleResponse in flatMap before the observer casts
            // it to TaskFinishData.
            subscribe2(RetrofitClient.getInstance().createService(TaskApi.class).finishTask(request)
                            .flatMap(RetrofitClient::handleResponse),
                    new io.reactivex.observers.DisposableObserver() {
                        @Override
                        public void onNext(Object data) {
                            handleTaskFinish((TaskFinishData) data);
                        }

                        public void handleTaskFinish(TaskFinishData result) {
                            // A result code of 0 means the task was counted. If the returned level
                            // id differs from the stored one, the new level is shown, saved and
                            // announced through notifyRefreshUserInfo. Otherwise the completed and
                            // limit counts go to showTaskProgress, for example 2 and 5. A missing
                            // level info also takes the progress path.
                            if (result.getResult_code() == 0) {
                                // do task finish success
                                UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                                if (result.getUserLevelInfo() != null) {
                                    if (userInfo.getUserLevel().getId() != result.getUserLevelInfo().getId()) {
                                        // level upgrade, show toast etc.
                                        view.showMessage(result.getUserLevelInfo().getLevel());
                                        userInfo.setUserLevel(result.getUserLevelInfo());
                                        UserRepository.getInstance().notifyRefreshUserInfo();
                                    } else {
                                        view.showTaskProgress(result.getComplete_count(), result.getLimit_count());
                                    }
                                } else {
                                    view.showTaskProgress(result.getComplete_count(), result.getLimit_count());
                                }
                                // Runs after every counted task, whether or not the level changed.
                                UserRepository.getInstance().refreshUserInfo();
                            } else {
                                // A nonzero code shows only the send-success toast and writes a
                                // log line.
                                view.showToast(R.string.comment_send_success);
                                Logger.logDebug("do readComicTask is finished");
                            }
                        }

                        // A failed task call does not undo the comment that was already sent, so
                        // the user still sees the send-success toast.
                        @Override
                        public void onError(Throwable e) {
                            Logger.logInfo("do readComicTask error e=" + e.getMessage());
                            view.showToast(R.string.comment_send_success);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Resets both repositories on detach; the null checks cover a detach with no earlier
     * attachView.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mangaCommentModel != null) {
            mangaCommentModel.reset();
        }
        if (chapterCommentModel != null) {
            chapterCommentModel.reset();
        }
    }

    /**
     * Handles one page of chapter comments; isRefresh is true only for page 1.
     */
    private class ChapterCommentListObserver extends io.reactivex.observers.DisposableObserver {
        private boolean isRefresh = true;

        ChapterCommentListObserver(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onNext(Object data) {
            handleChapterList((CommentChapterListData) data);
        }

        /**
         * Only a refresh shows the loading indicator; appended pages load without it.
         */
        @Override
        protected void onStart() {
            super.onStart();
            if (isRefresh) {
                view.showLoading();
            }
        }

        public void handleChapterList(CommentChapterListData chapterListData) {
            List<CommentChapterItemData> list = chapterListData.getList();
            // A non-empty page replaces the repository contents on refresh and is appended
            // silently otherwise.
            if (list != null && list.size() > 0) {
                if (isRefresh) {
                    // replace all data
                    chapterCommentModel.replaceAll(list);
                } else {
                    // append data
                    chapterCommentModel.appendAllSilently(list);
                }
            } else {
                // An empty first page shows the empty view and returns before setChapterMode. An
                // empty later page shows the end-of-list state and still sets the mode.
                if (isRefresh) {
                    // no data, show empty view
                    view.showEmpty();
                    return;
                } else {
                    view.showNoMore();
                }
            }
            // Tells the view that the list holds chapter comments.
            view.setChapterMode(true);
        }

        /**
         * Shows a network toast and hides loading here, because onComplete does not follow an
         * error in RxJava.
         */
        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.network_unavailable);
            view.hideLoading();
        }

        @Override
        public void onComplete() {
            view.hideLoading();
        }
    }

    /**
     * Follows the same flow as ChapterCommentListObserver, but for the manga repository and manga
     * mode.
     */
    private class MangaCommentListObserver extends io.reactivex.observers.DisposableObserver {
        private boolean isRefresh = true;

        MangaCommentListObserver(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onNext(Object data) {
            handleMangaList((CommentMangaListData) data);
        }

        @Override
        protected void onStart() {
            super.onStart();
            if (isRefresh) {
                view.showLoading();
            }
        }

        public void handleMangaList(CommentMangaListData mangaListData) {
            List<CommentMangaItemData> list = mangaListData.getList();
            if (list != null && list.size() > 0) {
                if (isRefresh) {
                    //replace all data
                    mangaCommentModel.replaceAll(list);
                } else {
                    //append data
                    mangaCommentModel.appendAllSilently(list);
                }
            } else {
                // Empty results are handled the same way: the first page shows the empty view and
                // returns, and later pages show the end-of-list state.
                if (isRefresh) {
                    view.showEmpty();
                    return;
                } else {
                    view.showNoMore();
                }
            }
            // false marks the list as manga comments.
            view.setChapterMode(false);
        }

        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.network_unavailable);
            view.hideLoading();
        }

        @Override
        public void onComplete() {
            view.hideLoading();
        }
    }

    /**
     * Handles a send result; one observer type serves both chapter and manga sends.
     */
    private class CommentSendObserver extends io.reactivex.observers.DisposableObserver {
        @Override
        public void onNext(Object data) {
            onSendSuccess((CommentSendData) data);
        }

        /**
         * Posts a sent event with its toast turned off, reloads from page 1 so the new comment is
         * listed, and then runs the task report.
         */
        public void onSendSuccess(CommentSendData sendData) {
            // do comment send success
            CommentSentEvent event = new CommentSentEvent();
            event.setSentSuccess(true);
            event.setShowToast(false);
            EventBusUtils.postEvent(event);
            // do reload comments
            loadComments(1);
            submitReadTask();
        }

        /**
         * A failed send shows the failure toast; the list is not reloaded and no task is reported.
         */
        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.comment_send_failed);
            Logger.logInfo("CommentSendObserver==========onError====>" + e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }
}
