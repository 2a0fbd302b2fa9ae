/*
 * Drives the cartoon details screen: it loads chapters through CartoonDetailsModel, stores them in
 * the model's list in the current sort order, and runs chapter payments. attachView must run
 * before the load or pay methods because it creates the model, and detachView resets the model's
 * items. Results arrive in the two inner observers, which update the view and, after a successful
 * payment, the shared user's credit balance.
 */
package com.torvovio.gp.online.ui.details;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.CartoonDetailsListRequest;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;
import com.torvovio.gp.vn.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartoonDetailsPresenterImpl extends MvpPresenter<CartoonDetailsContract.CartoonDetailsView> implements
        CartoonDetailsContract.CartoonDetailsPresenter {

    /**
     * Created in attachView, so it is null until a view is attached.
     */
    private CartoonDetailsModel model;
    /**
     * Holds the first non-empty list received; later loads do not replace it.
     */
    private List<CartoonDetailsListData> chapters;
    /**
     * Current sort direction, applied to each newly loaded list and set by setDescending.
     */
    private boolean descending;

    public List<CartoonDetailsListData> getChapters() {
        return chapters;
    }

    @Override
    public void attachView(CartoonDetailsContract.CartoonDetailsView view) {
        super.attachView(view);
        model = new CartoonDetailsModel();
    }

    @Override
    public void loadChapters(Integer magaId, Integer page, int localType, boolean isRefresh) {
        CartoonDetailsListRequest request = new CartoonDetailsListRequest(magaId, page);
        // The observer handles the list, errors and completion; progress is hidden only in onError
        // and onComplete.
        subscribe2(model.fetchChapters(request,localType,isRefresh), new ChapterListObserver());
    }

    @Override
    public void payChapters(int mangaId, int[] chapterIds, String payType) {
        view.showPayLoading();
        PayRequest request = new PayRequest();
        // Reads the user id without a login check, so a logged-in user is a precondition.
        request.setUser_id(UserRepository.getInstance().getUserInfo().getId());
        request.setManga_id(mangaId);
        request.setChapter_ids(chapterIds);
        request.setPay_type(payType);
        subscribe2(model.requestPay(request), new PayObserver());
    }

    private class PayObserver extends DisposableObserver<BaseResponse<PayResponse>> {
        @Override
        public void onNext(BaseResponse<PayResponse> response) {
            handlePayResponse(response);
        }

        public void handlePayResponse(BaseResponse<PayResponse> response) {
            view.hidePayLoading();
            // Success needs all three conditions: an outer code of 0, a data body, and a result
            // code of 0 inside it; any other case shows the failure toast.
            if (response.getCode().intValue() == 0 &&
                    response.getData() != null &&
                    response.getData().getResultCode().intValue() == 0) {
                // The cached balance is updated before notifying, so listeners read the new value.
                UserRepository.getInstance().getUserInfo().setCreditsBalance(response.getData().getCreditsBalance());
                UserRepository.getInstance().notifyRefreshUserInfo();
                view.onPaySuccess();
                view.showToast(R.string.payment_success);
            } else {
                view.showToast(R.string.payment_failed);
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.payment_failed);
            view.hidePayLoading();
        }

        @Override
        public void onComplete() {
        }
    }

    public List<CartoonDetailsListData> getLoadedChapters() {
        return model.getItems();
    }

    @Override
    public void detachView() {
        super.detachView();
        model.reset();
    }

    /**
     * Each call reverses the stored items whatever the argument, so it must only be called when
     * the direction actually changes; e.g. two calls with true restore the original order.
     */
    public void setDescending(boolean descending) {
        this.descending = descending;
        // Reverse a copy so the list returned by getItems is not modified in place.
        List<CartoonDetailsListData> data = new ArrayList<>();
        data.addAll(model.getItems());
        Collections.reverse(data);
        model.replaceAll(data);
        view.showChapters();
    }

    private class ChapterListObserver extends DisposableObserver<List<CartoonDetailsListData>> {

        @Override
        public void onNext(List<CartoonDetailsListData> items) {
            handleChapters(items);
        }

        public void handleChapters(List<CartoonDetailsListData> items) {
            // A null or empty result shows the empty state and leaves the stored items unchanged.
            if(items != null && items.size() > 0) {
                if(chapters == null || chapters.size() == 0) {
                    chapters = items;
                }
                if(descending) {
                    Collections.reverse(items);
                }
                model.replaceAll(items);
                view.showChapters();
            } else {
                view.showEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed load shows the network toast and also hides progress, because onComplete
            // will not follow an error.
            view.showToast(R.string.network_unavailable);
            view.hideProgress();
        }

        @Override
        public void onComplete() {
            // Progress is hidden here rather than in onNext, so it stays visible until the stream
            // ends.
            view.hideProgress();
        }
    }
}
