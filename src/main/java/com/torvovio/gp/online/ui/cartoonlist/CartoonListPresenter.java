/*
 * Loads one page of cartoons for a list id and merges the result into the list that the activity
 * shares through setCartoons. The type decides which of two HomeApi endpoints is called, and each
 * response passes through RetrofitClient.handleResponse. CartoonSubscriber reports start, data,
 * empty and error states back to the attached view.
 */
package com.torvovio.gp.online.ui.cartoonlist;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.CartoonListData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.List;

public class CartoonListPresenter extends MvpPresenter<CartoonListContract.CartoonListView> implements CartoonListContract.CartoonLoader {

    private List<CartoonListData.ListBean> cartoons;

    @Override
    public void loadCartoons(int id, int page, int type) {
        // Only type 0 uses getColumns; any other value, including negative ones, uses
        // getLocalColumns.
        Observable o = type == 0 ? RetrofitClient.getInstance()
                .createService(HomeApi.class)
                .getColumns(id, page)
                .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse) :
                RetrofitClient.getInstance()
                        .createService(HomeApi.class)
                        .getLocalColumns(id, page)
                        .flatMap((Function) (Function<BaseResponse, Observable>) RetrofitClient::handleResponse);
        subscribe2(o, new CartoonSubscriber());
    }

    public void setCartoons(List<CartoonListData.ListBean> cartoons) {
        this.cartoons = cartoons;
    }

    @Override
    public void detachView() {
        // Clears the activity's own list, since it is the same object; this throws if setCartoons
        // was never called.
        cartoons.clear();
        super.detachView();
    }

    private class CartoonSubscriber extends DisposableObserver {
        @Override
        public void onNext(Object o) {
            handleData((CartoonListData) o);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Shows the loading state as soon as each subscription starts, before any response
            // arrives.
            view.showLoading();
        }

        public void handleData(CartoonListData res) {
            int pageNow = res.getPage_no();
            List<CartoonListData.ListBean> list = res.getList();
            if (list != null && list.size() > 0) {
                // The page number comes from the response, not from the request, and page 1
                // replaces the existing items instead of adding to them.
                if (pageNow == 1) {
                    cartoons.clear();
                }
                cartoons.addAll(list);
                view.showList();
            } else {
                // An empty later page means paging has reached its end; an empty page 1 or lower
                // means there is no data at all.
                if (pageNow > 1) {
                    view.showNoMoreData();
                } else {
                    view.showEmpty();
                }
            }
        }


        @Override
        public void onError(Throwable e) {
            // The error is reported before hideRefresh, so the activity can roll back its page
            // count while the refresh UI is still active.
            view.showError();
            view.hideRefresh();
        }

        @Override
        public void onComplete() {
            view.hideRefresh();
        }
    }
}
