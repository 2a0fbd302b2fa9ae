/*
 * Drives the history list: it loads pages from the shared HistoryDataModel and pushes the results
 * into the attached HistoryView. Page one is reloaded by clearSelection, by selectAll, on login or
 * logout, and when refreshIfNeeded finds the sync flag cleared, and each reload replaces all
 * repository items. disposeAll instead fetches the next page and appends it. pageIndex holds the
 * last page requested and is reset to one by every page-one reload. attachView registers a user
 * observer, which detachView removes together with a repository reset.
 */
package com.torvovio.gp.online.ui.main.book.history;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.editable.EditablePresenter;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class HistoryPresenterImpl extends EditablePresenter
        implements HistoryContract.HistoryPresenter {

    /**
     * The last requested page, counted from 1; disposeAll increments it before loading and rolls
     * it back on failure.
     */
    private int pageIndex;

    /**
     * Reloads page one on any login or logout.
     */
    private UserRepository.UserListener userObserver = new UserRepository.UserListener() {
        @Override
        public void onLogin(UserInfo userInfo, boolean login) {
            pageIndex = 1;
            subscribe2(((HistoryDataModel) repository).loadPage(1), new RefreshObserver());
        }

        @Override
        public void onLogout() {
            pageIndex = 1;
            subscribe2(((HistoryDataModel) repository).loadPage(1), new RefreshObserver());
        }
    };

    /**
     * Narrows the base attach call to the history view overload; a view of any other type fails
     * with ClassCastException.
     */
    @Override
    public void attachView(MvpView view) {
        attachView((HistoryContract.HistoryView) view);
    }

    @Override
    protected EditableRepository createRepository() {
        return createHistoryModel();
    }

    protected HistoryDataModel createHistoryModel() {
        return HistoryDataModel.getInstance();
    }

    public void attachView(HistoryContract.HistoryView view) {
        super.attachView(view);
        //Observe user changed
        UserRepository.getInstance().addObserver(userObserver);
    }

    /**
     * Removes the observer added in attachView, so a detached presenter stops reloading on login
     * changes.
     */
    @Override
    public void detachView() {
        super.detachView();
        ((HistoryDataModel) repository).reset();
        UserRepository.getInstance().removeObserver(userObserver);
    }

    /**
     * Shows the loading state first, then replaces the list with page one; a failure shows the
     * error view through RefreshObserver.
     */
    @Override
    public void clearSelection() {
        ((HistoryContract.HistoryView) view).notifyDataChanged();
        pageIndex = 1;
        subscribe2(((HistoryDataModel) repository).loadPage(1), new RefreshObserver());
    }

    /**
     * Reloads page one like RefreshObserver, but always calls showLoading afterwards and leaves
     * the sync flag untouched.
     */
    @Override
    public void selectAll() {
        pageIndex = 1;
        subscribe2(((HistoryDataModel) repository).loadPage(1),
                new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPageLoaded((List<EditableItem<HistoryData>>) o);
                    }

                    public void onPageLoaded(List<EditableItem<HistoryData>> data) {
                        ((HistoryContract.HistoryView) view).showItems(
                                ((HistoryDataModel) repository).replaceAll(data),
                                data == null || data.isEmpty());
                        ((HistoryContract.HistoryView) view).showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((HistoryContract.HistoryView) view).showLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public List<EditableItem<HistoryData>> getItems() {
        return ((HistoryDataModel) repository).getItems();
    }

    /**
     * Pre-increments pageIndex, so after page 1 this requests page 2.
     */
    @Override
    public void disposeAll() {
        subscribe2(((HistoryDataModel) repository).loadPage(++pageIndex),
                new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPageLoaded((List<EditableItem<HistoryData>>) o);
                    }

                    public void onPageLoaded(List<EditableItem<HistoryData>> data) {
                        ((HistoryDataModel) repository).appendAll(data);
                        // 20 items per page
                        int start = (pageIndex - 1) * 20;
                        // Example: a pageIndex of 3 gives a start of 40; a page of 7 items sets
                        // last, while a full page of 20 does not.
                        int count = data.size();
                        boolean last = count < 20;
                        ((HistoryContract.HistoryView) view).onMoreDataLoaded(start, count, last);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling back means the next call requests the same page again.
                        pageIndex--;
                        ((HistoryContract.HistoryView) view).finishLoadMore();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the flag before loading, so repeated resumes do not start further reloads while this
     * one runs.
     */
    @Override
    public void refreshIfNeeded() {
        if (((HistoryDataModel) repository).isFlagCleared(HistoryDataModel.FLAG_SYNC)) {
            ((HistoryDataModel) repository).setFlag(HistoryDataModel.FLAG_SYNC);
            pageIndex = 1;
            subscribe2(((HistoryDataModel) repository).loadPage(1), new RefreshObserver());
        }
    }

    /**
     * Shared observer for page-one reloads: it replaces all repository items and reports whether
     * the page was empty.
     */
    private class RefreshObserver extends DisposableObserver {

        @Override
        public void onNext(Object o) {
            onPageLoaded((List<EditableItem<HistoryData>>) o);
        }

        public void onPageLoaded(List<EditableItem<HistoryData>> data) {
            // Marks the sync flag as handled after any successful page-one reload, so the next
            // resume does not reload again.
            if (((HistoryDataModel) repository).isFlagCleared(HistoryDataModel.FLAG_SYNC)) {
                ((HistoryDataModel) repository).setFlag(HistoryDataModel.FLAG_SYNC);
            }
            // The view may have been detached before the result arrived, so it is checked before
            // use.
            if (view != null) {
                ((HistoryContract.HistoryView) view).showItems(
                        ((HistoryDataModel) repository).replaceAll(data),
                        data == null || data.isEmpty());
            }
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                ((HistoryContract.HistoryView) view).showEmptyView();
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
