/*
 * Loads the category list for SortFragment and reports the outcome through its view callbacks.
 * attachView must run before refresh, because it creates the repository that refresh, getSortList
 * and detachView use. Each refresh subscribes a new SortObserver, and the isRefreshing flag set by
 * refresh decides whether that observer shows the loading view when it starts.
 */
package com.torvovio.gp.online.ui.main.sort;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.SortData;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SortPresenter extends MvpPresenter<SortContract.SortView> implements SortContract.SortPresenterContract {

    private SortRepository repository;
    /**
     * Written by refresh and read by SortObserver.onStart; true shows the loading view.
     */
    private boolean isRefreshing = true;

    @Override
    public void attachView(SortContract.SortView view) {
        super.attachView(view);
        repository = new SortRepository();
    }

    @Override
    public void refresh(boolean isRefresh) {
        // 请求开始时是否显示加载视图
        isRefreshing = isRefresh;
        subscribe2(repository.fetchSortList(), new SortObserver());
    }

    public List<SortData> getSortList() {
        return repository.getItems();
    }

    private class SortObserver extends DisposableObserver {

        @Override
        protected void onStart() {
            super.onStart();
            if (isRefreshing) {
                view.showLoading();
            }
        }

        @Override
        public void onNext(Object o) {
            handleSortData((List<SortData>) o);
        }

        public void handleSortData(List<SortData> list) {
            // Null and empty lists both go to showEmpty. Items are stored before showSortList is
            // called, because it reads them back through getSortList.
            if (list != null && list.size() > 0) {
                repository.replaceAll(list);
                view.showSortList();
            } else {
                view.showEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showError();
        }

        @Override
        public void onComplete() {
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        repository.reset();
    }
}
