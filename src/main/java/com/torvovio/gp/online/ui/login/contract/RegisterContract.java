/*
 * Register screen contract; its view keeps every login view callback and adds a
 * registration-success callback.
 */
package com.torvovio.gp.online.ui.login.contract;

public interface RegisterContract {

    interface Presenter {
        void register(String emailOrPhone, String pwd);

        void cancel();
    }

    interface View2 extends LoginContract.View2 {

        void onRegisterSuccess();
    }
}
