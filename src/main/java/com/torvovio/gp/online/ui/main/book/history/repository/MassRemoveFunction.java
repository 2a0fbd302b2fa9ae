/*
 * Wraps HistoryApi.removeHistory as an RxJava Function for the flatMap in
 * HistoryRemoteDataSource.removeHistories, turning a MassRemoveRequest into the service's
 * response.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;

import io.reactivex.functions.Function;

final class MassRemoveFunction implements Function {
    private final HistoryApi service;

    private MassRemoveFunction(HistoryApi service){
        this.service = service;
    }

    static Function of(HistoryApi service){
        return new MassRemoveFunction(service);
    }
    @Override
    public Object apply(Object o) {
        // The raw Object input is cast and must be a MassRemoveRequest.
        return service.removeHistory((MassRemoveRequest) o);
    }
}
