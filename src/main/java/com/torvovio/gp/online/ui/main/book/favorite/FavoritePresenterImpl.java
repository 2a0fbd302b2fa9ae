/*
 * Loads the signed-in user's favorites from the FavoriteRepository singleton and hands the results
 * to the attached favorites view. A full load (clearSelection) first shows the loading state,
 * starts a fresh set of announced ids and reports through showItems. A refresh (selectAll, also
 * run by disposeAll) reports through showLoading and may clear the repository's dirty flag. Both
 * paths then decide the "new" banner: markNewFavorites decides between showing it and only
 * updating its count. While a view is attached, a UserRepository listener reloads on login and
 * clears the data on logout.
 */
package com.torvovio.gp.online.ui.main.book.favorite;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.model.entity.FavoriteParsedData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.FavoriteRepository;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditablePresenter;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.ui.main.book.favorite.FavoriteContract.FavoriteViewContract;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.utils.Logger;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Presenter的实现类
 */

public class FavoritePresenterImpl extends EditablePresenter implements FavoriteContract.FavoritePresenterContract {

    private UserRepository userRepository = UserRepository.getInstance();
    /**
     * On login it reloads through the full path; on logout it clears the repository, hides the
     * banner and shows the logged-out state.
     */
    private UserRepository.UserListener userListener = new UserRepository.UserListener() {
        @Override
        public void onLogin(UserInfo userInfo, boolean isSaved) {
            clearSelection();
        }

        @Override
        public void onLogout() {
            ((FavoriteRepository) repository).clear();
            if (view != null) {
                ((FavoriteViewContract) view).hideNewAlert();
                ((FavoriteViewContract) view).showUnlogin();
            }
        }
    };
    /**
     * Manga ids already counted for the banner; replaced by an empty list on each full load and
     * set to null on detach.
     */
    private List<Integer> newFavoriteIds;

    @Override
    public void attachView(MvpView view) {
        // Sends the generic MvpView to the typed overload; any other view type fails the cast.
        attachView((FavoriteViewContract) view);
    }

    @Override
    protected EditableRepository createRepository() {
        // Every cast of repository to FavoriteRepository in this class relies on this returning
        // the FavoriteRepository singleton.
        return updateHasSelection();
    }

    protected FavoriteRepository updateHasSelection() {
        return FavoriteRepository.getInstance();
    }

    public void attachView(FavoriteViewContract view) {
        super.attachView(view);
        // Added on each attach and removed in detachView; attaching twice without a detach adds it
        // twice.
        userRepository.addObserver(userListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        userRepository.removeObserver(userListener);
        ((FavoriteRepository) repository).reset();
        if(newFavoriteIds != null) {
            newFavoriteIds.clear();
            newFavoriteIds = null;
        }
    }

    @Override
    public void clearSelection() {
        Integer userId = getCurrentUserId();
        if (userId != null) {
            if (view != null) {
                ((FavoriteViewContract) view).notifyDataChanged();
            }
            // Starting from an empty set means a full load announces every new item again. For
            // example, ids 5 and 7 marked new give showNewAlert; a later refresh with the same ids
            // gives updateNewAlert.
            newFavoriteIds = new ArrayList<>();
            subscribe2(((FavoriteRepository) repository).loadFavorites(userId), new FavoriteLoadObserver(false));
        }
    }

    private Integer getCurrentUserId() {
        Integer userId = null;
        UserRepository userRepository = UserRepository.getInstance();
        // When logged out, this shows the logged-out state and returns null, and callers then skip
        // the load.
        if (!userRepository.isLoginIn()) {
            if (view != null) {
                ((FavoriteViewContract) view).showUnlogin();
            }
        } else {
            userId = userRepository.getUserInfo()
                                   .getId();
        }
        return userId;

    }

    @Override
    public void selectAll() {
        Integer userId = getCurrentUserId();
        if (userId != null) {
            // Unlike clearSelection, this neither shows the loading state nor resets
            // newFavoriteIds.
            subscribe2(((FavoriteRepository) repository).loadFavorites(userId), new FavoriteLoadObserver(true));
        }
    }

    @Override
    public List<EditableItem<FavoriteData>> getItems() {
        return ((FavoriteRepository) repository).getItems();
    }

    /**
     * isRefresh, fixed at construction, chooses which view methods receive the result or the
     * error.
     */
    private class FavoriteLoadObserver extends DisposableObserver<FavoriteParsedData> {

        private boolean isRefresh;

        private FavoriteLoadObserver(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onNext(FavoriteParsedData data) {
            handleData(data);
        }

        public void handleData(FavoriteParsedData data) {
            List<EditableItem<FavoriteData>> cartoonInfos = data.getList();
            if (view != null) {
                if (isRefresh) {
                    // A refresh never calls showItems. It may clear the dirty flag and then calls
                    // showLoading.
                    if (((FavoriteRepository) repository).isDirty()) {
                        ((FavoriteRepository) repository).setDirty(false);
                    }
                    ((FavoriteViewContract) view).showLoading();
                } else {
                    ((FavoriteViewContract) view).showItems(cartoonInfos,
                            cartoonInfos == null || cartoonInfos.isEmpty());
                }

                int newCount = data.getIsNewCount();
                // A count of 0 hides the banner. Otherwise markNewFavorites decides: showNewAlert
                // when some new id has not been counted yet, updateNewAlert when all were counted
                // before.
                if(newCount == 0) {
                    ((FavoriteViewContract) view).hideNewAlert();
                } else {
                    if(markNewFavorites(cartoonInfos)) {
                        ((FavoriteViewContract) view).showNewAlert(newCount);
                    } else {
                        ((FavoriteViewContract) view).updateNewAlert(newCount);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.logDebug("Favorite load failed, str = " + e.toString());
            if (view != null) {
                // A failed refresh still calls showLoading, as a successful one does; a failed
                // full load shows the empty view.
                if (isRefresh) {
                    ((FavoriteViewContract) view).showLoading();
                } else {
                    ((FavoriteViewContract) view).showEmptyView();
                }
            }
        }

        @Override
        public void onComplete() {

        }
    }

    private boolean markNewFavorites(List<EditableItem<FavoriteData>> datas) {
        // Null before the first full load and after a detach.
        if (newFavoriteIds == null) {
            newFavoriteIds = new ArrayList<>();
        }
        List<Integer> newIds = new ArrayList<>();
        for (EditableItem<FavoriteData> data : datas) {
            if (data.getItem().getIs_new() == 1) {
                int manga_id = data.getItem().getManga().getId();
                // contains compares boxed Integers with equals, so ids above the Integer cache
                // range still match.
                if (!newFavoriteIds.contains(data.getItem().getManga().getId())) {
                    newIds.add(manga_id);
                }
            }
        }
        newFavoriteIds.addAll(newIds);
        // True when at least one id was not counted before; with ids {5} already stored and {5, 7}
        // new, this adds 7 and returns true.
        return newIds.size() != 0;
    }

    @Override
    public void disposeAll() {
        // Sets history flag 4 before reloading. selectAll does nothing when the user is logged
        // out.
        if(((FavoriteRepository) repository).isDirty() || HistoryDataModel.getInstance().isFlagCleared(4)) {
            HistoryDataModel.getInstance().setFlag(4);
            selectAll();
        }
    }
}
