/*
 * Retrofit interface fetching a manga's download info from the remote or the api/local path; both
 * take boxed ids, and Retrofit drops any null one from the URL.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.DownloadData;
import com.torvovio.gp.online.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 下载选择页的章节信息接口
 */
public interface DownloadApi {

    @GET("api/download/info")
    Observable<BaseResponse<DownloadData>> getDownloadInfo(@Query("manga_id") Integer mangaId, @Query("user_id") Integer userId);

    @GET("api/local/download/info")
    Observable<BaseResponse<DownloadData>> getLocalDownloadInfo(@Query("manga_id") Integer mangaId, @Query("user_id") Integer userId);
}
