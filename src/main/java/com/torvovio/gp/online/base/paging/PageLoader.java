/*
 * Loads a list page by page through requestPage and keeps the results in the inherited ListStore.
 * refresh resets to page 1 and replaces the stored items, and loadNextPage requests the following
 * page and appends its items. Each result goes to the listener as offset, count and lastPage, with
 * a fixed page size of 20. requestPage's Observable is subscribed to as returned, so its own
 * scheduling decides which thread the listener callbacks run on. All subscriptions are collected
 * in one CompositeDisposable.
 */
package com.torvovio.gp.online.base.paging;

import com.torvovio.gp.online.model.entity.PageableData;
import com.torvovio.gp.online.model.repository.ListStore;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * @Description 分页页面数据提取器
 */
public abstract class PageLoader<T> extends ListStore<T> {
    private PageLoaderListener listener;
    /**
     * 1-based number of the most recently requested page; getPage exposes it.
     */
    private int page = 1;

    private CompositeDisposable disposables = new CompositeDisposable();

    public void refresh(Object ...parameters) {
        page = 1;
        Disposable disposable = requestPage(page, parameters).subscribeWith(new DisposableObserver<PageableData<T>>() {
            @Override
            public void onNext(PageableData<T> data) {
                handleData(data);
            }

            @Override
            public void onError(Throwable e) {
                if(listener != null) {
                    listener.onLoadError();
                }
            }

            @Override
            public void onComplete() {

            }


            private void handleData(PageableData<T> data) {
                // A null result or null list is reported as an empty, final first page and leaves
                // the stored items untouched.
                if(data == null || data.getList() == null || data.getList().size() < 0) {
                    if (listener != null) {
                        listener.onLoadSuccess(0, 0, true);
                    }
                    return;
                }

                List<T> list = data.getList();
                replaceAll(list);
                if(listener != null) {
                    // A short page ends paging: 20 items gives lastPage false, and 7 gives true.
                    listener.onLoadSuccess(0, list.size(), list.size() < 20);
                }
            }
        });

        disposables.add(disposable);
    }

    public void loadNextPage(Object ...args) {
        // page advances before requesting and is rolled back if this request fails, so the next
        // call retries the same page.
        Disposable disposable =  requestPage(++page, args).subscribeWith(new DisposableObserver<PageableData<T>>() {
            @Override
            public void onNext(PageableData<T> data) {
                handleData(data);
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment made before the request, so after a failure on page 3 the
                // counter is back at 2.
                page--;
                if(listener != null) {
                    listener.onLoadMoreError();
                }
            }

            @Override
            public void onComplete() {

            }

            private void handleData(PageableData<T> data) {
                // Start index of the appended items when every earlier page held 20: page 3 gives
                // (3 - 1) * 20 = 40.
                int offset = (page - 1) * 20;
                int count = 0;
                boolean lastPage = true;
                // Null data is reported as zero items on a last page, and nothing is appended.
                if(data != null && data.getList() != null && data.getList().size() >= 0) {
                    List<T> list = data.getList();
                    appendAllSilently(list);
                    count = list.size();
                    lastPage = list.size() < 20;
                }
                if(listener != null) {
                    listener.onLoadSuccess(offset, count, lastPage);
                }
            }
        });

        disposables.add(disposable);
    }


    /**
     * Subclasses map a 1-based page number and the caller's arguments to an Observable that emits
     * that page.
     */
    protected abstract Observable<PageableData<T>> requestPage(int page, Object ...parameters);

    public int getPage() {
        return page;
    }

    public void setListener(PageLoaderListener listener) {
        this.listener = listener;
    }

    public interface PageLoaderListener {
        void onLoadSuccess(int offset, int count, boolean lastPage);
        void onLoadError();
        void onLoadMoreError();
    }
}
