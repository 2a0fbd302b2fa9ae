/*
 * Fetches a page of manga comments by creating the CommentService from RetrofitClient on every
 * call and passing each response through RetrofitClient.handleResponse with flatMap. The ListStore
 * it extends holds CommentMangaItemData, but this class never reads or writes that store.
 */
package com.torvovio.gp.online.ui.comment.repository;

import com.torvovio.gp.online.model.entity.CommentMangaItemData;
import com.torvovio.gp.online.model.entity.CommentMangaListData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.CommentService;
import com.torvovio.gp.online.network.entity.MangaCommentListRequest;

import io.reactivex.Observable;

/**
 * 漫画评论列表。loadMangaComments 只发请求，结果由 presenter 放进列表。
 */
public class MangaCommentRepository extends ListStore<CommentMangaItemData> {

    public Observable<CommentMangaListData> loadMangaComments(MangaCommentListRequest request) {
        return RetrofitClient.getInstance()
                .createService(CommentService.class)
                .loadMangaComments(request)
                .flatMap(RetrofitClient::handleResponse);
    }
}
