/*
 * Ranking screen states: loading, content, empty, error, no more data and end of refresh.
 */
package com.torvovio.gp.online.ui.rank.contract;

import com.torvovio.gp.online.base.mvp.MvpView;

/**
 * 排行榜View接口
 */
public interface RankView extends MvpView {

    void showLoading();

    void showContent();

    void showNoMoreData();

    void showEmpty();

    void showError();

    void stopRefreshing();
}
