/*
 * Runs the login flow for registration: validates the email and password, calls
 * UserRepository.register and relays repository events to the register view through a listener
 * added in attachView and removed in detachView. A login event is reported as login success, an
 * error as a login failure with a code, and a logout event as registration success.
 */
package com.torvovio.gp.online.ui.login.presenter;

import android.text.TextUtils;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.login.contract.RegisterContract;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

public class RegisterPresenter extends MvpPresenter<RegisterContract.View2> implements RegisterContract.Presenter {
    private UserRepository userRepository = UserRepository.getInstance();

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

        @Override
        public void onLogout() {
            view.onRegisterSuccess();
        }
    };

    public void attachView(RegisterContract.View2 view) {
        super.attachView(view);
        userRepository.addObserver(callback);
    }

    @Override
    public void detachView() {
        super.detachView();
        userRepository.removeObserver(callback);
    }

    @Override
    public void register(String emailOrPhone, String pwd) {
        if (TextUtils.isEmpty(emailOrPhone) || TextUtils.isEmpty(pwd)) {
            if (null != view) {
                view.showErrorMessage(R.string.error_empty);
            }
            return;
        }
        if (!CommonUtils.isValidEmail(emailOrPhone)) {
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
        userRepository.register(emailOrPhone, pwd);
    }

    @Override
    public void cancel() {
        userRepository.cancel();
    }
}
