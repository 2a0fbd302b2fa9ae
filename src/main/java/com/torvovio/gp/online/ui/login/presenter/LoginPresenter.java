/*
 * Validates the email and password locally, then hands login to the shared UserRepository and
 * relays its asynchronous result to the attached view. attachView registers the listener with the
 * repository and detachView removes it, so results reach this presenter only between those calls.
 * Each callback checks view for null and hides the loading indicator before reporting success or
 * failure.
 */
package com.torvovio.gp.online.ui.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.login.contract.LoginContract;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

public class LoginPresenter extends MvpPresenter<LoginContract.View2> implements LoginContract.Presenter {
    private UserRepository userRepository = UserRepository.getInstance();

    /**
     * Repository listener; a null error info is reported as code -1 with a fixed message so the
     * view still gets a failure.
     */
    private UserRepository.UserListener callback = new UserRepository.UserListener() {
        @Override
        public void onLogin(UserInfo userInfo, boolean fb) {
            if (null != view) {
                view.hideLoading();
                view.onLoginSuccess(userInfo);
            }
        }

        @Override
        public void onError2(BaseErrorInfo errorInfo) {
            if (null != view) {
                view.hideLoading();
                if (null != errorInfo) {
                    view.onLoginFailed(errorInfo.code, errorInfo.message);
                } else {
                    view.onLoginFailed(-1, "unknown error");
                }
            }
        }
    };

    @Override
    public void attachView(LoginContract.View2 view) {
        super.attachView(view);
        userRepository.addObserver(callback);
    }

    @Override
    public void detachView() {
        super.detachView();
        userRepository.removeObserver(callback);
    }


    /**
     * Checks run in order: empty fields, then email format, then length. The first failure shows
     * its message and returns, so only one message appears and the repository is never called with
     * input that failed a check. Password length must be 5 to 16 inclusive: 4 characters fails, 16
     * passes and 17 fails.
     */
    @Override
    public void login(String username, String pwd) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            if (null != view) {
                view.showErrorMessage(R.string.error_empty);
            }
            return;
        }
        if (!CommonUtils.isValidEmail(username)) {
            if (null != view) {
                view.showErrorMessage(R.string.error_email_format);
            }
            return;
        }
        if (pwd.length() < 5 || pwd.length() > 16) {
            if (null != view) {
                view.showErrorMessage(R.string.error_pwd_length);
            }
            return;
        }
        if (null != view) {
            view.showLoading();
        }
        userRepository.login(username, pwd);
    }

    @Override
    public void loginWithFacebook(Activity activity) {
        userRepository.facebookLogin(activity);
    }

    @Override
    public void cancel() {
        userRepository.cancel();
    }
}
