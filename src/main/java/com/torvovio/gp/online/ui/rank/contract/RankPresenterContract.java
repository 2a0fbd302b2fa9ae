/*
 * Loads a page of the ranking list named by rankType.
 */
package com.torvovio.gp.online.ui.rank.contract;

/**
 * 排行榜Presenter接口
 */
public interface RankPresenterContract {

    void loadRankList(String rankType, int page);
}
