/*
 * Holds the daily list items in a ListStore and fetches pages from the HomeApi service, unwrapping
 * each BaseResponse through RetrofitClient.handleResponse. Every ListStore change is forwarded to
 * the one registered OnClearListener.
 */
package com.torvovio.gp.online.ui.main.home.daily.dailylist;

import com.torvovio.gp.online.model.entity.DailyListData;
import com.torvovio.gp.online.model.repository.ListStore;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.network.entity.DailyDataRequest;

import io.reactivex.Observable;

public class DailyListRepository extends ListStore<DailyListData.ListBean> {

    private OnClearListener listener;

    public Observable<DailyListData> fetchDailyList(DailyDataRequest request) {
        // The raw Function casts let handleResponse, typed on BaseResponse and Observable, serve
        // as the flatMap mapper.
        return RetrofitClient.getInstance()
                .createService(HomeApi.class)
                .getDailyList(request)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onChanged() {
        super.onChanged();

        // Runs after the base handling; with no listener set, nothing more happens.
        if (listener != null) {
            listener.onClear();
        }
    }

    public interface OnClearListener {
        void onClear();
    }

}
