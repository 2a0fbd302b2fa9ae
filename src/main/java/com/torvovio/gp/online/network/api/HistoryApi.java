/*
 * Retrofit interface for reading history: a paged list plus update and remove calls, the latter
 * two each with an api/local twin taking the same body.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.PageableData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.HistoryUpdateRequest;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 阅读历史接口
 */
public interface HistoryApi {

    /**
     * A null userId is left out of the query string, while page is always sent.
     */
    @GET("api/history/list")
    Observable<BaseResponse<PageableData<HistoryData>>> getHistory(@Query("user_id") Integer userId, @Query("page") int page);

    /**
     * Remote and local updates take the same HistoryUpdateRequest and return the same
     * ExecuteResultData.
     */
    @POST("api/history/update")
    Observable<BaseResponse<ExecuteResultData>> updateHistory(@Body HistoryUpdateRequest request);

    @POST("api/local/history/update")
    Observable<BaseResponse<ExecuteResultData>> updateLocalHistory(@Body HistoryUpdateRequest request);

    /**
     * Removal reuses MassRemoveRequest from ApiService's mass-removal calls.
     */
    @POST("api/history/remove")
    Observable<BaseResponse<ExecuteResultData>> removeHistory(@Body MassRemoveRequest request);

    @POST("api/local/history/remove")
    Observable<BaseResponse<ExecuteResultData>> removeLocalHistory(@Body MassRemoveRequest request);
}
