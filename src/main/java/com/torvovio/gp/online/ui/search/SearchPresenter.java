/*
 * Drives the search screen by loading trending keywords, typeahead suggestions and full search
 * results, and handing each to the attached view. Suggestions and results each come from two
 * requests, a remote one and a local one, whose outputs are tagged by source and merged into one
 * value before the matching observer sees it. Two keyword fields link the suggestion path to the
 * submit path. A suggestion response that arrives for the keyword just submitted is suppressed
 * once.
 */
package com.torvovio.gp.online.ui.search;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.BlurSearchData;
import com.torvovio.gp.online.model.entity.HotSearchData;
import com.torvovio.gp.online.model.entity.SearchResultData;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.network.entity.BlurSearchRequest;
import com.torvovio.gp.online.network.entity.SearchResultRequest;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends MvpPresenter<SearchContract.SearchView> implements SearchContract.SearchPresenterApi {
    /**
     * Keyword of the most recent suggestion request, read when any suggestion response is
     * delivered.
     */
    private String blurKeyword;
    /**
     * Keyword of the most recent submitted search; showBlurResults resets it to an empty string
     * after suppressing one suggestion batch.
     */
    private String lastKeyword;

    @Override
    public void requestHotSearch() {
        // Every response goes through RetrofitClient.handleResponse before HotSearchObserver
        // receives it.
        subscribe2(RetrofitClient.getInstance().createService(HomeApi.class).getHotSearch().flatMap(RetrofitClient::handleResponse),
                new HotSearchObserver());
    }

    @Override
    public void requestBlurSearch(BlurSearchRequest request) {
        // Recorded before the requests start, so BlurSearchObserver compares against the latest
        // requested keyword rather than the one this response belongs to.
        blurKeyword = request.getKeyword();
        // subscribeCombined joins the remote and local suggestion streams through the function
        // below, and BlurSearchObserver receives the joined list.
        subscribeCombined(
                RetrofitClient.getInstance().createService(HomeApi.class).searchBlur(request)
                        .flatMap(RetrofitClient::handleResponse),
                RetrofitClient.getInstance().createService(HomeApi.class).searchLocalBlur(request)
                        .flatMap(RetrofitClient::handleResponse),
                new io.reactivex.functions.BiFunction<List<BlurSearchData>, List<BlurSearchData>, List<BlurSearchData>>() {
                    @Override
                    public List<BlurSearchData> apply(List<BlurSearchData> blurSearchData1, List<BlurSearchData> blurSearchData2) throws Exception {
                        // Tag each item with its source, then merge both lists
                        for (int i = 0; i < blurSearchData1.size(); i++) {
                            // Type 0 marks remote suggestions and type 1 marks local ones, so the
                            // view can tell them apart after the merge.
                            blurSearchData1.get(i).setType(0);
                        }
                        for (int i = 0; i < blurSearchData2.size(); i++) {
                            blurSearchData2.get(i).setType(1);
                        }

                        // The remote list is extended in place and returned, remote items first.
                        // For example, 3 remote and 2 local items give 5 items, the first 3 of
                        // type 0.
                        blurSearchData1.addAll(blurSearchData2);
                        return blurSearchData1;
                    }
                },
                new BlurSearchObserver());
    }

    @Override
    public void requestSearchResult(SearchResultRequest request) {
        // Remembered so that a suggestion response for this same keyword is not shown over the
        // results.
        lastKeyword = request.getKeyword();
        subscribeCombined(
                RetrofitClient.getInstance().createService(HomeApi.class).submitSearch(request)
                        .flatMap(RetrofitClient::handleResponse),
                RetrofitClient.getInstance().createService(HomeApi.class).submitLocalSearch(request)
                        .flatMap(RetrofitClient::handleResponse),
                new io.reactivex.functions.BiFunction<SearchResultData, SearchResultData, SearchResultData>() {
                    @Override
                    public SearchResultData apply(SearchResultData searchResultData1, SearchResultData searchResultData2) throws Exception {
                        // A fresh container is built instead of reusing either input, and it
                        // copies only the list and the page number.
                        SearchResultData resultData = new SearchResultData();
                        List<SearchResultData.ListBean> list = new ArrayList<>();
                        List<SearchResultData.ListBean> list1 = searchResultData1.getList();
                        List<SearchResultData.ListBean> list2 = searchResultData2.getList();
                        for (int i = 0; i < list1.size(); i++) {
                            list1.get(i).setType(0);
                        }
                        for (int i = 0; i < list2.size(); i++) {
                            list2.get(i).setType(1);
                        }
                        list.addAll(list1);
                        list.addAll(list2);
                        resultData.setList(list);
                        // The page number comes from the remote response only, so the local
                        // response's page number is dropped.
                        resultData.setPage_no(searchResultData1.getPage_no());
                        return resultData;
                    }
                },
                new SearchResultObserver());
    }

    private class SearchResultObserver extends DisposableObserver<SearchResultData> {
        @Override
        public void onComplete() {
            // The refresh indicator is stopped on completion and, in onError, on failure, because
            // an RxJava observer gets only one of the two.
            view.finishRefreshing();
        }

        @Override
        public void onNext(SearchResultData value) {
            showSearchResults(value);
        }

        @Override
        public void onError(Throwable e) {
            view.showNetworkError("");
            view.finishRefreshing();
        }

        public void showSearchResults(SearchResultData value) {
            view.showSearchResult(value);
        }
    }

    private class BlurSearchObserver extends DisposableObserver<List<BlurSearchData>> {
        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(List<BlurSearchData> value) {
            showBlurResults(value);
        }

        @Override
        public void onError(Throwable e) {

        }

        public void showBlurResults(List<BlurSearchData> value) {
            // Suggestions for a keyword that was already submitted are dropped once
            if (!blurKeyword.equals(lastKeyword)) {
                view.showBlurSearch(value);
            } else {
                lastKeyword = "";
            }
        }
    }

    private class HotSearchObserver extends DisposableObserver<List<HotSearchData>> {
        @Override
        protected void onStart() {
            super.onStart();
            // The loading state is shown as soon as the subscription starts, before any network
            // result.
            view.showLoading();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(List<HotSearchData> value) {
            showHotSearch(value);
        }

        @Override
        public void onError(Throwable e) {
            view.showError();
        }

        public void showHotSearch(List<HotSearchData> value) {
            view.showHotSearch(value);
        }
    }
}
