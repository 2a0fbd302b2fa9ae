/*
 * Retrofit interface for the category list and the paged manga of one category.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.SortData;
import com.torvovio.gp.online.model.entity.SortListData;
import com.torvovio.gp.online.network.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 分类接口
 */
public interface CategoryApi {

    @GET("api/category/list")
    Observable<BaseResponse<List<SortData>>> getCategories();

    /**
     * The two ints are always sent; sort is passed as given, and a null sort is dropped from the
     * URL by Retrofit.
     */
    @GET("api/category/mangas")
    Observable<BaseResponse<SortListData>> getCategoryList(@Query("cate_id") int cateId, @Query("sort") String sort, @Query("page") int page);
}
