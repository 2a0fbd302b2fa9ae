/*
 * Category list contract: the presenter loads or appends a page for a category id and sort key,
 * and the view switches between loading, content, error and empty states and ends load-more.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import com.torvovio.gp.online.base.mvp.MvpView;

/**
 * 分类列表接口
 */
public interface SortListContract {

    interface SortListView extends MvpView {

        void showLoading();

        void showContent();

        void showError();

        void showToast(int stringRes);

        void showEmpty();

        void finishLoadMore();

        void finishWithNoMoreData();
    }

    interface SortListPresenterContract {

        void loadList(int cateId, String sort, int page);

        void loadMore(int cateId, String sort, int page);
    }
}
