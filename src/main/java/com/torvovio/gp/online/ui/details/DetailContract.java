/*
 * Declares the two sides of the details screen: a view that the presenter drives with details,
 * favorite state, loading, empty and error states, messages and task progress, and a presenter
 * that loads details and manga info and adds or removes a favorite.
 */
package com.torvovio.gp.online.ui.details;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;

public interface DetailContract {
    interface DetailView extends MvpView {

        void showCartoonDetails(CartoonDetailsData data);

        void showInfo(String s);

        void setFavorite(boolean isFavributed);

        void showLoading();

        void hideLoading();

        void showError();

        void showEmpty();

        void showNetworkError();

        void showLoginRequired();

        void showMessage(int tip_collection_fail);

        void showTaskProgress(int complete_count, int limit_count);
    }

    interface DetailPresenter {
        void loadCartoonDetails(Integer mangaId, Integer userId, Integer chapterId, int type, boolean show_loading);

        void addCollection(Integer mangaId, Integer chapterId, int type);

        void removeCollection(int mangaId, int type);

        void loadMangaInfo(int mangaId);
    }
}
