/*
 * Pairs the chapter-list and purchase view with its presenter: loadChapters fills the list page by
 * page, payChapters buys chapters by id and pay type, and the view shows loading, empty, toast and
 * success states.
 */
package com.torvovio.gp.online.ui.details;

import com.torvovio.gp.online.base.mvp.MvpView;

/**
 * 漫画详情章节列表和章节购买的接口
 */
public interface CartoonDetailsContract {

    interface CartoonDetailsView extends MvpView {

        void showChapters();

        void showEmpty();

        void showToast(int stringRes);

        void showPayLoading();

        void hidePayLoading();

        void hideProgress();

        void onPaySuccess();
    }

    interface CartoonDetailsPresenter {

        void loadChapters(Integer mangaId, Integer page, int localType, boolean isRefresh);

        void payChapters(int mangaId, int[] chapterIds, String payType);
    }
}
