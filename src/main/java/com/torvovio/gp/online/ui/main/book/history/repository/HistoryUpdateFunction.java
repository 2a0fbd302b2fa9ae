/*
 * Adapts HistoryApi.updateHistory to an RxJava Function, so a flatMap can turn a
 * HistoryUpdateRequest into the service's response.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.entity.HistoryUpdateRequest;

import io.reactivex.functions.Function;

final class HistoryUpdateFunction implements Function {
    private final HistoryApi service;

    private HistoryUpdateFunction(HistoryApi service){
        this.service = service;
    }

    static Function of(HistoryApi service){
        return new HistoryUpdateFunction(service);
    }
    @Override
    public Object apply(Object o) {
        // Raw types defer the cast to call time, so any input other than a HistoryUpdateRequest
        // fails with ClassCastException.
        return service.updateHistory((HistoryUpdateRequest) o);
    }
}
