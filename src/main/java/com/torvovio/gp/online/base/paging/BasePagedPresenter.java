/*
 * Paged-list presenter that builds its PageLoader in the constructor and turns the loader's
 * callbacks into calls on the attached view, skipping them while no view is attached. createLoader
 * runs from this base constructor, before subclass field initializers, so it must not rely on
 * subclass fields.
 */
package com.torvovio.gp.online.base.paging;

import com.torvovio.gp.online.base.mvp.MvpPresenter;

import java.util.List;

/**
 * @Description 支持分页加载的Presenter基类，分页数据由PageLoader提供
 */
public abstract class BasePagedPresenter<T> extends MvpPresenter<ListContract.PagedPresenterContract>
        implements ListContract.PagedView<T> {
    protected PageLoader<T> loader;

    public BasePagedPresenter() {
        loader = createLoader();
        loader.setListener(new PageLoader.PageLoaderListener() {
            @Override
            public void onLoadSuccess(int offset, int count, boolean lastPage) {
                if(view != null) {
                    // Offset 0 only comes from refresh, because loadNextPage reports (page - 1) *
                    // 20 with page of at least 2, giving offset 20 or more.
                    if(offset == 0) {
                        view.onHasMore(count > 0);
                        view.onLoadMoreStarted();
                    } else {
                        view.onPageLoaded(offset, count, lastPage);
                    }
                }
            }

            // A failed first-page load reaches the view as onLoadFinished; a failed next-page load
            // reaches it as onLoadError.
            @Override
            public void onLoadError() {
                if(view != null) {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onLoadMoreError() {
                if(view != null) {
                    view.onLoadError();
                }
            }
        });
    }

    @Override
    public List<T> getItems() {
        // Returns the loader's stored list, which refresh replaces and loadNextPage appends to.
        return loader.getItems();
    }


    protected abstract PageLoader<T> createLoader();
}
