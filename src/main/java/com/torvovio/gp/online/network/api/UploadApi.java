/*
 * Retrofit interface fetching upload parameters for one user and file extension; null arguments
 * are left out of the query string.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.UploadParamData;
import com.torvovio.gp.online.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 头像上传参数接口
 */
public interface UploadApi {

    @GET("api/upload/params")
    Observable<BaseResponse<UploadParamData>> getUploadParams(@Query("user_id") Integer userId, @Query("ext") String extension);
}
