/*
 * Shows the verification layout and, in initView, attaches a VerificationPresenter with this
 * activity as its view.
 */
package com.torvovio.gp.online.ui.login.view;

import android.os.Bundle;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.ui.login.contract.VerificationContract;
import com.torvovio.gp.online.ui.login.presenter.VerificationPresenter;
import com.torvovio.gp.vn.R;

public class VerificationActivity extends MvpActivity<VerificationPresenter> implements VerificationContract.View2 {

    @Override
    protected VerificationPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected factory behind createPresenter, so a subclass can return a different
     * VerificationPresenter.
     */
    protected VerificationPresenter newPresenter() {
        return new VerificationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Attaching passes this activity to the presenter as its View2.
        presenter.attachView(this);

    }

    @Override
    public void onVerificationSent() {

    }
}
