/*
 * RxCache provider interface wrapping the chapter-list and chapter-page loads of MangaApi and
 * ChapterApi; each method takes the network Observable, a key and a third argument, and returns
 * the same response type.
 */
package com.torvovio.gp.online.network.cache;

import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;

import java.util.List;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;

/**
 * Cached reads of chapter lists and chapter pages. Each method keeps the last answer of its
 * Observable per DynamicKey (the request's string form); an evicting key fetches it again.
 */
public interface ReadCacheApi {

    /**
     * Remote and local loads use separate methods, which RxCache treats as separate providers, so
     * equal keys from the two sources never share an entry.
     */
    Observable<BaseResponse<List<CartoonDetailsListData>>> loadRemote(
            Observable<BaseResponse<List<CartoonDetailsListData>>> chapters, DynamicKey request,
            io.rx_cache2.h evict);

    Observable<BaseResponse<List<CartoonDetailsListData>>> loadLocal(
            Observable<BaseResponse<List<CartoonDetailsListData>>> chapters, DynamicKey request,
            io.rx_cache2.h evict);

    /**
     * The whole BaseResponse is cached, so RetrofitClient's handlers still run on every read,
     * cached or not.
     */
    Observable<BaseResponse<ReadChapterData>> loadChapterCached(
            Observable<BaseResponse<ReadChapterData>> chapter, DynamicKey request,
            io.rx_cache2.h evict);

    Observable<BaseResponse<ReadChapterData>> loadLocalChapterCached(
            Observable<BaseResponse<ReadChapterData>> chapter, DynamicKey request,
            io.rx_cache2.h evict);
}
