/*
 * Registration screen: the user must tick the agreement icon before the email and password go to
 * RegisterPresenter. The agreement label carries two clickable spans that open the privacy and
 * service pages in CommonWebActivity. Presenter results return through the View2 methods: loading
 * shows a cancellable progress dialog, a login or registration success closes the screen, and
 * failures appear in an error tip inflated lazily from a ViewStub.
 */
package com.torvovio.gp.online.ui.login.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.ui.common.AutoFadeHelper;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.login.contract.RegisterContract;
import com.torvovio.gp.online.ui.login.presenter.RegisterPresenter;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.vn.R;

public class RegisterActivity extends MvpActivity<RegisterPresenter> implements RegisterContract.View2 {
    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;
    @BindView(R.id.email)
    protected EditText mEmailText;
    @BindView(R.id.password)
    protected EditText mPasswordText;
    @BindView(R.id.error_tips)
    protected ViewStub mErrorTipsViewStub;
    @BindView(R.id.iv_register_primicy_icon)
    protected ImageView mIvAgree;
    @BindView(R.id.tv_register_agreement)
    protected TextView mTvAgreement;
    private AutoFadeHelper errorTipsHelper;
    private TextView errorTipsView;

    @Override
    protected RegisterPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers the presenter's repository listener, so results reach this activity from this
        // point on.
        presenter.attachView(this);
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View v) {
                RegisterActivity.this.finish();
            }

            @Override
            public void onRightAction(View v) {
            }

            @Override
            public void onRightIcon2Action(View v) {

            }
        });
        setupAgreementText();
    }

    private void setupAgreementText() {
        // The icon's selected state is the agreement flag that onRegisterClick checks, so it
        // starts unselected and the icon click set below toggles it.
        mIvAgree.setSelected(false);
        String label = getString(R.string.user_agreement_label);
        String primacy = getString(R.string.user_primicy_title);
        final String primacyTitle = primacy;
        String service = getString(R.string.user_service_title);
        final String serviceTitle = service;
        SpannableString spannableString = new SpannableString(label);
        ClickableSpan primacyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, the default link colour and underline are skipped,
                // leaving only this colour on the span text.
                ds.setColor(getResources().getColor(R.color.color_5085fc));
            }

            @Override
            public void onClick(View widget) {
                //用户隐私，在此处点击进入用户隐私页面
                CommonWebActivity.start(RegisterActivity.this, primacyTitle, "http://app.example/doc/privacy_vi.html");
            }
        };
        // The span widens the title by one character on each side, so the label must contain the
        // title with a character before and after it. For a title of length 6 at index 10 the span
        // covers 9 to 17. If the title is absent, indexOf gives -1 and the start becomes -2, which
        // setSpan rejects.
        spannableString.setSpan(primacyClickSpan, label.indexOf(primacyTitle) - 1
                , label.indexOf(primacyTitle) + primacyTitle.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan serviceClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_5085fc));
            }

            @Override
            public void onClick(View widget) {
                //服务协议，在此处点击进入服务协议页面
                CommonWebActivity.start(RegisterActivity.this, serviceTitle, "http://app.example/doc/agreement_vi.html");
            }
        };
        spannableString.setSpan(serviceClickSpan, label.indexOf(serviceTitle) - 1
                , label.indexOf(serviceTitle) + serviceTitle.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the spans' onClick handlers; without it
        // the spans are only drawn.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Each click flips the selected state, e.g. from unselected to selected, which lets
        // registration go ahead.
        mIvAgree.setOnClickListener(view -> mIvAgree.setSelected(!mIvAgree.isSelected()));
    }

    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @OnClick(R.id.userAgreementContainer)
    public void onUserAgreementClick() {
    }

    @OnClick(R.id.register)
    public void onRegisterClick() {
        // If the agreement is unticked, the alert tip is shown and nothing is sent; the presenter
        // validates the fields themselves.
        if (!mIvAgree.isSelected()) {
            showErrorTips(R.string.user_rigister_alert);
        } else {
            String email = mEmailText.getText().toString();
            String pwd = mPasswordText.getText().toString();
            presenter.register(email, pwd);

        }
    }

    @Override
    public void showLoading() {
        showProgress("", "");
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        this.finish();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        // Registration errors arrive here too, because the presenter reports them through the
        // login failure callback. Codes 1000003 and 1000008 get their own tips, and any other
        // code, including -1, shows the generic register failure.
        if (code == 1000003) {
            showErrorTips(R.string.error_email_format);
        } else if (code == 1000008) {
            showErrorTips(R.string.register_failed_username_existed);
        } else {
            showErrorTips(R.string.register_failed);
        }
    }

    @Override
    public void showErrorMessage(int messageResId) {
        showErrorTips(messageResId);
    }

    /**
     * Inflates the stub only on the first call, because a ViewStub can be inflated once, then
     * reuses the TextView and its fade helper.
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
    protected void onProgressCancel(DialogInterface dialog) {
        super.onProgressCancel(dialog);
        presenter.cancel();
    }

    @Override
    public void onRegisterSuccess() {
        this.finish();
    }
}
