/*
 * Fetches the category list through the CategoryApi service and keeps fetched items in the
 * inherited ListStore. Each BaseResponse passes through RetrofitClient.handleResponse. The raw
 * Function casts leave the List<SortData> type unchecked at compile time, so a mismatch would only
 * surface where SortPresenter casts the emitted value.
 */
package com.torvovio.gp.online.ui.main.sort;

import com.torvovio.gp.online.model.entity.SortData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.CategoryApi;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class SortRepository extends ListStore<SortData> {

    public Observable<List<SortData>> fetchSortList() {
        return RetrofitClient.getInstance()
                .createService(CategoryApi.class)
                .getCategories()
                .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
    }
}
