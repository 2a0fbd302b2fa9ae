/*
 * Builds the chapter-list stream for the details screen and the request that pays for chapters,
 * with loaded chapters kept in the inherited ListStore. fetchChapters picks the remote or the
 * local chapter endpoint by the onLine flag. When a cache provider exists, it routes the call
 * through that provider together with the request's string form and the refresh flag. Every branch
 * ends with RetrofitClient::handleChapterResponse, so callers always receive a plain chapter list,
 * while requestPay returns the pay call without that step.
 */
package com.torvovio.gp.online.ui.details;

import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.MangaApi;
import com.torvovio.gp.online.network.api.PayApi;
import com.torvovio.gp.online.network.cache.CacheProviders;
import com.torvovio.gp.online.network.cache.ReadCacheApi;
import com.torvovio.gp.online.network.entity.CartoonDetailsListRequest;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;

import io.reactivex.Observable;

import java.util.List;

public class CartoonDetailsModel extends ListStore<CartoonDetailsListData> {

    /**
     * An onLine of 0 selects getChapterList, and any other value, e.g. 1, selects
     * getLocalChapterList; refresh reaches only the cached branches.
     */
    public Observable<List<CartoonDetailsListData>> fetchChapters(CartoonDetailsListRequest request,int onLine,boolean refresh){

        ReadCacheApi readCache = CacheProviders.getProvider();

        Observable<List<CartoonDetailsListData>> chapterResponse;
        if (onLine == 0) {
            // With no cache provider the network call is used directly and refresh has no effect.
            if (readCache == null) {
                chapterResponse = RetrofitClient.getInstance().createService(MangaApi.class)
                        .getChapterList(request).flatMap(RetrofitClient::handleChapterResponse);
            } else {
                // The service call is handed to readCache unsubscribed, together with the
                // request's string form and the refresh flag wrapped in io.rx_cache2 types.
                chapterResponse = readCache.loadRemote(RetrofitClient.getInstance().createService(MangaApi.class)
                                .getChapterList(request),
                        new io.rx_cache2.d(request.toString()), new io.rx_cache2.h(refresh)).flatMap(RetrofitClient::handleChapterResponse);

            }
        } else {
            if (readCache == null) {
                chapterResponse = RetrofitClient.getInstance().createService(MangaApi.class)
                        .getLocalChapterList(request).flatMap(RetrofitClient::handleChapterResponse);
            } else {
                chapterResponse = readCache.loadLocal(RetrofitClient.getInstance().createService(MangaApi.class)
                                .getLocalChapterList(request),
                        new io.rx_cache2.d(request.toString()), new io.rx_cache2.h(refresh)).flatMap(RetrofitClient::handleChapterResponse);
            }
        }

        return chapterResponse;
    }

    /**
     * No response unwrapping or scheduler is applied here, so the caller receives the BaseResponse
     * and checks its codes itself, as CartoonDetailsPresenterImpl.PayObserver does.
     */
    public Observable<BaseResponse<PayResponse>> requestPay(PayRequest request){
        return RetrofitClient.getInstance().createService(PayApi.class).payChapter(request);
    }
}
