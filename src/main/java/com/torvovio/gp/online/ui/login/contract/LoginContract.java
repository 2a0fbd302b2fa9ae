/*
 * Declares both sides of the login screen: the presenter takes credential or Facebook logins and
 * cancellation, and the view shows loading, success, coded failures and validation messages by
 * string resource.
 */
package com.torvovio.gp.online.ui.login.contract;

import android.app.Activity;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.UserInfo;

public interface LoginContract {

    interface Presenter {
        void login(String username, String pwd);

        void loginWithFacebook(Activity activity);

        void cancel();
    }

    interface View2 extends MvpView {
        void showLoading();

        void hideLoading();

        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(int code, String message);

        void showErrorMessage(int messageResId);
    }
}
