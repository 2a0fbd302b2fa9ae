/*
 * Fetches one page of a category's items through CategoryApi.getCategoryList, passing the category
 * id, sort key and page number, and keeps fetched items in the inherited ListStore. Responses pass
 * through RetrofitClient.handleResponse. The raw Function casts leave the SortListData type
 * unchecked until SortListPresenter's observers cast each emitted value.
 */
package com.torvovio.gp.online.ui.main.sort.sortlist;

import com.torvovio.gp.online.model.entity.SortListData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.CategoryApi;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SortListRepository extends ListStore<SortListData.ListBean> {

    public Observable<SortListData> fetchList(int cateId, String sort, int page) {
        return RetrofitClient.getInstance()
                .createService(CategoryApi.class)
                .getCategoryList(cateId, sort, page)
                .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
    }
}
