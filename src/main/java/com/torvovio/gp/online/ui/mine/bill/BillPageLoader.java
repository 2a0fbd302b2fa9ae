/*
 * Fetches one page of bills for a user id from the API. The request runs on the io scheduler,
 * results are delivered on the Android main thread, and each response is passed through
 * RetrofitClient.handleResponse before it reaches the PageLoader.
 */
package com.torvovio.gp.online.ui.mine.bill;

import com.torvovio.gp.online.base.paging.PageLoader;
import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.online.model.entity.PageableData;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;

import io.reactivex.Observable;

public class BillPageLoader extends PageLoader<BillData> {
    /**
     * One API service instance is created per loader and used for every page it requests.
     */
    private ApiService service = RetrofitClient.getInstance().createService(ApiService.class);

    @Override
    protected Observable<PageableData<BillData>> requestPage(int page, Object... args) {
        // args[0] must be an Integer user id. An empty args array throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        Integer uid = (Integer) args[0];
        return service.getBills(uid, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(RetrofitClient::handleResponse);
    }
}
