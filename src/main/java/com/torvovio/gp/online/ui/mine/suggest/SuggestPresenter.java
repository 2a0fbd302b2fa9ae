/*
 * Turns a suggestion into a SuggestRequest with locale, device model, OS release, app version and
 * the current user id, posts it, and reports the outcome to the attached SuggestView. Loading is
 * shown before the request and hidden on each outcome the observer handles.
 */
package com.torvovio.gp.online.ui.mine.suggest;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.entity.SuggestRequest;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class SuggestPresenter extends MvpPresenter<SuggestContract.SuggestView> implements
        SuggestContract.SuggestSubmitter {

    @Override
    public void submit(String content,String contract) {
        SuggestRequest request = new SuggestRequest();
        request.setContent(content);
        request.setConract(contract);
        request.setLocale(CommonUtils.getRegion());
        // The channel is the same for every request.
        request.setChannel("Google Play");
        request.setPhoneType(CommonUtils.getDeviceModel());
        request.setSysVersion(CommonUtils.getOsRelease());
        request.setApplyVersion(CommonUtils.getAppVersion());
        request.setUser_id(getUserId());

        Observable to = RetrofitClient.getInstance().createService(ApiService.class)
                .submitSuggestion(request);
        view.showLoading();
        subscribe2(to, new SuggestObserver());

    }

    /**
     * Dereferences the repository's cached user info, so that info must be set before submit.
     */
    private Integer getUserId() {
        return UserRepository.getInstance().getUserInfo().getId();
    }

    private class SuggestObserver extends DisposableObserver {

        @Override
        public void onNext(Object o) {
            handleResponse((BaseResponse) o);
        }

        /**
         * Any transport or parsing error shows the network message instead of the server's failure
         * message.
         */
        @Override
        public void onError(Throwable e) {
            view.showToast(R.string.network_unavailable);
            view.hideLoading();
        }

        public void handleResponse(BaseResponse response) {
            view.hideLoading();
            // Only code 0 counts as success; any other code shows the failure message and keeps
            // the screen open.
            if(response.getCode()== 0){
                view.onSubmitSuccess();
            }else{
                view.showToast(R.string.suggestion_toast_failed);
            }
        }

        @Override
        public void onComplete() {
        }

    }

}
