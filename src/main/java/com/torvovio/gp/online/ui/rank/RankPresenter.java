/*
 * Fetches one page of a ranking through HomeApi and writes the result into the list given by
 * setRankList, which the fragment's adapter also reads. Each loadRankList call subscribes a new
 * RankObserver, and that observer drives the view. It calls showLoading at start, then
 * showContent, showNoMoreData or showEmpty depending on the page and the list, and stopRefreshing
 * on completion or error.
 */
package com.torvovio.gp.online.ui.rank;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.RankData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.ui.rank.contract.RankPresenterContract;
import com.torvovio.gp.online.ui.rank.contract.RankView;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class RankPresenter extends MvpPresenter<RankView> implements RankPresenterContract {

    private List<RankData.ListBean> rankList;

    @Override
    public void loadRankList(String rankType, int page) {
        // onNext casts each emitted item to RankData, so the handleResponse step has to yield that
        // type.
        subscribe2(RetrofitClient.getInstance()
                        .createService(HomeApi.class)
                        .getRank(rankType, page)
                        .flatMap(RetrofitClient::handleResponse),
                new RankObserver());
    }

    public void setRankList(List<RankData.ListBean> rankList) {
        this.rankList = rankList;
    }

    private class RankObserver extends DisposableObserver {

        @Override
        protected void onStart() {
            super.onStart();
            view.showLoading();
        }

        @Override
        public void onNext(Object o) {
            RankData rankData = (RankData) o;
            handleRankData(rankData);
        }

        public void handleRankData(RankData rankData) {
            // Uses the page number from the response, not the requested one: page 1 replaces the
            // list and any other page appends. An empty list on page 1 means there is no ranking
            // at all; on a later page it only ends paging.
            int page = rankData.getPage_no();
            List<RankData.ListBean> list = rankData.getList();

            if (list != null && list.size() > 0) {
                if (page == 1) {
                    rankList.clear();
                }
                rankList.addAll(list);
                view.showContent();
            } else {
                if (page > 1) {
                    view.showNoMoreData();
                } else {
                    view.showEmpty();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showError();
            // stopRefreshing runs on error as well as on completion, so the refresh layout is
            // released in both cases.
            view.stopRefreshing();
        }

        @Override
        public void onComplete() {
            view.stopRefreshing();
        }
    }
}
