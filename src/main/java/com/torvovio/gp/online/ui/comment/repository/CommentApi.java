/*
 * Wraps the comment endpoints of CommentService plus the task-finish endpoint of TaskApi, turning
 * each raw response into its data by flatMapping it through RetrofitClient.handleResponse. Like
 * and unlike share one request type per target, manga or chapter, and both return CommentLikeData.
 */
package com.torvovio.gp.online.ui.comment.repository;

import com.torvovio.gp.online.model.entity.CommentLikeData;
import com.torvovio.gp.online.model.entity.CommentSendData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.CommentService;
import com.torvovio.gp.online.network.api.TaskApi;
import com.torvovio.gp.online.network.entity.ChapterCommentLikeRequest;
import com.torvovio.gp.online.network.entity.ChapterCommentSendRequest;
import com.torvovio.gp.online.network.entity.MangaCommentLikeRequest;
import com.torvovio.gp.online.network.entity.MangaCommentSendRequest;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;

import io.reactivex.Observable;

/**
 * 评论的点赞、取消点赞、发送，以及评论任务的上报。返回的都是已经解包的数据。
 */
public class CommentApi {

    /**
     * Built once per CommentApi instance and shared by every comment method below.
     */
    private final CommentService service = RetrofitClient.getInstance().createService(CommentService.class);

    public Observable<CommentLikeData> likeMangaComment(MangaCommentLikeRequest request) {
        return service.likeMangaComment(request).flatMap(RetrofitClient::handleResponse);
    }

    public Observable<CommentLikeData> unlikeMangaComment(MangaCommentLikeRequest request) {
        return service.unlikeMangaComment(request).flatMap(RetrofitClient::handleResponse);
    }

    public Observable<CommentLikeData> likeChapterComment(ChapterCommentLikeRequest request) {
        return service.likeChapterComment(request).flatMap(RetrofitClient::handleResponse);
    }

    public Observable<CommentLikeData> unlikeChapterComment(ChapterCommentLikeRequest request) {
        return service.unlikeChapterComment(request).flatMap(RetrofitClient::handleResponse);
    }

    public Observable<CommentSendData> sendMangaComment(MangaCommentSendRequest request) {
        // Manga and chapter comments go out through separate endpoints and request types but yield
        // the same CommentSendData.
        return service.sendMangaComment(request).flatMap(RetrofitClient::handleResponse);
    }

    public Observable<CommentSendData> sendChapterComment(ChapterCommentSendRequest request) {
        return service.sendChapterComment(request).flatMap(RetrofitClient::handleResponse);
    }

    /**
     * Unlike the comment calls, this builds a TaskApi service on each call rather than reusing a
     * field.
     */
    public Observable<TaskFinishData> finishTask(TaskFinishRequest request) {
        return RetrofitClient.getInstance().createService(TaskApi.class)
                .finishTask(request)
                .flatMap(RetrofitClient::handleResponse);
    }
}
