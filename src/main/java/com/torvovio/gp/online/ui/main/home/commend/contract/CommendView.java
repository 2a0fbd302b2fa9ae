/*
 * Screen callbacks for the recommendation page: loading, error and refresh states, rendering
 * CommendData, login and loading dialogs, and sign-in results given as a String-keyed map plus an
 * alert text.
 */
package com.torvovio.gp.online.ui.main.home.commend.contract;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.CommendData;
import com.torvovio.gp.online.model.entity.SignInResultData;

import java.util.Map;

/**
 * 推荐页View接口
 */
public interface CommendView extends MvpView {

    void showLoading();

    void showError();

    void renderCommendData(CommendData data);

    void showSignInResult(Map<String, SignInResultData> signInResults, String alert);

    void showLoadingDialog();

    void showLoginDialog();

    void stopRefresh();

    void startRefresh();
}
