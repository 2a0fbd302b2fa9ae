/*
 * Declares the two halves of the comment screen's presenter–view pair: the presenter loads pages
 * and sends comments, and the view receives loading, empty, end-of-list, login, toast and
 * task-progress updates.
 */
package com.torvovio.gp.online.ui.comment;

import com.torvovio.gp.online.base.mvp.MvpView;

public class CommentContract {
    interface Presenter {
        void loadComments(int pageNo);

        void sendComment(String content, int chapterId, int mangaId, int replyToCommentId);
    }

    interface View2 extends MvpView {
        void setChapterMode(boolean isChapter);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showNoMore();

        void showMessage(String info);

        void showContent();

        void showLoginRequired();

        void showToast(int s);

        void showTaskProgress(int complete, int limitCount);
    }
}
