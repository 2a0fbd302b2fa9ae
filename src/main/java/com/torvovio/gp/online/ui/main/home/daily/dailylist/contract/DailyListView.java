/*
 * View states for the daily list: loading, error, empty and loaded content, toasts by string
 * resource id, and switches that finish or toggle refresh and load-more.
 */
package com.torvovio.gp.online.ui.main.home.daily.dailylist.contract;

import com.torvovio.gp.online.base.mvp.MvpView;

/**
 * 每日更新列表View接口
 */
public interface DailyListView extends MvpView {

    void updateEmptyView();

    void showLoadingView();

    void onDataLoaded();

    void showErrorView();

    void showToast(int messageId);

    void showEmptyView();

    void finishLoadMore();

    void finishRefresh();

    void disableLoadMore();

    void enableLoadMore();
}
