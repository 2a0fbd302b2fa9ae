/*
 * Defines the two sides of the secret-topics screen: a presenter that loads topics and a view that
 * shows loading, empty, error and topic states.
 */
package com.torvovio.gp.online.ui.secret;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.SpecialTopicData;

import java.util.List;

public class SecretContract {
    interface Presenter {
        /**
         * Pass true only when a pull-to-refresh indicator is running, so that it gets stopped
         * afterward.
         */
        void loadTopics(boolean refresh);
    }

    interface View2 extends MvpView {

        void showLoading();

        void stopRefresh();

        void hideLoading();

        void showEmpty();

        void showMessage(int resourceId);

        void showTopics(List<SpecialTopicData> list);
    }
}
