/*
 * Loads one day's list page by page for a DailyListView and keeps the items in a
 * DailyListRepository. loadPage and loadMore build a request from the day and page, then subscribe
 * a first-page or next-page observer. That observer updates the repository and tells the view
 * which state to show and whether more pages may follow. A page with fewer than 20 items counts as
 * the last one. attachView must run before any load or getData, since it creates the repository.
 */
package com.torvovio.gp.online.ui.main.home.daily.dailylist;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.DailyListData;
import com.torvovio.gp.online.network.entity.DailyDataRequest;
import com.torvovio.gp.online.ui.main.home.daily.dailylist.contract.DailyListPresenterContract;
import com.torvovio.gp.online.ui.main.home.daily.dailylist.contract.DailyListView;
import com.torvovio.gp.vn.R;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DailyListPresenter extends MvpPresenter<DailyListView> implements DailyListPresenterContract {

    private DailyListRepository repository;
    /**
     * Set by loadPage and read in FirstPageObserver.onStart; a refresh passes false so that the
     * loading view does not cover the list.
     */
    private boolean isFirstPage = true;

    @Override
    public void attachView(DailyListView view) {
        super.attachView(view);

        repository = new DailyListRepository();
        // Every repository change makes the view recheck its empty state.
        repository.setListener(() -> this.view.updateEmptyView());
    }

    @Override
    public void loadPage(int dateId, int pageNo, boolean isFirstPage) {
        this.isFirstPage = isFirstPage;

        DailyDataRequest request = new DailyDataRequest();
        request.setDate(dateId);
        request.setPageNo(pageNo);
        subscribe2(repository.fetchDailyList(request), new FirstPageObserver());
    }

    @Override
    public void loadMore(int dateId, int pageNo) {
        DailyDataRequest request = new DailyDataRequest();
        request.setDate(dateId);
        request.setPageNo(pageNo);
        subscribe2(repository.fetchDailyList(request), new NextPageObserver());
    }

    public List<DailyListData.ListBean> getData() {
        return repository.getItems();
    }

    public boolean isEmpty() {
        // Also true before attachView, when there is no repository yet.
        return repository == null || repository.isEmpty();
    }

    @Override
    public void detachView() {
        super.detachView();
        repository.reset();
    }

    private class FirstPageObserver extends DisposableObserver {

        @Override
        public void onNext(Object data) {
            handleFirstPage((DailyListData) data);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // onStart runs on subscription, before any result arrives.
            if (isFirstPage) {
                view.showLoadingView();
            }
        }

        public void handleFirstPage(DailyListData data) {
            List<DailyListData.ListBean> list = data.getList();
            // An empty or missing list shows the empty view and returns before the repository or
            // the load-more state is touched.
            if (list == null || list.size() <= 0) {
                view.showEmptyView();
                return;
            }

            repository.replaceAll(list);

            view.onDataLoaded();
            // For example, 13 items end paging and add the footer, while exactly 20 leave load
            // more on.
            if (list.size() < 20) {
                view.finishRefresh();
                view.disableLoadMore();
            } else {
                view.enableLoadMore();
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showErrorView();
        }

        @Override
        public void onComplete() {
            view.finishLoadMore();
        }

    }

    private class NextPageObserver extends DisposableObserver {

        @Override
        public void onNext(Object data) {
            handleNextPage((DailyListData) data);
        }

        public void handleNextPage(DailyListData data) {
            List<DailyListData.ListBean> list = data.getList();
            // Only a non-empty page is appended.
            if (list != null && list.size() > 0) {
                repository.appendAllSilently(list);
            } else {
                view.finishRefresh();
            }

            // A short page, including an empty one, ends paging; a full page of 20 keeps it; a
            // null list changes neither.
            if (list != null && list.size() < 20) {
                view.disableLoadMore();
            } else if (list != null && list.size() == 20) {
                view.enableLoadMore();
            }

            view.onDataLoaded();
        }

        @Override
        public void onError(Throwable e) {
            // showToast also lowers the fragment's pageNo, so the next load more asks for the same
            // page again.
            view.showToast(R.string.network_unavailable);
            view.finishLoadMore();
        }

        @Override
        public void onComplete() {
            view.finishLoadMore();
        }

    }

}
