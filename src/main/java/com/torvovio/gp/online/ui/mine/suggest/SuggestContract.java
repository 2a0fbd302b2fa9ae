/*
 * Declares both sides of the suggestion screen: the view's loading, message and success callbacks,
 * and a submit action that takes the suggestion and contact text.
 */
package com.torvovio.gp.online.ui.mine.suggest;

import android.support.annotation.StringRes;

import com.torvovio.gp.online.base.mvp.MvpView;

public interface SuggestContract {

    interface SuggestView extends MvpView {
        void showToast(@StringRes int message);
        void showLoading();
        void hideLoading();
        void onSubmitSuccess();
    }

    interface SuggestSubmitter {
        void submit(String content,String contract);
    }

}
