/*
 * PagedView is the set of calls a paged presenter offers: load, load more, refresh and item
 * access. PagedPresenterContract is the MvpView that a presenter reports paging progress and
 * results to.
 */
package com.torvovio.gp.online.base.paging;

import com.torvovio.gp.online.base.mvp.MvpView;

import java.util.List;

/**
 * @Description 分页列表接口定义
 */
public interface ListContract {

    interface PagedView<T> {
        void loadFirstPage();

        void loadMore();

        void refresh();

        List<T> getItems();
    }

    interface PagedPresenterContract extends MvpView {
        void onPageLoaded(int offset, int count, boolean lastPage);

        void onHasMore(boolean hasMore);

        void onLoadStarted();

        void onLoadFinished();

        void onLoadMoreStarted();

        void onLoadError();
    }
}
