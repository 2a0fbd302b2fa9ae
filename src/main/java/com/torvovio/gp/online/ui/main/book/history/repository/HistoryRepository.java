/*
 * Common contract for the local database source and the remote server source: paged loading,
 * single and batch saving, two families of removal that return ExecuteResultData, and a lookup by
 * mangaId.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;

import io.reactivex.Observable;

import java.util.List;

public interface HistoryRepository {
    /**
     * The local source counts pages from 1 with twenty rows each.
     */
    Observable<List<HistoryData>> loadPage(int pageNumber);

    Observable<ExecuteResultData> saveHistory(HistoryData history);

    Observable<ExecuteResultData> saveHistories(List<HistoryData> histories);

    Observable<ExecuteResultData> removeHistory(HistoryData history);

    Observable<ExecuteResultData> removeHistories(List<HistoryData> histories);

    Observable<ExecuteResultData> deleteHistory(HistoryData item);

    Observable<ExecuteResultData> deleteHistories(List<HistoryData> histories);

    /**
     * Unlike the others this call is synchronous; the remote source always returns null.
     */
    HistoryData findByMangaId(Integer mangaId);
}
