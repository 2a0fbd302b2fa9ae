/*
 * Loads a date's daily list one page at a time; loadPage also says whether it is the first page.
 */
package com.torvovio.gp.online.ui.main.home.daily.dailylist.contract;

/**
 * 每日更新列表Presenter接口
 */
public interface DailyListPresenterContract {

    void loadPage(int dateId, int pageNo, boolean isFirstPage);

    void loadMore(int dateId, int pageNo);
}
