/*
 * Pairs a presenter that sends a verification code with a view told once it is sent.
 */
package com.torvovio.gp.online.ui.login.contract;

import com.torvovio.gp.online.base.mvp.MvpView;

public interface VerificationContract {

    interface Presenter {
        void sendVerificationCode();
    }

    interface View2 extends MvpView {
        void onVerificationSent();
    }
}
