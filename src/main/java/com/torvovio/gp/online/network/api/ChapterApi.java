/*
 * Retrofit interface for chapter content, pay info and download counts, where load and count each
 * have an api/local twin of the same shape.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.ChapterPayInfoRequest;
import com.torvovio.gp.online.network.entity.DownloadCountRequest;
import com.torvovio.gp.online.network.entity.LoadChapterRequest;
import com.torvovio.gp.online.ui.read.model.ChapterPayInfo;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 章节阅读、付费信息和下载统计接口
 */
public interface ChapterApi {

    /**
     * Replies match the type taken by RetrofitClient.handleReadDataResponse and
     * ReadCacheApi.loadChapterCached.
     */
    @POST("api/chapter/load")
    Observable<BaseResponse<ReadChapterData>> loadChapter(@Body LoadChapterRequest request);

    @POST("api/local/chapter/load")
    Observable<BaseResponse<ReadChapterData>> loadLocalChapter(@Body LoadChapterRequest request);

    @POST("api/chapter/pay_info")
    Observable<BaseResponse<ChapterPayInfo>> getChapterPayInfo(@Body ChapterPayInfoRequest request);

    /**
     * Both count calls return a raw BaseResponse, so their data has no declared type.
     */
    @POST("api/chapter/download_count")
    Observable<BaseResponse> countChapterDownload(@Body DownloadCountRequest request);

    @POST("api/local/chapter/download_count")
    Observable<BaseResponse> countLocalChapterDownload(@Body DownloadCountRequest request);
}
