/*
 * Loads the local special-topic list and forwards it to the attached view. Each call to loadTopics
 * creates its own TopicObserver, which remembers whether that call came from pull-to-refresh.
 * After data arrives or a failure occurs, the observer then stops the refresh indicator only for
 * those calls. On failure the loading view is hidden and a network-unavailable message is shown.
 */
package com.torvovio.gp.online.ui.secret;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.model.entity.SpecialTopicData;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.vn.R;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class SecretPresenter extends MvpPresenter<SecretContract.View2> implements SecretContract.Presenter {

    @Override
    public void loadTopics(boolean refresh) {
        // Each response passes through RetrofitClient.handleResponse before TopicObserver receives
        // it.
        subscribe2(RetrofitClient.getInstance().createService(HomeApi.class).getLocalSpecialTopics().flatMap(RetrofitClient::handleResponse),
                new TopicObserver(refresh));
    }

    private class TopicObserver extends DisposableObserver<List<SpecialTopicData>> {
        /**
         * Holds the value passed to loadTopics for this one request, so overlapping loads do not
         * share a flag.
         */
        private boolean refreshReqeusted = false;

        public TopicObserver(boolean refreshReqeusted) {
            this.refreshReqeusted = refreshReqeusted;
        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(List<SpecialTopicData> value) {
            handleTopics(value);
        }

        @Override
        public void onError(Throwable e) {
            // Errors hide the loading view, stop a pull-to-refresh indicator and report the failure.
            view.hideLoading();
            // A non-refresh load, such as the first load or a retry, has no indicator to stop.
            if (refreshReqeusted) {
                view.stopRefresh();
            }
            view.showMessage(R.string.network_unavailable);
        }

        public void handleTopics(List<SpecialTopicData> value) {
            // On success, hideLoading is not called here, because the activity's showTopics
            // switches to the content layout itself.
            view.showTopics(value);
            if (refreshReqeusted) {
                view.stopRefresh();
            }
        }
    }
}
