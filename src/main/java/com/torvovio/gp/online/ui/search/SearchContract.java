package com.torvovio.gp.online.ui.search;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.BlurSearchData;
import com.torvovio.gp.online.model.entity.HotSearchData;
import com.torvovio.gp.online.model.entity.SearchResultData;
import com.torvovio.gp.online.network.entity.BlurSearchRequest;
import com.torvovio.gp.online.network.entity.SearchResultRequest;

import java.util.List;

/**
 * Declares the two sides of the search screen. SearchView lists the callbacks that show loading,
 * errors, hot tags, suggestions and result pages, and SearchPresenterApi lists the three requests
 * that lead to them.
 */
public interface SearchContract {

    interface SearchView extends MvpView{
        void showLoading();
        /**
         * SearchActivity shows a fixed string instead of msg and uses this callback to roll pageNo
         * back.
         */
        void showNetworkError(String msg);
        void showError();
        void showHotSearch(List<HotSearchData> list);
        void showBlurSearch(List<BlurSearchData> list);
        void showSearchResult(SearchResultData data);
        void finishRefreshing();
    }


    interface SearchPresenterApi
    {
        void requestHotSearch();
        void requestBlurSearch(BlurSearchRequest request);
        /**
         * The request carries the keyword and a page number in string form.
         */
        void requestSearchResult(SearchResultRequest request);
    }
}
