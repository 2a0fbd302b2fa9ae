/*
 * Same adapter as HistoryUpdateFunction but calls updateLocalHistory; HistoryRemoteDataSource uses
 * it when the list's first entry has a type other than 0.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.entity.HistoryUpdateRequest;

import io.reactivex.functions.Function;

final class HistoryUpdateSyncFunction implements Function {
    private final HistoryApi service;

    private HistoryUpdateSyncFunction(HistoryApi service){
        this.service = service;
    }

    static Function of(HistoryApi service){
        return new HistoryUpdateSyncFunction(service);
    }
    @Override
    public Object apply(Object o) {
        // The input is cast here, so it must be a HistoryUpdateRequest.
        return service.updateLocalHistory((HistoryUpdateRequest) o);
    }
}
