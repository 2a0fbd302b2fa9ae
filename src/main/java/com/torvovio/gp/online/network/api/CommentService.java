/*
 * Retrofit interface for comment lists, likes, unlikes and sends on two targets, manga and
 * chapter; every call posts a JSON body, and each like and unlike pair shares one request type.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.CommentChapterListData;
import com.torvovio.gp.online.model.entity.CommentLikeData;
import com.torvovio.gp.online.model.entity.CommentMangaListData;
import com.torvovio.gp.online.model.entity.CommentSendData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.ChapterCommentLikeRequest;
import com.torvovio.gp.online.network.entity.ChapterCommentListRequest;
import com.torvovio.gp.online.network.entity.ChapterCommentSendRequest;
import com.torvovio.gp.online.network.entity.MangaCommentLikeRequest;
import com.torvovio.gp.online.network.entity.MangaCommentListRequest;
import com.torvovio.gp.online.network.entity.MangaCommentSendRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 评论接口：列表、点赞、取消点赞和发送
 */
public interface CommentService {

    /**
     * Manga and chapter comments use separate request and result types, so a chapter request
     * cannot be passed to a manga call by mistake.
     */
    @POST("api/comment/manga/list")
    Observable<BaseResponse<CommentMangaListData>> loadMangaComments(@Body MangaCommentListRequest request);

    @POST("api/comment/chapter/list")
    Observable<BaseResponse<CommentChapterListData>> loadChapterComments(@Body ChapterCommentListRequest request);

    /**
     * Like and unlike take the same body and both return CommentLikeData; only the path decides
     * the action, so the caller must pick the right method.
     */
    @POST("api/comment/manga/like")
    Observable<BaseResponse<CommentLikeData>> likeMangaComment(@Body MangaCommentLikeRequest request);

    @POST("api/comment/manga/unlike")
    Observable<BaseResponse<CommentLikeData>> unlikeMangaComment(@Body MangaCommentLikeRequest request);

    @POST("api/comment/chapter/like")
    Observable<BaseResponse<CommentLikeData>> likeChapterComment(@Body ChapterCommentLikeRequest request);

    @POST("api/comment/chapter/unlike")
    Observable<BaseResponse<CommentLikeData>> unlikeChapterComment(@Body ChapterCommentLikeRequest request);

    /**
     * Sending returns CommentSendData for both targets; for a chapter, an unset replyToCommentId
     * is left out of the body by default Gson.
     */
    @POST("api/comment/manga/send")
    Observable<BaseResponse<CommentSendData>> sendMangaComment(@Body MangaCommentSendRequest request);

    @POST("api/comment/chapter/send")
    Observable<BaseResponse<CommentSendData>> sendChapterComment(@Body ChapterCommentSendRequest request);
}
