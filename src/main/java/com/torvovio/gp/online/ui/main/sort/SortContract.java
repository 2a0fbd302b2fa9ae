/*
 * Declares the category screen's callbacks: a presenter refresh request, and view methods for the
 * loading, list, empty and error states.
 */
package com.torvovio.gp.online.ui.main.sort;

import com.torvovio.gp.online.base.mvp.MvpView;

public interface SortContract {

    interface SortPresenterContract {

        void refresh(boolean isRefresh);
    }

    interface SortView extends MvpView {

        void showLoading();

        void showSortList();

        void showEmpty();

        void showError();
    }
}
