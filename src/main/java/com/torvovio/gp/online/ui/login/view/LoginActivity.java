/*
 * Login screen that reads the email and password fields and passes them to LoginPresenter, which
 * calls back through the View2 methods here. Loading shows a progress dialog, and cancelling it
 * cancels the repository request. Success shows a toast and closes the screen, while failures and
 * validation messages appear in an error tip inflated lazily from a ViewStub. Taps open the
 * forgot-password and register screens or start a Facebook login, and activity results are passed
 * on to AppInitializer.
 */
package com.torvovio.gp.online.ui.login.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.ui.common.AutoFadeHelper;
import com.torvovio.gp.online.ui.login.contract.LoginContract;
import com.torvovio.gp.online.ui.login.presenter.LoginPresenter;
import com.torvovio.gp.online.utils.AppInitializer;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginContract.View2 {
    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;
    @BindView(R.id.email)
    protected EditText mEmailEditText;
    @BindView(R.id.password)
    protected EditText mPasswordEditText;
    @BindView(R.id.error_tips)
    protected ViewStub mErrorTipsViewStub;
    private AutoFadeHelper errorTipsHelper;
    private TextView errorTipsView;

    @Override
    protected LoginPresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can supply its own
        // LoginPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers the presenter's repository listener; login results reach this activity only
        // after this call.
        presenter.attachView(this);
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View v) {
                LoginActivity.this.finish();
            }

            @Override
            public void onRightAction(View v) {
                Logger.logDebug("忘记密码");
            }

            @Override
            public void onRightIcon2Action(View v) {

            }
        });
    }

    @OnClick(R.id.login)
    public void onLoginButtonClick(View view) {
        String email = mEmailEditText.getText().toString();
        String pwd = mPasswordEditText.getText().toString();
        // Raw field text goes to the presenter unchecked; all validation happens there.
        presenter.login(email, pwd);
    }

    @OnClick(R.id.tv_forget_password)
    public void onForgetPassword(View view) {
        CommonUtils.startActivityByClass(this, VerificationActivity.class);
    }

    @OnClick(R.id.registerText)
    public void onRegisterClick() {
        CommonUtils.startActivityByClass(this, RegisterActivity.class);
    }

    @OnClick(R.id.facebookLogin)
    public void onFacebookLoginClick() {
        presenter.loginWithFacebook(this);
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoading() {
        showProgress("", getString(R.string.login));
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        ToastUtil.showShort(this, R.string.login_success);
        this.finish();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        Logger.logDebug("login failed = " + message + "， code = " + code);
        if (code == 1000007) {
            showErrorTips(R.string.login_failed_username_pwd_unmatched);
        } else if (code == 1000009) {
            showErrorTips(R.string.login_failed_username_unexists);
        } else if (code == 1000003) {
            showErrorTips(R.string.error_email_format);
        } else {
            showErrorTips(R.string.login_failed);
        }
    }

    @Override
    public void showErrorMessage(int messageResId) {
        showErrorTips(messageResId);
    }

    @Override
    protected void onProgressCancel(DialogInterface dialog) {
        super.onProgressCancel(dialog);
        presenter.cancel();
    }

    /**
     * The ViewStub is inflated only on the first call, because a stub can be inflated once. Later
     * calls reuse the TextView and its AutoFadeHelper, set the new text and show it again.
     */
    private void showErrorTips(@StringRes int errorMessage) {
        if (null == errorTipsView) {
            errorTipsView = (TextView) mErrorTipsViewStub.inflate();
            errorTipsHelper = new AutoFadeHelper(errorTipsView);
        }
        errorTipsView.setText(errorMessage);
        errorTipsHelper.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppInitializer.onActivityResult2(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
