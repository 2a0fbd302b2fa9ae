/*
 * Retrofit interface for the version check, home banners, topics, columns, daily list, search and
 * ranking. Most content calls exist twice, under a plain path and under api/local, with identical
 * request and result types, so the caller alone decides which source is hit.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.BannerData;
import com.torvovio.gp.online.model.entity.BlurSearchData;
import com.torvovio.gp.online.model.entity.CartoonListData;
import com.torvovio.gp.online.model.entity.DailyListData;
import com.torvovio.gp.online.model.entity.HotSearchData;
import com.torvovio.gp.online.model.entity.RankData;
import com.torvovio.gp.online.model.entity.SearchResultData;
import com.torvovio.gp.online.model.entity.SpecialTopicData;
import com.torvovio.gp.online.model.entity.SwitchData;
import com.torvovio.gp.online.model.entity.VersionUpdateData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.BlurSearchRequest;
import com.torvovio.gp.online.network.entity.DailyDataRequest;
import com.torvovio.gp.online.network.entity.LocalSwitchRequest;
import com.torvovio.gp.online.network.entity.SearchResultRequest;
import com.torvovio.gp.online.network.entity.VersionUpdateRequest;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页、搜索、排行和版本接口
 */
public interface HomeApi {

    @POST("api/version/check")
    Observable<BaseResponse<VersionUpdateData>> checkVersionUpdate(@Body VersionUpdateRequest request);

    /**
     * Only the local source has a switch call, and it posts a LocalSwitchRequest body instead of
     * query values.
     */
    @POST("api/local/version/switch")
    Observable<BaseResponse<SwitchData>> getLocalVersionSwitch(@Body LocalSwitchRequest request);

    @GET("api/home/banners")
    Observable<BaseResponse<List<BannerData>>> getBanners();

    /**
     * Topic lists deserialize into SpecialTopicData, including each topic's nested manga list.
     */
    @GET("api/home/topics")
    Observable<BaseResponse<List<SpecialTopicData>>> getSpecialTopics();

    @GET("api/local/home/topics")
    Observable<BaseResponse<List<SpecialTopicData>>> getLocalSpecialTopics();

    /**
     * id and page are primitives and are always sent as query values.
     */
    @GET("api/home/column")
    Observable<BaseResponse<CartoonListData>> getColumns(@Query("id") int id, @Query("page") int page);

    @GET("api/local/home/column")
    Observable<BaseResponse<CartoonListData>> getLocalColumns(@Query("id") int id, @Query("page") int page);

    /**
     * Posts a DailyDataRequest, whose int date and pageNo are always in the body, 0 when never
     * set.
     */
    @POST("api/home/daily")
    Observable<BaseResponse<DailyListData>> getDailyList(@Body DailyDataRequest request);

    @GET("api/search/hot")
    Observable<BaseResponse<List<HotSearchData>>> getHotSearch();

    /**
     * Blur search and full search each keep one request type across remote and local paths but
     * return different shapes: a list of BlurSearchData versus one SearchResultData.
     */
    @POST("api/search/blur")
    Observable<BaseResponse<List<BlurSearchData>>> searchBlur(@Body BlurSearchRequest request);

    @POST("api/local/search/blur")
    Observable<BaseResponse<List<BlurSearchData>>> searchLocalBlur(@Body BlurSearchRequest request);

    @POST("api/search/submit")
    Observable<BaseResponse<SearchResultData>> submitSearch(@Body SearchResultRequest request);

    @POST("api/local/search/submit")
    Observable<BaseResponse<SearchResultData>> submitLocalSearch(@Body SearchResultRequest request);

    /**
     * A null rankType is omitted from the URL by Retrofit; page is always sent.
     */
    @GET("api/rank/list")
    Observable<BaseResponse<RankData>> getRank(@Query("rank_type") String rankType, @Query("page") int page);
}
