/*
 * Keeps the signed-in user's favorites and watch list in step with the server, as one shared
 * instance that also holds the loaded items inherited from its editable base. loadFavorites
 * fetches one page, unwraps it with RetrofitClient.handleResponse and replaces the whole held list
 * with the result. addFavorite and removeFavorite each send a single change and set the dirty flag
 * only when the response passes handleResponse, so screens can tell through isDirty and setDirty
 * that a loaded list is stale. The removeItems override splits deletions by type and sends one
 * bulk request per type, keeping no handle to either request.
 */
package com.torvovio.gp.online.model.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.model.entity.FavoriteParsedData;
import com.torvovio.gp.online.model.entity.FavoriteResponseData;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.AddFavoriteRequest;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableRepository;
import com.torvovio.gp.online.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteRepository extends EditableRepository<FavoriteData> {


    /**
     * Built once in the constructor; every request made by this class goes through this service.
     */
    private ApiService apiService;
    /**
     * Only becomes true after an add or remove request succeeds; only setDirty can clear it again.
     */
    private boolean dirty;

    /**
     * Lazy holder: INSTANCE, and the service with it, is created the first time getInstance
     * touches this class, and class initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static FavoriteRepository INSTANCE = new FavoriteRepository();
    }

    private FavoriteRepository() {
        apiService = RetrofitClient.getInstance().createService(ApiService.class);
    }

    public static FavoriteRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The request is subscribed on the io scheduler, but observeOn comes before both flatMaps, so
     * handleResponse and parseResponse run on the main thread. index is passed unchanged to
     * getFavorites.
     */
    public Observable<FavoriteParsedData> loadFavorites(int index) {
        return apiService.getFavorites(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RetrofitClient::handleResponse)
                .flatMap(this::parseResponse);

    }

    /**
     * Each load goes through replaceAll, so earlier items are discarded rather than appended, and
     * the list placed in the result is the store's own live list, not a copy.
     */
    private Observable<FavoriteParsedData> parseResponse(FavoriteResponseData responseData) {
        return Observable.create((ObservableOnSubscribe<FavoriteParsedData>) emitter -> {
            List<EditableItem<FavoriteData>> itemList = replaceAll(toEditableItems(responseData.getList()));

            FavoriteParsedData favoriteParsedData = new FavoriteParsedData();
            favoriteParsedData.setIsNewCount(responseData.getIsNewCount());
            favoriteParsedData.setList(itemList);

            // Emits exactly one value and completes, so each response yields one
            // FavoriteParsedData downstream.
            emitter.onNext(favoriteParsedData);
            emitter.onComplete();
        });
    }

    /**
     * type picks the endpoint: 0 calls addFavorite and any other value calls addWatchList. Both
     * branches send the same request, and chapterId may be null and is sent as given.
     */
    public Observable<ExecuteResultData> addFavorite(@NonNull Integer mangaId,
                                                     @NonNull Integer userId,
                                                     @Nullable Integer chapterId,
                                                     int type) {
        AddFavoriteRequest addFavoriteRequest = new AddFavoriteRequest();
        addFavoriteRequest.setUserId(userId);
        addFavoriteRequest.setMangaId(mangaId);
        addFavoriteRequest.setChapterId(chapterId);

        return type == 0 ? apiService.addFavorite(addFavoriteRequest)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .map(executeResultData -> {
                    // Runs on the io thread after handleResponse has passed, so a failed request
                    // leaves dirty unchanged.
                    dirty = true;
                    return executeResultData;
                })
                .observeOn(AndroidSchedulers.mainThread()) : apiService.addWatchList(addFavoriteRequest)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .map(executeResultData -> {
                    dirty = true;
                    return executeResultData;
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Dispatches like addFavorite: type 0 removes from favorites, any other value from the watch
     * list. No chapter id is set on this request.
     */
    public Observable<ExecuteResultData> removeFavorite(@NonNull Integer mangaId,
                                                        @NonNull Integer userId, int type) {

        AddFavoriteRequest addFavoriteRequest = new AddFavoriteRequest();
        addFavoriteRequest.setUserId(userId);
        addFavoriteRequest.setMangaId(mangaId);

        return type == 0 ? apiService.removeFavorite(addFavoriteRequest)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .map(executeResultData -> {
                    // As with adding, only a successful response marks the store dirty.
                    dirty = true;
                    return executeResultData;
                })
                .observeOn(AndroidSchedulers.mainThread()) : apiService.removeWatchList(addFavoriteRequest)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .map(executeResultData -> {
                    dirty = true;
                    return executeResultData;
                })
                .observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Starts false and stays true from the first successful add or remove until setDirty(false).
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    /**
     * Nothing is sent unless a user is logged in and the list is non-empty. Items with type 0 go
     * to the favorites group and all others to the watch list; for example, three favorites and
     * two watch-list entries give one request with three ids and one with two. There is no
     * observeOn, so callbacks run on the io thread, and results are only logged.
     */
    @Override
    protected void removeItems(List<EditableItem<FavoriteData>> deleteItems) {

        if (UserRepository.getInstance().isLoginIn() && deleteItems != null && !deleteItems.isEmpty()) {
            // Safe to dereference here because isLoginIn() has just required a user with a
            // non-null id.
            Integer userId = UserRepository.getInstance().getUserInfo().getId();
            List<Integer> toBeFavoriteMangaIds = new ArrayList<>();
            List<Integer> toBeWatchListMangaIds = new ArrayList<>();
            for (EditableItem<FavoriteData> item : deleteItems) {
                Integer mangaId = item.getItem().getManga().getId();
                if (item.getItem().getType() == 0) {
                    toBeFavoriteMangaIds.add(mangaId);
                } else {
                    toBeWatchListMangaIds.add(mangaId);
                }
            }

            // An empty group sends no request at all.
            if (toBeFavoriteMangaIds.size() != 0) {
                MassRemoveRequest removeRequest = new MassRemoveRequest();
                removeRequest.setUserId(userId);
                removeRequest.setMangaIds(toBeFavoriteMangaIds);

                apiService.massRemoveFavorites(removeRequest)
                        .subscribeOn(Schedulers.io())
                        .flatMap(RetrofitClient::handleResponse)
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object response) {
                                ExecuteResultData executeResult = (ExecuteResultData) response;
                                handleResult(executeResult);
                            }

                            private void handleResult(ExecuteResultData result) {
                                Logger.logDebug("execute success = " + result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure is only logged; nothing is retried or reported to
                                // callers.
                                Logger.logError("cancel favorites failed", e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            // Handled like the favorites group but against massRemoveWatchList; the two requests
            // are independent and may finish in either order.
            if (toBeWatchListMangaIds.size() != 0) {
                MassRemoveRequest removeRequest = new MassRemoveRequest();
                removeRequest.setUserId(userId);
                removeRequest.setMangaIds(toBeWatchListMangaIds);

                apiService.massRemoveWatchList(removeRequest)
                        .subscribeOn(Schedulers.io())
                        .flatMap(RetrofitClient::handleResponse)
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object response) {
                                ExecuteResultData executeResult = (ExecuteResultData) response;
                                handleResult(executeResult);
                            }

                            private void handleResult(ExecuteResultData result) {
                                Logger.logDebug("execute success = " + result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shares the favorites branch's log message, so the log alone does
                                // not say which group failed.
                                Logger.logError("cancel favorites failed", e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }
}
