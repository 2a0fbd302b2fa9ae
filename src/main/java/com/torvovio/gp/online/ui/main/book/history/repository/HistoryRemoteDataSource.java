/*
 * Sends reading history to a server through a HistoryApi service created by RetrofitClient,
 * tagging each write with the userId held by the instance. Each write builds its request inside
 * Observable.create on the io scheduler. It then passes the request to one of four small Function
 * classes that call the matching HistoryApi method, unwraps the reply with
 * RetrofitClient.handleResponse and delivers it on the main thread. Single-item save, remove and
 * delete calls wrap the item in a one-element list and reuse the list methods. setUserId may
 * replace the user between calls.
 */
package com.torvovio.gp.online.ui.main.book.history.repository;

import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.ExecuteResultData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.PageableData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.entity.HistoryUpdateRequest;
import com.torvovio.gp.online.network.entity.MassRemoveRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryRemoteDataSource implements HistoryRepository {
    private HistoryApi remoteApi;
    /**
     * May be null; it is read at subscription time, so a setUserId call made before subscribing
     * takes effect.
     */
    private Integer userId;

    public HistoryRemoteDataSource(Integer userId) {
        this.userId = userId;
        remoteApi = RetrofitClient.getInstance().createService(HistoryApi.class);
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public Observable<List<HistoryData>> loadPage(int pageNumber) {
        // The page number goes to the server unchanged; handleResponse unwraps the reply and only
        // the list of the resulting PageableData is emitted.
        return remoteApi.getHistory(userId, pageNumber)
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::handleResponse)
                .map(PageableData::getList)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ExecuteResultData> saveHistory(HistoryData history) {
        // Observable.just rejects a null history at once with a NullPointerException instead of
        // emitting an error.
        return Observable.just(history)
                .map(this::wrapInList)
                .flatMap(this::saveHistories)
                ;
    }

    @Override
    public Observable<ExecuteResultData> saveHistories(List<HistoryData> list) {
        // type 0 and other types are sent to different endpoints
        if(list != null && !list.isEmpty() && list.get(0).getType()==0) {
            return Observable.create((ObservableOnSubscribe<HistoryUpdateRequest>) e -> {
                // Throwing inside create becomes onError, so a null userId yields a BaseErrorInfo
                // with code 10003 and no network call.
                if (userId == null || list == null || list.isEmpty()) {
                    throw new BaseErrorInfo(10003, "");
                }
                HistoryUpdateRequest request = new HistoryUpdateRequest();
                request.setUserId(userId);
                List<HistoryUpdateRequest.Item> items = new ArrayList<>();
                for (HistoryData history : list) {
                    HistoryUpdateRequest.Item item = new HistoryUpdateRequest.Item();
                    item.setMangaId(history.getMangaId());
                    // Every entry needs a non-null readChapter, because only that chapter's id is
                    // sent.
                    item.setChapterId(history.getReadChapter().getId());
                    item.setUpdateTime(history.getUpdateTime());
                    items.add(item);
                }

                request.setReadHistories(items);
                e.onNext(request);
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .flatMap(HistoryUpdateFunction.of(remoteApi))
                    .flatMap(response -> RetrofitClient.handleResponse((BaseResponse) response))
                    .observeOn(AndroidSchedulers.mainThread())
                    ;
        }else {
            return Observable.create((ObservableOnSubscribe<HistoryUpdateRequest>) e -> {
                if (userId == null || list == null || list.isEmpty()) {
                    // Null or empty lists routed here by the branch test end as error 10003.
                    throw new BaseErrorInfo(10003, "");
                }
                HistoryUpdateRequest request = new HistoryUpdateRequest();
                request.setUserId(userId);
                List<HistoryUpdateRequest.Item> items = new ArrayList<>();
                for (HistoryData history : list) {
                    HistoryUpdateRequest.Item item = new HistoryUpdateRequest.Item();
                    item.setMangaId(history.getMangaId());
                    item.setChapterId(history.getReadChapter().getId());
                    item.setUpdateTime(history.getUpdateTime());
                    items.add(item);
                }

                request.setReadHistories(items);
                e.onNext(request);
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .flatMap(HistoryUpdateSyncFunction.of(remoteApi))
                    .flatMap(response -> RetrofitClient.handleResponse((BaseResponse) response))
                    .observeOn(AndroidSchedulers.mainThread())
                    ;
        }
    }

    @Override
    public Observable<ExecuteResultData> removeHistory(HistoryData history) {
        return Observable.just(history)
                .map(this::wrapInList)
                .flatMap(this::removeHistories)
                ;
    }

    @Override
    public Observable<ExecuteResultData> deleteHistory(HistoryData item) {
        return Observable.just(item)
                .map(this::wrapInList)
                .flatMap(this::deleteHistories)
                ;
    }

    @Override
    public Observable<ExecuteResultData> removeHistories(List<HistoryData> histories) {
        return Observable.create((ObservableOnSubscribe<MassRemoveRequest>) e -> {
            // A null user or a null or empty list fails with 10003 before anything is sent.
            if(userId == null || histories == null||histories.isEmpty()){
                throw new BaseErrorInfo(10003, "");
            }

            MassRemoveRequest request = new MassRemoveRequest();
            request.setUserId(userId);
            List<Integer> ids = new ArrayList<>();
            for (HistoryData history : histories) {
                // Only the mangaIds are sent; all other history fields are ignored.
                ids.add(history.getMangaId());
            }
            request.setMangaIds(ids);

            e.onNext(request);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .flatMap(MassRemoveFunction.of(remoteApi))
                .flatMap(response -> RetrofitClient.handleResponse((BaseResponse) response))
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public Observable<ExecuteResultData> deleteHistories(List<HistoryData> histories) {
        return Observable.create((ObservableOnSubscribe<MassRemoveRequest>) e -> {
            if(userId == null || histories == null||histories.isEmpty()){
                throw new BaseErrorInfo(10003, "");
            }

            MassRemoveRequest request = new MassRemoveRequest();
            request.setUserId(userId);
            List<Integer> ids = new ArrayList<>();
            for (HistoryData history : histories) {
                ids.add(history.getMangaId());
            }
            request.setMangaIds(ids);

            e.onNext(request);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .flatMap(MassRemoveRequestFunction.of(remoteApi))
                .flatMap(response -> RetrofitClient.handleResponse((BaseResponse) response))
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public HistoryData findByMangaId(Integer mangaId) {
        //does not support;
        return null;
    }

    /**
     * A mutable one-element list lets the single-item methods reuse the list methods.
     */
    private List<HistoryData> wrapInList(HistoryData history) {
        ArrayList<HistoryData> arrayList = new ArrayList<>();
        arrayList.add(history);
        return arrayList;
    }

}
