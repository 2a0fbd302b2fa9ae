/*
 * Declares the view callbacks that CartoonListPresenter drives, and the paging load call that
 * CartoonListActivity makes with a list id, page number and type.
 */
package com.torvovio.gp.online.ui.cartoonlist;

import com.torvovio.gp.online.base.mvp.MvpView;

/**
 * 漫画列表接口
 */

public interface CartoonListContract {

    interface CartoonListView extends MvpView {

        void showLoading();

        void showList();

        void showNoMoreData();

        void showEmpty();

        void hideRefresh();

        void showError();

    }

    interface CartoonLoader {
        /**
         * @param id   漫画列表id
         * @param page 漫画列表页数
         * @param type 漫画列表类型(0-栏目列表，其他-地区栏目列表)
         */
        void loadCartoons(int id, int page, int type);
    }

}
