/*
 * Fetches a page of chapter comments by creating the CommentService from RetrofitClient on every
 * call and passing each response through RetrofitClient.handleResponse with flatMap. The ListStore
 * it extends holds CommentChapterItemData, but this class never reads or writes that store.
 */
package com.torvovio.gp.online.ui.comment.repository;

import com.torvovio.gp.online.model.entity.CommentChapterItemData;
import com.torvovio.gp.online.model.entity.CommentChapterListData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.CommentService;
import com.torvovio.gp.online.network.entity.ChapterCommentListRequest;

import io.reactivex.Observable;

/**
 * 章节评论列表。loadChapterComments 只发请求，结果由 presenter 放进列表。
 */
public class ChapterCommentRepository extends ListStore<CommentChapterItemData> {

    public Observable<CommentChapterListData> loadChapterComments(ChapterCommentListRequest request) {
        return RetrofitClient.getInstance()
                .createService(CommentService.class)
                .loadChapterComments(request)
                .flatMap(RetrofitClient::handleResponse);
    }
}
