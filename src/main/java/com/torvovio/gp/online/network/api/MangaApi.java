/*
 * Retrofit interface for manga details, chapter lists, recommendations and two view counters;
 * details and chapter lists each have an api/local twin with the same types.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.RecommendManga;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.CartoonDetailsListRequest;
import com.torvovio.gp.online.network.entity.CartoonDetailsRequest;
import com.torvovio.gp.online.network.entity.RecommendRequest;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 漫画详情、章节列表和推荐接口
 */
public interface MangaApi {

    /**
     * Details requests carry manga, chapter and user ids fixed when CartoonDetailsRequest is
     * constructed.
     */
    @POST("api/manga/details")
    Observable<BaseResponse<CartoonDetailsData>> getMangaDetails(@Body CartoonDetailsRequest request);

    @POST("api/local/manga/details")
    Observable<BaseResponse<CartoonDetailsData>> getLocalMangaDetails(@Body CartoonDetailsRequest request);

    /**
     * 统计一次漫画浏览
     */
    @GET("api/manga/view")
    Observable<BaseResponse<ExecuteResultData>> getManga(@Query("manga_id") int mangaId);

    /**
     * 统计一次章节浏览
     */
    @GET("api/chapter/view")
    Observable<BaseResponse<ExecuteResultData>> getChapter(@Query("chapter_id") int chapterId);

    /**
     * Both chapter-list calls return exactly the type that RetrofitClient.handleChapterResponse
     * and ReadCacheApi's loadRemote and loadLocal accept, with CartoonDetailsListRequest.toString
     * giving the key string.
     */
    @POST("api/manga/chapters")
    Observable<BaseResponse<List<CartoonDetailsListData>>> getChapterList(@Body CartoonDetailsListRequest request);

    @POST("api/local/manga/chapters")
    Observable<BaseResponse<List<CartoonDetailsListData>>> getLocalChapterList(@Body CartoonDetailsListRequest request);

    /**
     * Unlike the two view counters, which send one query id, recommendations post a
     * RecommendRequest body.
     */
    @POST("api/manga/recommend")
    Observable<BaseResponse<List<RecommendManga>>> getRecommendManga(@Body RecommendRequest request);
}
