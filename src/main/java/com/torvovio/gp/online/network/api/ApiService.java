/*
 * Retrofit interface for account, favorite, watchlist, bill and suggestion calls;
 * RetrofitClient.createService builds its implementation and every call emits a BaseResponse for
 * handleResponse. Paths have no leading slash, so they resolve under the configured base URL path.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.FavoriteResponseData;
import com.torvovio.gp.online.model.entity.PageableData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.AddFavoriteRequest;
import com.torvovio.gp.online.network.entity.LoginRequest;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;
import com.torvovio.gp.online.network.entity.RefreshUserInfoRequest;
import com.torvovio.gp.online.network.entity.SaveUserInfoRequest;
import com.torvovio.gp.online.network.entity.SuggestRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户、收藏、账单和意见反馈接口
 */
public interface ApiService {

    @POST("api/user/login")
    Observable<BaseResponse<UserInfo>> login(@Body LoginRequest request);

    @POST("api/user/refresh")
    Observable<BaseResponse<UserInfo>> refreshUserInfo(@Body RefreshUserInfoRequest request);

    @POST("api/user/save")
    Observable<BaseResponse<ExecuteResultData>> saveUserInfo(@Body SaveUserInfoRequest request);

    @GET("api/favorite/list")
    Observable<BaseResponse<FavoriteResponseData>> getFavoriteList(@Query("user_id") Integer userId);

    @GET("api/favorite/shelf")
    Observable<BaseResponse<FavoriteResponseData>> getFavorites(@Query("user_id") int userId);

    /**
     * The same AddFavoriteRequest body serves all four favorite and watchlist add and remove
     * calls; with default Gson, unset fields are left out of the JSON.
     */
    @POST("api/favorite/add")
    Observable<BaseResponse<ExecuteResultData>> addFavorite(@Body AddFavoriteRequest request);

    @POST("api/watchlist/add")
    Observable<BaseResponse<ExecuteResultData>> addWatchList(@Body AddFavoriteRequest request);

    @POST("api/favorite/remove")
    Observable<BaseResponse<ExecuteResultData>> removeFavorite(@Body AddFavoriteRequest request);

    @POST("api/watchlist/remove")
    Observable<BaseResponse<ExecuteResultData>> removeWatchList(@Body AddFavoriteRequest request);

    /**
     * MassRemoveRequest is shared with HistoryApi's remove calls.
     */
    @POST("api/favorite/mass_remove")
    Observable<BaseResponse<ExecuteResultData>> massRemoveFavorites(@Body MassRemoveRequest request);

    @POST("api/watchlist/mass_remove")
    Observable<BaseResponse<ExecuteResultData>> massRemoveWatchList(@Body MassRemoveRequest request);

    /**
     * page is a primitive, so it is always sent.
     */
    @GET("api/bill/list")
    Observable<BaseResponse<PageableData<BillData>>> getBills(@Query("user_id") Integer userId, @Query("page") int page);

    /**
     * Raw BaseResponse, so the reply's data has no declared type.
     */
    @POST("api/suggest/submit")
    Observable<BaseResponse> submitSuggestion(@Body SuggestRequest request);
}
