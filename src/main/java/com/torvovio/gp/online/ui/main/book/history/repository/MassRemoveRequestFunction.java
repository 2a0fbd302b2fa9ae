/*
 * Wraps HistoryApi.removeLocalHistory as an RxJava Function used by
 * HistoryRemoteDataSource.deleteHistories; the service is fixed when the static of factory builds
 * it.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;

import io.reactivex.functions.Function;

final class MassRemoveRequestFunction implements Function {
    private final HistoryApi service;

    private MassRemoveRequestFunction(HistoryApi service){
        this.service = service;
    }

    static Function of(HistoryApi service){
        return new MassRemoveRequestFunction(service);
    }
    @Override
    public Object apply(Object o) {
        // The raw Object input is cast here and must be a MassRemoveRequest.
        return service.removeLocalHistory((MassRemoveRequest) o);
    }
}
