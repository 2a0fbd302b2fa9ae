/*
 * Adds retry and refresh callbacks to the chapter-list view.
 */
package com.torvovio.gp.online.ui.details;

/**
 * 漫画详情章节列表页的接口
 */
public interface CartoonListContract {

    interface CartoonListView extends CartoonDetailsContract.CartoonDetailsView {

        void onRetry();

        void onRefresh();
    }
}
