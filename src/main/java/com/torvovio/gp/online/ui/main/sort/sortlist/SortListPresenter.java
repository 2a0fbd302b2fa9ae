/*
 * Loads pages of one category's items for SortListFragment and stores them in a SortListRepository
 * created by attachView. loadList replaces the stored items and shows the loading view while it
 * runs; loadMore appends to them without it. Both check the page size the same way: fewer than 21
 * items ends paging, while 21 or more keeps load-more open. On an error both show a network toast,
 * then loadList shows the error view and loadMore only ends the load-more state.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.SortListData;
import com.torvovio.gp.vn.R;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SortListPresenter extends MvpPresenter<SortListContract.SortListView> implements SortListContract.SortListPresenterContract {

    private SortListRepository repository;

    @Override
    public void attachView(SortListContract.SortListView view) {
        super.attachView(view);
        repository = new SortListRepository();
    }

    @Override
    public void loadList(int cateId, String sort, int page) {
        subscribe2(repository.fetchList(cateId, sort, page), new RefreshObserver());
    }

    @Override
    public void loadMore(int cateId, String sort, int page) {
        subscribe2(repository.fetchList(cateId, sort, page), new LoadMoreObserver());
    }

    /**
     * The fragment copies this into its adapter list in showContent, so stored items appear only
     * after that call.
     */
    public List<SortListData.ListBean> getList() {
        return repository.getItems();
    }

    private class RefreshObserver extends DisposableObserver {

        @Override
        protected void onStart() {
            super.onStart();
            view.showLoading();
        }

        @Override
        public void onNext(Object o) {
            handleListData((SortListData) o);
        }


        public void handleListData(SortListData data) {
            List<SortListData.ListBean> listBeans = data.getList();
            if (listBeans != null && listBeans.size() > 0) {
                repository.replaceAll(listBeans);
                // For example, 20 items end paging at once, while 21 leave load-more available.
                if (listBeans.size() < 21) {
                    view.finishWithNoMoreData();
                } else {
                    view.finishLoadMore();
                }
                view.showContent();
            } else {
                // A null or empty first page shows the empty view and leaves the stored items
                // unchanged.
                view.showEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            // showToast also steps the fragment's page back when it is above 1.
            view.showToast(R.string.network_unavailable);
            view.showError();
        }

        @Override
        public void onComplete() {

        }
    }

    private class LoadMoreObserver extends DisposableObserver {

        @Override
        public void onNext(Object o) {
            handleMoreData((SortListData) o);
        }

        public void handleMoreData(SortListData data) {
            List<SortListData.ListBean> listBeans = data.getList();
            if (listBeans != null && listBeans.size() > 0) {
                repository.appendAllSilently(listBeans);
                if (listBeans.size() < 21) {
                    view.finishWithNoMoreData();
                } else {
                    view.finishLoadMore();
                }
            } else {
                // An empty extra page ends paging but still refreshes the content below.
                view.finishWithNoMoreData();
            }
            // Runs on every load-more result, so the grid is recopied from the repository even
            // when nothing was appended.
            view.showContent();
        }

        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.network_unavailable);
            // showToast has already stepped page back, so the next pull repeats the failed page.
            view.finishLoadMore();
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clears the stored items when the view detaches.
        repository.reset();
    }
}
